/*
 * Description block with a collapsible text and a "more"/"less" toggle. bind hides the whole view
 * for an empty description. Otherwise it shows the text collapsed and installs a listener that
 * waits for the text's layout. Only once the real line count is known does the listener decide
 * whether the toggle is needed and apply the current expanded state. Clicks on the toggle flip the
 * shared expanded flag and switch the maximum line count.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.workforce.R;

import unnamed.Assignment;
import unnamed.StringUtils;

public class AssignmentDescriptionView extends LinearLayout {
    private static final String TAG = AssignmentDescriptionView.class.getSimpleName();

    /**
     * Number of lines shown while collapsed; every constructor sets it to 4.
     */
    private final int collapsedLines;
    private boolean needsLayoutCheck;

    private TextView descriptionText;
    private TextView expandText;
    /**
     * Shared by the click listener and the layout listener, so a relayout keeps whichever state
     * the user chose.
     */
    private boolean expanded;

    public AssignmentDescriptionView(Context context) {
        super(context);

        collapsedLines = 4;

        initViews();
    }

    public AssignmentDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        collapsedLines = 4;

        initViews();
    }

    public AssignmentDescriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        collapsedLines = 4;

        initViews();
    }

    @TargetApi(21)
    public AssignmentDescriptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        collapsedLines = 4;

        initViews();
    }

    /**
     * Inflates the layout into this view itself, so both text views must exist in that layout.
     */
    private void initViews() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.assignment_dispatcher_description_view, this);

        descriptionText = (TextView) findViewById(R.id.assignment_item_description);
        expandText = (TextView) findViewById(R.id.expand_description_text_view);
    }

    /**
     * Rebinding resets the view to collapsed for the new assignment.
     */
    public void bind(Assignment assignment) {
        if (StringUtils.isEmpty(assignment.getDescription())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            expanded = false;

            setupDescriptionView(assignment);

            // setOnClickListener replaces the previous listener, so repeated binds do not stack
            // toggles.
            expandText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;

                    if (expanded) {
                        expand();
                    } else {
                        collapse();
                    }
                }

            });
        }
    }

    private void collapse() {
        descriptionText.setMaxLines(collapsedLines);
        expandText.setText(R.string.more);
    }

    private void expand() {
        descriptionText.setMaxLines(Integer.MAX_VALUE);
        expandText.setText(R.string.less);
    }

    private void setupDescriptionView(Assignment assignment) {
        descriptionText.setText(assignment.getDescription());

        observeLayout();
    }

    /**
     * Each call adds a new listener, which removes itself only after the text has been laid out.
     */
    private void observeLayout() {
        descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean laidOut = ViewCompat.isLaidOut(descriptionText);
                // Before layout the line count is treated as 0, so the toggle stays hidden until
                // the text is measured.
                int numberOfLines = !laidOut ? 0 : descriptionText.getLineCount();

                if (numberOfLines > collapsedLines) {
                    expandText.setVisibility(VISIBLE);

                    if (expanded) {
                        expand();
                    } else {
                        collapse();
                    }
                } else {
                    expandText.setVisibility(GONE);
                }

                // Removal waits for a real layout, so the check runs again on later passes until
                // one measures the text.
                if (laidOut) {
                    descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Re-observes layout when the view turns visible while needsLayoutCheck is set.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE && needsLayoutCheck) {
            observeLayout();
        }
    }
}
