/*
 * Map compass that draws its background bitmap turned against the map's rotation and can reset the
 * map to north on click. It gets the map controller through onAttach and onDetach from a
 * MapViewTouchController. It reads the rotation on attach and on every map tap, stores it as
 * mAngle and redraws. Visibility is recomputed whenever the enabled flag, the hide-when-north flag
 * or the angle changes.
 */
package com.esri.appframework.common;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.esri.appframework.R;

import unnamed.BitmapUtils2;
import unnamed.MapTapListener;
import unnamed.MapViewController;
import unnamed.MapViewTouchController;

public class Compass extends ImageView implements MapTapListener {

    private static final long serialVersionUID = 1L;


    @SuppressWarnings("unused")
    private static final String TAG = Compass.class.getSimpleName();

    private MapViewTouchController mMapViewControllerTouchListener;
    private Paint mPaint;
    private float mAngle = 0.0f;
    /**
     * Starts false, so the compass stays GONE until setEnabled(true) is called.
     */
    private boolean mIsEnabled;
    private Bitmap mBitmap;
    private Matrix mMatrix;
    /**
     * Read from the hideWhenNorth XML attribute, false by default.
     */
    private boolean mHideWhenNorth;

    public Compass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mMatrix = new Matrix();
        mAngle = 0.0f;
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.Compass, 0, 0);
        mHideWhenNorth = typedArray.getBoolean(R.styleable.Compass_hideWhenNorth, false);
        typedArray.recycle();
        updateVisibility();
        Drawable drawable = getBackground();
        // The background is captured once here; later background changes do not alter the bitmap
        // drawn in onDraw.
        mBitmap = BitmapUtils2.drawableToBitmap(drawable);
        setOnClickListener(mOnClickListener);
    }

    public void updateRotationFromMap() {
        MapViewController controller = getMapViewController();
        if (controller != null) {
            setRotationAngle(controller.getRotation());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does not call super, so this controls only the compass's visibility, not the view's
        // enabled state.
        mIsEnabled = enabled;
        updateVisibility();
    }

    public void setResetRotationAngleOnClick(boolean shouldResetOnClick) {
        // Passing false removes the click listener, so a tap no longer resets the map rotation.
        if (shouldResetOnClick) {
            setOnClickListener(mOnClickListener);
        } else {
            setOnClickListener(null);
        }
    }

    public void setHideWhenNorth(boolean hide) {
        mHideWhenNorth = hide;
        updateVisibility();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMatrix.reset();
        // Rotates by the negative map angle about the bitmap's centre. For example, a 40×40 bitmap
        // and a map rotation of 30 give the pivot (20, 20) and a turn of −30 degrees.
        mMatrix.postRotate(-mAngle, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        // The superclass draws after the bitmap, so any ImageView content appears on top of it.
        super.onDraw(canvas);
    }

    @Override
    public void onAttach(MapViewTouchController listener) {
        mMapViewControllerTouchListener = listener;
        MapViewController controller = getMapViewController();
        if (controller != null) {
            setRotationAngle(controller.getRotation());
        }
    }

    @Override
    public void onDetach(MapViewTouchController touchController) {
        mMapViewControllerTouchListener = null;
    }

    @Override
    public boolean onMapTap(Point point, com.esri.arcgisruntime.geometry.Point mapPoint, double rotation) {
        updateRotationFromMap();
        // Returns false so the tap is not consumed and other listeners still receive it.
        return false;
    }

    private final View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            MapViewController controller = getMapViewController();
            if (controller != null) {
                // Both the map and the local angle become 0, so with hideWhenNorth set the compass
                // hides right after the reset.
                controller.setRotation(0);
                setRotationAngle(0);
            }
            updateVisibility();
        }
    };

    private MapViewController getMapViewController() {
        return mMapViewControllerTouchListener == null ? null : mMapViewControllerTouchListener.getMapViewController();
    }

    private void updateVisibility() {
        // Only an angle of exactly 0 counts as north. For example, enabled with hideWhenNorth true
        // gives GONE at angle 0 and VISIBLE at angle 15; when disabled the compass is always GONE.
        if (mIsEnabled && (mAngle != 0.0f || !mHideWhenNorth)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void setRotationAngle(double angle) {
        mAngle = (float) angle;
        updateVisibility();
        // postInvalidate lets rotation updates be requested from outside the UI thread.
        postInvalidate();
    }
}
