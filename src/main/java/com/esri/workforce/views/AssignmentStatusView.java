/*
 * Shows a horizontal row with an icon and a label, using the theme's selectable item background,
 * for one assignment status action. bindAction takes the icon from WorkerMapModel.getSymbol and
 * picks the label by target status. It also installs a click listener that reports that status to
 * the ActionListener stored at the moment of the click. Because the field is read on click,
 * setListener may be called before or after bindAction.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.workforce.R;

import unnamed.Assignment;
import unnamed.WorkerMapModel;

public class AssignmentStatusView extends LinearLayout {
    private ActionListener listener;
    private ImageView iconView;
    private TextView textView;

    public AssignmentStatusView(Context context) {
        super(context);
        initViews();
    }

    public AssignmentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AssignmentStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public AssignmentStatusView(Context context, AttributeSet attrs, int defStyle,
                                int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    public void bindAction(WorkerMapModel itemSource, final Assignment.AssignmentStatus status) {
        setImageDrawable(itemSource.getSymbol(status));
        // Each of the five listed statuses maps to its own action label. For example, COMPLETED
        // shows the finish label and ASSIGNED shows the reset label.
        int text = 0;
        switch (status) {
            case DECLINED:
                text = R.string.assignment_status_action_decline;
                break;
            case COMPLETED:
                text = R.string.assignment_status_action_finish;
                break;
            case PAUSED:
                text = R.string.assignment_status_action_pause;
                break;
            case STARTED:
                text = R.string.assignment_status_action_start;
                break;
            case ASSIGNED:
                text = R.string.assignment_status_action_reset;
        }
        setText(text);
        // Each bindAction call replaces the previous click listener. While no ActionListener has
        // been set, clicks are ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onActionSelected(status);
                }
            }
        });

    }

    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setText(@StringRes int id) {
        textView.setText(id);
    }

    /**
     * resolveAttribute with resolveRefs true yields the drawable resource id of the theme's
     * selectable background, which gives the row touch feedback. The layout is then inflated into
     * this view, and its icon and text children are looked up.
     */
    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme()
                .resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        setBackgroundResource(typedValue.resourceId);
        View.inflate(getContext(), R.layout.assignment_status_view, this);
        iconView = (ImageView) findViewById(R.id.assignment_status_imageView);
        textView = (TextView) findViewById(R.id.assignment_status_textView);
    }

    public ActionListener getListener() {
        return listener;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the target status of the row that was clicked.
     */
    public interface ActionListener {
        void onActionSelected(Assignment.AssignmentStatus status);
    }
}
