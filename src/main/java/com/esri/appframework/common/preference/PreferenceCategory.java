/*
 * Category header that binds like the support-library PreferenceCategory, then sets its row view's
 * text alignment to VIEW_START through TextAlignmentHelper, so the title lines up with the start
 * edge of the current layout direction.
 */
package com.esri.appframework.common.preference;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;

import unnamed.TextAlignmentHelper;

public class PreferenceCategory extends android.support.v7.preference.PreferenceCategory {

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextAlignmentHelper.setTextAlignment(holder.itemView, View.TEXT_ALIGNMENT_VIEW_START);
    }
}
