/*
 * Switch preference that binds like SwitchPreferenceCompat, then sets its row view's text
 * alignment to VIEW_START through TextAlignmentHelper, so its title and summary line up with the
 * start edge of the current layout direction.
 */
package com.esri.appframework.common.preference;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.AttributeSet;
import android.view.View;

import unnamed.TextAlignmentHelper;

public class SwitchPreference extends SwitchPreferenceCompat {

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextAlignmentHelper.setTextAlignment(holder.itemView, View.TEXT_ALIGNMENT_VIEW_START);
    }
}
