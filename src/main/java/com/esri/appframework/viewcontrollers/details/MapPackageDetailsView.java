/*
 * Hosts the detail screen for a map package: a collapsing toolbar, thumbnail, title, date and size
 * fields and an open button. Its child views exist only once layout inflation finishes, so
 * `onFinishInflate` runs `initViews` to look them up by id, and every setter depends on that
 * lookup having happened. Callers fill the fields with the `set*` methods and wire navigation with
 * `setupToolbar` and `setupToolbarMenu`. Taps on the open button reach whoever registered through
 * `setInteractionListener`.
 */
package com.esri.appframework.viewcontrollers.details;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.appframework.R;

public class MapPackageDetailsView extends FrameLayout{

    /**
     * The protected fields and the protected `initViews` let a subclass reach these containers or
     * override the lookup to find extra views.
     */
    protected NestedScrollView mContentScrollView;

    protected Toolbar mToolbar;

    protected ViewGroup mDetailsSectionsViewGroup;

    protected View mInfoSectionContainer;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private TextView mTitleTextView;

    private ImageView mThumbnail;

    private TextView mCreatedTV;

    private TextView mDownloadedTV;

    private TextView mUpdatedTV;

    private TextView mSizeTV;

    /**
     * Receives open-button taps; it is null until `setInteractionListener` is called.
     */
    protected InteractionListener mInteractionListener;

    private ViewGroup mSummaryViewGroup;

    private ViewGroup mTravelModeViewGroup;

    private ViewGroup mDescriptionViewGroup;

    public MapPackageDetailsView(Context context) {
        super(context);
    }

    public MapPackageDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapPackageDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MapPackageDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Children are attached only when inflation is done, so the lookup runs here rather than in a
     * constructor; until then every view field is null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * This writes the title text view in the content, which is separate from the collapsing
     * toolbar title set by `setupToolbar`.
     */
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setThumbnail(Bitmap thumbnail) {
        mThumbnail.setImageBitmap(thumbnail);
    }

    public void setCreatedDate(String date) {
        mCreatedTV.setText(date);
    }

    public void setDownloadedDate(String date) {
        mDownloadedTV.setText(date);
    }

    public void setUpdatedDate(String date) {
        mUpdatedTV.setText(date);
    }

    public void setSize(String size) {
        mSizeTV.setText(size);
    }

    /**
     * The title goes to the `CollapsingToolbarLayout`, which draws it and shrinks it as the
     * content scrolls. The toolbar gets a white back-arrow navigation icon that runs the given
     * listener.
     */
    public void setupToolbar(String title, final OnClickListener onClickListener) {
        mCollapsingToolbarLayout.setTitle(title);
        mToolbar.setNavigationIcon(R.drawable.eaf_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * Inflates the menu resource into the toolbar, and item taps go to the given listener.
     */
    public void setupToolbarMenu(int menuResId, Toolbar.OnMenuItemClickListener listener) {
        mToolbar.inflateMenu(menuResId);
        mToolbar.setOnMenuItemClickListener(listener);
    }

    protected void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        mThumbnail = (ImageView) findViewById(R.id.thumbnailImageView);
        mTitleTextView = (TextView) findViewById(R.id.mapTitleTextView);
        mContentScrollView = (NestedScrollView) findViewById(R.id.eaf_map_package_details_content_scroll_view);

        // After every layout change of the scroll view, such as sections being filled in or
        // resized, it scrolls back to (0,0), so the content is shown from its top.
        mContentScrollView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if(mContentScrollView != null ) {
                    mContentScrollView.scrollTo(0,0);
                }
            }
        });

        mDetailsSectionsViewGroup = (ViewGroup) findViewById(R.id.details_section_container);
        mInfoSectionContainer = findViewById(R.id.info_section_container);

        mTravelModeViewGroup = (ViewGroup) findViewById(R.id.travel_mode_container);

        mCreatedTV = (TextView) findViewById(R.id.created_date_textView);
        mDownloadedTV = (TextView) findViewById(R.id.downloaded_date_textView);
        mUpdatedTV = (TextView) findViewById(R.id.updated_date_textView);
        mSizeTV = (TextView) findViewById(R.id.size_textView);

        mSummaryViewGroup = (ViewGroup) findViewById(R.id.summary_container);
        mDescriptionViewGroup = (ViewGroup) findViewById(R.id.description_container);

        // The open button forwards taps to `mInteractionListener` without a null check, so the
        // listener must be set before the user can tap it.
        Button openBtn = (Button) findViewById(R.id.open_button);
        openBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mInteractionListener.onOpenClicked();
            }
        });
    }

    /**
     * This is package-private, so only code in this package can register the listener.
     */
    void setInteractionListener(InteractionListener listener) {
        mInteractionListener = listener;
    }

    public interface InteractionListener {

        void onOpenClicked();
    }
}
