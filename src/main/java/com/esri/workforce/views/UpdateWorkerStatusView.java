/*
 * Shows a project summary above a three-button radio group for a worker's status, and reports the
 * user's choice through WorkerStatusListener. initViews inflates the layout and looks up the
 * children once. bind then checks the button that matches the worker's current status, and only
 * afterwards attaches a listener that maps the checked button id back to a status.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.esri.workforce.R;

import unnamed.WorkerItem;
import unnamed.WorkerMapModel;

public class UpdateWorkerStatusView extends LinearLayout
{
    /**
     * Receives the status the user picked, called from the radio group's checked-change callback
     * that bind attaches.
     */
    public interface WorkerStatusListener
    {
        public void onStatusChanged(WorkerItem.WorkerStatus newStatus);
    }

    private SimpleProjectView projectView;
    private RadioGroup statusGroup;
    private RadioButton workingButton;
    private RadioButton onBreakButton;
    private RadioButton notWorkingButton;

    public UpdateWorkerStatusView(Context context)
    {
        super(context);
        initViews();
    }

    public UpdateWorkerStatusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public UpdateWorkerStatusView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UpdateWorkerStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor ends here. Inflating into this vertical LinearLayout stacks the layout's
     * children top to bottom, and each field is then looked up by id in the inflated tree.
     */
    private void initViews()
    {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.update_worker_status_view, this);

        projectView = (SimpleProjectView) findViewById(R.id.worker_status_view_simpleProjectView);
        workingButton = (RadioButton) findViewById(R.id.worker_status_view_working_radioButton);
        onBreakButton = (RadioButton) findViewById(R.id.worker_status_view_on_break_radioButton);
        notWorkingButton = (RadioButton) findViewById(R.id.worker_status_view_not_working_radioButton);
        statusGroup = (RadioGroup) findViewById(R.id.worker_status_view_radioGroup);
    }

    /**
     * May be called more than once on the same view; each call replaces the earlier listener with
     * the one given here.
     */
    public void bind(WorkerMapModel model, WorkerItem worker, final WorkerStatusListener listener)
    {
        projectView.bindProject(model);

        // The buttons are checked before this bind's listener is attached, so the initial
        // selection does not report a change. On a repeat bind, the listener from the previous
        // bind is detached first.
        statusGroup.setOnCheckedChangeListener(null);
        switch (worker.getStatus())
        {
            case WORKING:
                workingButton.setChecked(true);
                break;
            case ON_BREAK:
                onBreakButton.setChecked(true);
                break;
            case NOT_WORKING:
                notWorkingButton.setChecked(true);
                break;
            // A status with no matching button checks nothing, so the group keeps whatever
            // selection it already had, including one left by an earlier bind.
            default:
                break;
        }

        statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Ids are compared with the buttons' own ids. An id that matches none of them,
                // such as the -1 a RadioGroup reports when its check is cleared, produces no
                // callback.
                if (checkedId == workingButton.getId())
                {
                    listener.onStatusChanged(WorkerItem.WorkerStatus.WORKING);
                } else if (checkedId == onBreakButton.getId())
                {
                    listener.onStatusChanged(WorkerItem.WorkerStatus.ON_BREAK);
                } else if (checkedId == notWorkingButton.getId())
                {
                    listener.onStatusChanged(WorkerItem.WorkerStatus.NOT_WORKING);
                }
            }
        });
    }
}
