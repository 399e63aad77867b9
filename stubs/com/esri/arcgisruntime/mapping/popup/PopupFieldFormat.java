// Stand-in for the mapping runtime's PopupFieldFormat, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.mapping.popup;

/**
 * How a popup shows a field's value: decimal places, grouping, date format.
 */
public class PopupFieldFormat {

  /**
   * The date formats of a popup field, named as the web map names them in camel case
   * (shortDate is SHORT_DATE).
   */
  public enum DateFormat {
    SHORT_DATE(java.text.DateFormat.SHORT, -1),
    LONG_DATE(java.text.DateFormat.LONG, -1),
    SHORT_DATE_SHORT_TIME(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT),
    LONG_DATE_SHORT_TIME(java.text.DateFormat.LONG, java.text.DateFormat.SHORT);

    private final int mDateStyle;
    private final int mTimeStyle;

    DateFormat(int dateStyle, int timeStyle) {
      mDateStyle = dateStyle;
      mTimeStyle = timeStyle;
    }

    /**
     * A formatter of the default locale.
     */
    public java.text.DateFormat getFormatter() {
      return mTimeStyle < 0 ? java.text.DateFormat.getDateInstance(mDateStyle)
          : java.text.DateFormat.getDateTimeInstance(mDateStyle, mTimeStyle);
    }

    static DateFormat fromName(String name) {
      if (name == null) {
        return null;
      }
      String constant = name.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(java.util.Locale.ROOT);
      for (DateFormat format : values()) {
        if (format.name().equals(constant)) {
          return format;
        }
      }
      return null;
    }
  }

  private final int mDecimalPlaces;
  private final boolean mUseThousandsSeparator;
  private final DateFormat mDateFormat;

  PopupFieldFormat(int decimalPlaces, boolean useThousandsSeparator, DateFormat dateFormat) {
    mDecimalPlaces = decimalPlaces;
    mUseThousandsSeparator = useThousandsSeparator;
    mDateFormat = dateFormat;
  }

  public int getDecimalPlaces() {
    return mDecimalPlaces;
  }

  public boolean isUseThousandsSeparator() {
    return mUseThousandsSeparator;
  }

  public DateFormat getDateFormat() {
    return mDateFormat;
  }
}
