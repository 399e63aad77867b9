package com.esri.appframework.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.Elevatable;
import unnamed.ThemedDrawables;

/**
 * A custom Toolbar that allows clients to register additional OnMenuItemClickListeners.
 */
public class Toolbar extends android.support.v7.widget.Toolbar implements Elevatable {

    /**
     * Duplicates are ignored and dispatch follows insertion order. Iteration runs over a snapshot,
     * so listeners may add or remove themselves during a click.
     */
    private Collection<android.support.v7.widget.Toolbar.OnMenuItemClickListener> mMenuItemClickListeners =
        new CopyOnWriteArraySet<>();
    private View.OnClickListener mNavigationOnClickListener;
    private Elevatable mElevationOwner;

    public Toolbar(Context context) {
        super(context);
        initListeners();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initListeners();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initListeners();
    }

    protected void initListeners() {
        // This dispatcher is the only listener given to the base class. super is called because
        // this class's own setter only edits the set.
        super.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                for (android.support.v7.widget.Toolbar.OnMenuItemClickListener listener : mMenuItemClickListeners) {
                    // The first listener to return true stops dispatch. With no listeners, or none
                    // handling the item, the click reports false.
                    if (listener.onMenuItemClick(item)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Register an additional OnMenuItemClickListener.
     *
     * If more than one listener is registered, the first to report that it has handled
     * the event will cause subsequent listeners to be pre-empted.
     *
     * @param listener Listener to add
     */
    public void addOnMenuItemClickListener(@NonNull android.support.v7.widget.Toolbar.OnMenuItemClickListener listener) {
        mMenuItemClickListeners.add(listener);
    }

    /**
     * Remove a previously registered OnMenuItemClickListener.
     *
     * @param listener Listener to remove
     * @see #addOnMenuItemClickListener(OnMenuItemClickListener)
     */
    public void removeOnMenuItemClickListener(@NonNull android.support.v7.widget.Toolbar.OnMenuItemClickListener listener) {
        mMenuItemClickListeners.remove(listener);
    }

    /**
     * Set a single OnMenuItemClickListener that will be invoked when a menu item is clicked.
     * Any listeners previously set will be removed and this listener will be the only one to
     * be called.
     *
     * @param listener Listener to set
     */
    @Override
    public void setOnMenuItemClickListener(android.support.v7.widget.Toolbar.OnMenuItemClickListener listener) {
        //remove any other listeners that have been set in the past
        mMenuItemClickListeners.clear();
        // Passing null leaves no listeners at all.
        if (listener != null) {
            mMenuItemClickListeners.add(listener);
        }
    }

    public void setElevationOwner(Elevatable elevationOwner) {
        mElevationOwner = elevationOwner;
    }

    @Override
    public void setElevation(float elevation) {
        // When an owner is set, this view's own elevation is never changed. The owner holds the
        // value instead.
        if (mElevationOwner == null) {
            super.setElevation(elevation);
        } else {
            mElevationOwner.setElevation(elevation);
        }
    }

    @Override
    public float getElevation() {
        return (mElevationOwner == null ? super.getElevation() : mElevationOwner.getElevation());
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        icon = ThemedDrawables.tintWithPrimaryColor(getContext(), icon);
        super.setNavigationIcon(icon);
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener onClickListener) {
        // The listener is kept so getNavigationOnClickListener can return it.
        mNavigationOnClickListener = onClickListener;
        super.setNavigationOnClickListener(onClickListener);
    }

    public View.OnClickListener getNavigationOnClickListener() {
        return mNavigationOnClickListener;
    }

    @Override
    public void inflateMenu(@MenuRes int resId) {
        super.inflateMenu(resId);
        // Every item currently in the menu is tinted, including items from earlier inflations.
        // Items added later by other means are not tinted.
        for (int i = 0; i < getMenu().size(); ++i) {
            MenuItem item = getMenu().getItem(i);
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable = ThemedDrawables.tintWithPrimaryColor(getContext(), drawable);
                item.setIcon(drawable);
            }
        }
    }
}
