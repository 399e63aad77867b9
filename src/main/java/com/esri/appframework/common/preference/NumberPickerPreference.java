/*
 * Integer preference edited through a NumberPicker in a dialog, with bounds read from the minValue
 * and maxValue XML attributes (defaults 0 and 100). Construction reads the bounds and builds the
 * picker from the same attributes; onBindDialogView then pushes the range and the current value
 * into it, and onDialogClosed reads the value back. The value itself comes from onSetInitialValue,
 * taken from storage or the XML default, and is written with persistInt only after the change
 * listener accepts it.
 */
package com.esri.appframework.common.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

public class NumberPickerPreference extends DialogPreference {

    private static final String ATTR_MAX_VALUE = "maxValue";
    private static final String ATTR_MIN_VALUE = "minValue";

    private static final int DEFAULT_MAX_VALUE = 100;
    private static final int DEFAULT_MIN_VALUE = 0;

    private int mMaxValue;
    private int mMinValue;

    private NumberPicker mNumberPicker;
    private int mValue;


    public NumberPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    @Override
    protected View getPickerView() {
        return getNumberPicker();
    }

    public NumberPicker getNumberPicker() {
        return mNumberPicker;
    }

    /**
     * Attributes are matched by bare name, whatever their namespace, and a bound whose value is
     * not an integer falls back to its default.
     */
    private void initFromAttributes(AttributeSet attrs) {
        // Default values
        mMinValue = DEFAULT_MIN_VALUE;
        mMaxValue = DEFAULT_MAX_VALUE;

        if (attrs != null) {
            // Extract values
            for (int i = 0; i < attrs.getAttributeCount(); ++i) {
                String attrName = attrs.getAttributeName(i);

                if (attrName.equals(ATTR_MIN_VALUE)) {
                    mMinValue = attrs.getAttributeIntValue(i, DEFAULT_MIN_VALUE);

                } else if (attrName.equals(ATTR_MAX_VALUE)) {
                    mMaxValue = attrs.getAttributeIntValue(i, DEFAULT_MAX_VALUE);
                }
            }

            // Swap values if in the wrong order
            if (mMaxValue < mMinValue) {
                // Swaps without a temporary: with minValue 10 and maxValue 3, max becomes 13, min
                // becomes 13-10=3, then max becomes 13-3=10; if the sum overflows, int wraparound
                // still yields the swapped pair.
                mMaxValue = mMaxValue + mMinValue;
                mMinValue = mMaxValue - mMinValue;
                mMaxValue = mMaxValue - mMinValue;
            }

            // Create picker view
            mNumberPicker = new NumberPicker(getContext(), attrs);
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // Set-up picker view
        NumberPicker picker = getNumberPicker();
        // The range is set before the value so that setValue is checked against these bounds
        // rather than the picker's earlier ones.
        picker.setMinValue(mMinValue);
        picker.setMaxValue(mMaxValue);
        picker.setValue(mValue);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // If dialog is confirmed...
        // - Get value from picker
        // - Check whether to change the value
        //   - When change is allowed, store persistently
        if (positiveResult) {
            int value = getNumberPicker().getValue();

            // The listener can veto the save; mValue only takes the picked value when accepted.
            if (callChangeListener(value)) {
                mValue = value;
                persistInt(mValue);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an int, using the current minimum when the attribute gives
        // none.
        return a.getInt(index, mMinValue);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            // When nothing has been stored yet, the minimum becomes the starting value.
            mValue = getPersistedInt(mMinValue);

        } else {
            mValue = (Integer) defaultValue;
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The dialog is shown without a title
        builder.setTitle(null);
    }
}
