package com.esri.appframework.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.ElementViewAccessory;

/**
 * {@code FloatingActionButton} that listens for changes to a view accessory. If the view
 * accessory is set, the fab reflects its on click listener and icon.
 */
public class ViewAccessoryFab extends FloatingActionButton implements PropertyChangeListener {

    private ElementViewAccessory mViewAccessory;

    public ViewAccessoryFab(Context context) {
        super(context);
    }

    public ViewAccessoryFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewAccessoryFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the current view accessory.
     *
     * @return the current view accessory.
     */
    public ElementViewAccessory getViewAccessory() {
        return mViewAccessory;
    }

    /**
     * Sets the view accessory to listen to. If the view accessory has an on click listener and
     * graphic, the fab will be shown.
     *
     * @param viewAccessory the view accessory to listen to.
     */
    public void setViewAccessory(ElementViewAccessory viewAccessory) {
        setViewAccessory(viewAccessory, null);
    }

    /**
     * Sets the view accessory to listen to. If the view accessory has an on click listener and
     * graphic, the fab will be shown.
     *
     * @param viewAccessory the view accessory to listen to.
     * @param listener the listener to show the fab. If null, the fab will not notify any
     *                 listeners of its visibility.
     */
    public void setViewAccessory(ElementViewAccessory viewAccessory, OnVisibilityChangedListener listener) {
        // Setting the same instance, including null again, returns early: show/hide is not
        // reapplied and the listener is not notified.
        if (mViewAccessory == viewAccessory) {
            return;
        }

        if (mViewAccessory != null) {
            // The old accessory is unregistered first, so its events stop reaching this fab.
            mViewAccessory.removePropertyChangeListener(this);
        }

        mViewAccessory = viewAccessory;
        if (mViewAccessory != null) {
            // Only drawable changes are observed. A later change of the accessory's click listener
            // is not picked up.
            mViewAccessory.addPropertyChangeListener(ElementViewAccessory.DRAWABLE_PROPERTY_CHANGE_EVENT, this);
            Drawable drawable = mViewAccessory.getDrawable();
            // When a constant state exists, newDrawable gives the fab its own instance, so its state
            // changes do not reach the accessory's drawable. propertyChange, by contrast, uses the
            // accessory's drawable directly.
            drawable = drawable != null && drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable() : drawable;
            setImageDrawable(drawable);
            setOnClickListener(mViewAccessory.getOnClickListener());
        }

        // On a null accessory the previous image and click listener remain, but the fab is hidden.
        if (hasAccessoryContent()) {
            show(listener);
        }
        else {
            hide(listener);
        }
    }

    @Override
    public void show(@Nullable final OnVisibilityChangedListener listener) {
        // Without full content the call does nothing, and the listener is never notified.
        if (hasAccessoryContent()) {
            requestLayout();
            // super.show is deferred to a later turn of the UI message queue, after the layout
            // request is made.
            post(new Runnable() {

                @Override
                public void run() {
                    ViewAccessoryFab.super.show(listener);
                }
            });
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The event contents are ignored. The accessory is re-read when the posted runnable runs
        // on the UI thread.
        post(new Runnable() {

            @Override
            public void run() {
                if (mViewAccessory != null) {
                    setImageDrawable(mViewAccessory.getDrawable());
                }

                if (hasAccessoryContent()) {
                    show();
                }
                else {
                    hide();
                }
            }
        });
    }

    /**
     * A drawable and a click listener are both required. Either one alone keeps the fab hidden.
     */
    private boolean hasAccessoryContent() {
        return mViewAccessory != null &&
            mViewAccessory.getDrawable() != null &&
            mViewAccessory.getOnClickListener() != null;
    }
}
