/*
 * ViewPager whose swiping can be turned off, either with the pagingEnabled XML attribute or at
 * runtime with setPagingEnabled. When paging is off the pager neither handles nor intercepts touch
 * events. Only these touch paths check the flag.
 */
package com.esri.appframework.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.esri.appframework.R;

public class BaseViewPager extends ViewPager {

    private static final String TAG = BaseViewPager.class.getSimpleName();

    private boolean mPagingEnabled = true;

    @SuppressWarnings("unused")
    public BaseViewPager(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public BaseViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BaseViewPager, 0, 0);
        try {
            // Defaults to true when the attribute is absent or when reading it throws.
            mPagingEnabled = typedArray.getBoolean(R.styleable.BaseViewPager_pagingEnabled, true);
        } catch (Throwable e) {
            // ignored, paging stays enabled
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Short-circuits: when paging is disabled the superclass never sees the event and false is
        // returned.
        return mPagingEnabled && super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            return mPagingEnabled && super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Error in onInterceptTouchEvent()", e);
            return false;
        }
    }

    /**
     * Enables or disables swiping horizontally to scroll through the pages.
     * @param enable Enables paging when set to true
     */
    public void setPagingEnabled(boolean enable) {
        mPagingEnabled = enable;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Each page takes on the pager's Y rotation at the moment it is added; later changes to
        // the pager's rotation are not reapplied to existing pages.
        child.setRotationY(this.getRotationY());
        super.addView(child, index, params);
    }
}
