/*
 * Lets an outside listener decide whether this frame layout takes touch events before its children
 * see them. When a listener is set, its onInterceptTouch result is returned as is. Returning true
 * makes the framework route the rest of the gesture to this layout and cancel it for the child.
 * With no listener, FrameLayout's own interception applies.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.TouchInterceptor;

/**
 * A {@link android.widget.FrameLayout} that allows a {@link TouchListener} to consume
 * touch events before child views.
 */
public class InterceptTouchEventFrameLayout extends FrameLayout implements TouchInterceptor {
    private TouchListener mInterceptTouchEventListener;

    public InterceptTouchEventFrameLayout(Context context) {
        super(context);
    }

    public InterceptTouchEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InterceptTouchEventFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passing null restores FrameLayout's default interception.
     */
    public void setInterceptTouchEventListener(TouchListener touchListener) {
        mInterceptTouchEventListener = touchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mInterceptTouchEventListener != null ? mInterceptTouchEventListener.onInterceptTouch(ev) : super.onInterceptTouchEvent(ev);
    }
}
