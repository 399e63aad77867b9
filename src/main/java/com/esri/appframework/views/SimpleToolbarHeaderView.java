/*
 * Builds a vertical header of an image above a title and a subtitle from a layout resource. The
 * constructors set orientation and gravity, inflate the layout into this view, and keep the three
 * child views. The getters expose those children, and the setters pass images and text straight to
 * them.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.appframework.R;

/**
 * A custom linear layout that consists of an ImageView, a TextView, and then another TextView.
 */
public class SimpleToolbarHeaderView extends LinearLayout{

    private ImageView mImageView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;

    public SimpleToolbarHeaderView(Context context) {
        super(context);
        initViews();
    }

    public SimpleToolbarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleToolbarHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public SimpleToolbarHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Orientation and gravity are set before inflating, so the inflated children stack top to
        // bottom and are centred horizontally in this layout.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(getContext(), R.layout.eaf_simple_toolbar_header_view, this);
        mImageView = (ImageView)findViewById(R.id.eaf_toolbar_header_image_view);
        mTitleTextView = (TextView)findViewById(R.id.eaf_toolbar_header_title_text_view);
        mSubtitleTextView = (TextView)findViewById(R.id.eaf_toolbar_header_subtitle_text_view);
    }

    /**
     * Returns the inflated child itself, so callers can change it beyond what the setters below
     * cover.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getSubtitleTextView() {
        return mSubtitleTextView;
    }

    /**
     * The image setters and the two text setters each pass their argument unchanged to the
     * matching child view.
     */
    public void setImageResource(@DrawableRes int resId) {
        mImageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setTitleText(CharSequence text) {
        mTitleTextView.setText(text);
    }

    public void setSubtitleText(CharSequence text) {
        mSubtitleTextView.setText(text);
    }
}
