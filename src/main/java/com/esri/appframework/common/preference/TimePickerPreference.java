/*
 * Time-of-day preference edited with a TimePicker in a dialog and stored as a JSON string of
 * TimeValue through Gson. The picker is built from the preference's XML attributes at
 * construction, and onBindDialogView loads it with the stored time. On confirmation the picked
 * hour and minute are serialized, offered to the change listener, and persisted if accepted.
 * onSetInitialValue parses the persisted string or the XML default back into mTime.
 */
package com.esri.appframework.common.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.google.gson.Gson;

public class TimePickerPreference extends DialogPreference {

    private TimeValue mTime;
    protected TimePicker mTimePicker;

    @Override
    protected View getPickerView() {
        return getTimePicker();
    }

    public TimePickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimePicker(attrs);
    }

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimePicker(attrs);
    }

    protected TimePicker getTimePicker() {
        return mTimePicker;
    }

    protected void initTimePicker(AttributeSet attrs) {
        // Subclasses can override this to build the picker differently; it runs from both
        // constructors.
        mTimePicker = new TimePicker(getContext(), attrs);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // With no parsed time, the picker keeps the time it started with.
        if (mTime != null) {
            TimePicker picker = getTimePicker();
            picker.setCurrentHour(mTime.getHour());
            picker.setCurrentMinute(mTime.getMinute());
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            TimePicker picker = getTimePicker();
            TimeValue time = new TimeValue(picker.getCurrentHour(), picker.getCurrentMinute());

            // Gson uses field names as keys, so 9:30 is stored as {"mHour":9,"mMinute":30};
            // renaming the fields would stop stored values from being read.
            String json = new Gson().toJson(time);
            // The listener receives the JSON string. mTime only takes the picked time when accepted.
            if (callChangeListener(json)) {
                mTime = time;
                persistString(json);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String json = null;

        if (restoreValue) {
            // Returns null when nothing has been stored, in which case mTime is left unset.
            json = getPersistedString(null);
        } else {
            json = (String) defaultValue;
        }

        if (json != null) {
            Gson gson = new Gson();
            try {
                // A malformed string leaves mTime unchanged instead of failing.
                mTime = gson.fromJson(json, TimeValue.class);
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The dialog is shown without a title
        builder.setTitle(null);
    }

    class TimeValue {
        private int mHour;
        private int mMinute;

        public TimeValue(int hour, int minute) {
            this.mHour = hour;
            this.mMinute = minute;
        }

        public int getHour() {
            return mHour;
        }

        public int getMinute() {
            return mMinute;
        }
    }
}
