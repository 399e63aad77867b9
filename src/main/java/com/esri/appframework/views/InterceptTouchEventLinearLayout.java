/*
 * Gives a LinearLayout a pluggable interception hook: a set listener's onInterceptTouch result
 * alone decides whether this layout takes events from its children, and otherwise LinearLayout's
 * default applies.
 */
package com.esri.appframework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.TouchInterceptor;

/**
 * A {@link android.widget.LinearLayout} that allows a {@link TouchListener} to consume
 * touch events before child views.
 */
public class InterceptTouchEventLinearLayout extends LinearLayout implements TouchInterceptor {
    private TouchListener mInterceptTouchEventListener;

    public InterceptTouchEventLinearLayout(Context context) {
        super(context);
    }

    public InterceptTouchEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null restores LinearLayout's default interception.
     */
    public void setInterceptTouchEventListener(TouchListener touchListener) {
        mInterceptTouchEventListener = touchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The field is read on every call, so replacing the listener mid-gesture takes effect from
        // the next event offered for interception.
        return mInterceptTouchEventListener != null ? mInterceptTouchEventListener.onInterceptTouch(ev) : super.onInterceptTouchEvent(ev);
    }
}
