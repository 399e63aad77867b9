// Stand-in for the mapping runtime's RangeDomain, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

/**
 * A field's lowest and highest value.
 */
public class RangeDomain extends Domain {

  private final Object mMinValue;
  private final Object mMaxValue;

  RangeDomain(Object minValue, Object maxValue) {
    mMinValue = minValue;
    mMaxValue = maxValue;
  }

  public Object getMinValue() {
    return mMinValue;
  }

  public Object getMaxValue() {
    return mMaxValue;
  }
}
