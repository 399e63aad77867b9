/*
 * SearchView that also applies text alignment to its inner views through TextAlignmentHelper. The
 * constructors that take attributes read the alignment attribute, and setTextAlignment passes each
 * new value on after setting it on the view itself.
 */
package com.esri.appframework.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import unnamed.TextAlignmentHelper;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        // Created without attributes, so no alignment attribute is applied here.
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomAttributes(attrs);
    }

    /**
     * These constructors are limited to API 21, where the platform SearchView gained them.
     */
    @TargetApi(21)
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomAttributes(attrs);
    }

    @TargetApi(21)
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomAttributes(attrs);
    }

    @Override
    public void setTextAlignment(int textAlignment) {
        super.setTextAlignment(textAlignment);
        TextAlignmentHelper.setTextAlignment(this, textAlignment);
    }

    private void applyCustomAttributes(AttributeSet attrs) {
        TextAlignmentHelper.applyTextAlignmentAttribute(this, attrs);
    }

}
