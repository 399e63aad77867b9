package com.esri.appframework.common.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog preference whose dialog shows one picker view, which the subclass provides.
 */
public abstract class DialogPreference extends android.preference.DialogPreference {

    public DialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return The picker shown as the dialog's content.
     */
    protected abstract View getPickerView();

    @Override
    protected View onCreateDialogView() {
        // The same picker is kept between dialogs, so it leaves the previous dialog first.
        View picker = getPickerView();
        if (picker.getParent() instanceof ViewGroup) {
            ((ViewGroup) picker.getParent()).removeView(picker);
        }
        return picker;
    }
}
