/*
 * A vertical layout with a header row and one content view below it that the header toggles. The
 * header comes from a default layout or one chosen in XML, and it is added at index 0. Clicking
 * the header's title row flips mCollapsed through setCollapsed. That call fades the content out
 * and then sets it GONE, or makes it VISIBLE and fades it in, while the arrow icon rotates to
 * match. The content view is the single XML child picked up in onFinishInflate or one passed to
 * setCollapsibleView, and setCollapsed needs it set first.
 */
package com.esri.appframework.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.appframework.R;

/**
 * View that allows showing or hiding a collapsible view.
 */
public class CollapsibleView extends LinearLayout {
    /**
     * Arrow angles in degrees: the expanded state shows 180, the collapsed state shows 0.
     */
    private static final float UP_ROTATION = 180f;
    private static final float DOWN_ROTATION = 0f;

    private ImageView mCollapseImageView;

    private View mCollapsibleView;

    @LayoutRes
    private int mHeaderViewGroupLayoutResId = R.layout.eaf_collapsible_view;

    private String mTitle;
    private TextView mTitleTextView;

    /**
     * Starts true when XML attributes are present, through the attribute default, but stays false
     * for a view built in code with no AttributeSet.
     */
    private boolean mCollapsed;
    
    public CollapsibleView(Context context) {
        super(context);
        initLayout(null);
    }

    public CollapsibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(attrs);
    }

    public CollapsibleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CollapsibleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(attrs);
    }

    private void initLayout(AttributeSet attrs) {
        // Attributes are read before inflating because they may replace the header layout id used
        // in the next step.
        readAttributes(attrs);
        setOrientation(VERTICAL);

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(mHeaderViewGroupLayoutResId, this, false);

        mCollapseImageView = (ImageView) viewGroup.findViewById(R.id.eaf_collapse_imageView);

        // show/hide collapsible view on click
        viewGroup.findViewById(R.id.eaf_attachment_title_linearLayout)
             .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // toggle collapse state
                    setCollapsed(!mCollapsed);
                }
            });

        mTitleTextView = (TextView) viewGroup.findViewById(R.id.eaf_collapsible_title_textView);

        // Index 0 keeps the header ahead of any XML child, which then sits at index 1.
        addView(viewGroup, 0);

        // With no collapsing_title attribute mTitle is null, which leaves the title text empty.
        applyTitle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // get the collapsible view
        int childCount = getChildCount();
        // The header plus one XML child makes two children, so a third means more than one child
        // was declared in XML.
        if(childCount > 2) {
            throw new IllegalArgumentException("You may only set a single child in XML.");
        } else if(childCount == 2) {
            setCollapsibleView(getChildAt(1));
            // Initial visibility is set directly, without animation, to match the collapsed state
            // read from attributes.
            if(mCollapsed) {
                mCollapsibleView.setVisibility(GONE);
            } else {
                mCollapsibleView.setVisibility(VISIBLE);
            }
        }

        // update arrow rotation state to match whether we are collapsed or not
        mCollapseImageView.setRotation(getArrowRotationForState());
    }

    /**
     * Set the view to be hidden and shown when clicked.
     *
     * @param collapsibleView Collapsible view.
     */
    public void setCollapsibleView(View collapsibleView) {
        // Only stores the reference; the view is not added to this layout and its visibility is
        // left as it is.
        mCollapsibleView = collapsibleView;
    }

    /**
     * Set the collapsed state of the collapsible view.
     * @param collapsed True to hide the collapsible view.
     */
    public void setCollapsed(boolean collapsed) {
        if(mCollapsibleView == null) {
            throw new NullPointerException("Set the collapsible view before calling setCollapsed.");
        }

        mCollapsed = collapsed;

        if(mCollapsed) {
            collapseContent();
        } else {
            expandContent();
        }
    }

    /**
     * Set the title of the collapsible view.
     * @param resId String resource id of the title.
     */
    public void setTitle(@StringRes int resId) {
        mTitleTextView.setText(resId);
    }

    /**
     * Set the title of the collapsible view.
     * @param title String title.
     */
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    private void readAttributes(AttributeSet attributeSet) {
        if(attributeSet == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CollapsibleView, 0, 0);
        try {
            // The collapsed attribute defaults to true, so XML-declared views start collapsed
            // unless told otherwise.
            mCollapsed = typedArray.getBoolean(R.styleable.CollapsibleView_collapsed, true);
            mTitle = typedArray.getString(R.styleable.CollapsibleView_collapsing_title);

            // Only an explicit header_layout_id overrides the default header layout.
            if(typedArray.hasValue(R.styleable.CollapsibleView_header_layout_id)) {
                mHeaderViewGroupLayoutResId = typedArray.getResourceId(R.styleable.CollapsibleView_header_layout_id, 0);
            }

        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    private void applyTitle() {
        setTitle(mTitle);
    }

    private void collapseContent() {
        // The content is set GONE only when the fade ends, so it keeps its space while fading.
        animateArrow();

        // animate the disappearance of the content
        mCollapsibleView.animate()
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCollapsibleView.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    private void expandContent() {
        animateArrow();

        // animate the appearance of the content
        mCollapsibleView.setVisibility(VISIBLE);
        // Clearing the listener matters because the animator keeps it between runs; otherwise the
        // GONE listener from an earlier collapse would hide the view at the end of this fade-in.
        mCollapsibleView.animate()
                .setListener(null)
                .alpha(1.0f)
                .start();
    }

    private void animateArrow() {
        // Reads mCollapsed, so it must run after setCollapsed has stored the new state.
        mCollapseImageView.animate()
                .rotation(getArrowRotationForState())
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    private float getArrowRotationForState() {
        // Example: collapsed true gives 0, so the arrow keeps its drawn direction; false gives
        // 180, flipping it.
        return mCollapsed ? DOWN_ROTATION : UP_ROTATION;
    }
}
