/*
 * Account image view whose background is a stroked shape coloured by a worker's status, with a
 * click callback that passes the view itself.
 */
package com.esri.workforce.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.esri.workforce.R;

import unnamed.WorkerItem;

public class WorkerStatusImageView extends AccountImageView
{
    public static final String TAG2 = WorkerStatusImageView.class.getSimpleName();

    public interface WorkerStatusClickListener
    {
        void onClick2(WorkerStatusImageView view);
    }

    public WorkerStatusImageView(Context context)
    {
        super(context);
    }

    public WorkerStatusImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WorkerStatusImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Routes clicks through the parent's setOnClickListener. A null listener still installs a
     * handler, which does nothing and leaves the view clickable.
     */
    public void setListener(final WorkerStatusClickListener listener)
    {
        super.setOnClickListener(
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if ( listener != null )
                    {
                        listener.onClick2(WorkerStatusImageView.this);
                    }
                }
            }
        );
    }

    public void setStatus(WorkerItem.WorkerStatus status)
    {
        GradientDrawable drawable = createStatusDrawable(status);

        // The background is replaced only when the new drawable differs by reference from the
        // current one.
        if ( drawable != getBackgroundDrawable() )
        {
            setBackground(drawable);
        }
    }

    private GradientDrawable createStatusDrawable(WorkerItem.WorkerStatus status)
    {
        int strokeColor = getStatusColor(status);
        GradientDrawable drawable = createStrokeDrawable(strokeColor);

        return drawable;
    }

    /**
     * Sets both the status stroke and the username from the worker; the worker must not be null.
     */
    public void bindWorker(WorkerItem worker)
    {
        setStatus(worker.getStatus());
        setUsername(worker.getUsername());
    }

    /**
     * Returns a color resource id, not a resolved color. WORKING, ON_BREAK and NOT_WORKING map to
     * their status colors, and null or any other status falls back to transparent.
     */
    private int getStatusColor(WorkerItem.WorkerStatus status)
    {
        int colorRes = android.R.color.transparent;

        if ( status != null )
        {
            switch ( status )
            {
                case WORKING:
                    colorRes = R.color.other_worker_status_online;
                    break;
                case ON_BREAK:
                    colorRes = R.color.worker_status_break;
                    break;
                case NOT_WORKING:
                    colorRes = R.color.worker_status_offline;
                    break;
            }
        }

        return colorRes;
    }
}
