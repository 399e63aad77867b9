/*
 * Renders one worker as a row of name, address, distance, status text and a status-ringed profile
 * image. While attached it listens to three sources: the worker's own property changes, location
 * changes on the provider's getWorkerStatuses item, and unit preference events from the EventBus.
 * Each handler posts to the UI thread and refreshes only the affected fields. setWorker and
 * onAttachedToWindow both do a full refresh, whose order matters because the separator copies the
 * distance view's visibility.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.esri.workforce.R;
import com.squareup.otto.Subscribe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.EventBus;
import unnamed.PointFeatureItem;
import unnamed.TimeFormatter;
import unnamed.UnitsPreferenceChangeEvent;
import unnamed.WorkerItem;

public class WorkerView extends FrameLayout implements PropertyChangeListener
{
    public static final String TAG = WorkerView.class.getSimpleName();

    private WorkerItem worker;

    private TextView nameView;
    private TextView locationView;
    private TextView distanceView;
    private WorkerStatusImageView profileImageView;
    private TextView statusView;
    private View separatorView;

    public WorkerView(Context context)
    {
        super(context);
        initViews();
    }

    public WorkerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public WorkerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorkerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    protected void initViews()
    {
        inflate(getContext(), R.layout.worker_view, this);

        nameView = (TextView) findViewById(R.id.worker_fullname_text_view);
        nameView.setSelected(true);
        locationView = (TextView) findViewById(R.id.worker_location_text_view);
        distanceView = (TextView) findViewById(R.id.worker_distance_text_view);
        profileImageView = (WorkerStatusImageView) findViewById(R.id.worker_view_profile_picture_imageView);
        statusView = (TextView) findViewById(R.id.worker_status_textView);
        separatorView = findViewById(R.id.worker_status_distance_separator);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Listeners are added here only once a worker is set; a view that is already attached when
        // setWorker is called registers them there instead.
        if (worker != null)
        {
            worker.addPropertyChangeListener(this);

            // Listen to location changes used for distance calculations
            worker.getProvider().getWorkerStatuses().addPropertyListener("location", this);
            // and to unit changes, which reformat the distance
            EventBus.getInstance().register(this);

            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (worker != null)
        {
            worker.removePropertyChangeListener(this);

            worker.getProvider().getWorkerStatuses().removePropertyListener("location", this);
        }

        // Unregistering sits outside the worker check, so the bus subscription is dropped even
        // when no worker is set.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // The source decides the update. An event from the provider's getWorkerStatuses
                // item only changes the distance, while one from the current worker is dispatched
                // by property name; any other source matches neither branch and is dropped.
                WorkerItem item = (WorkerItem) event.getSource();

                if ( item.equals(item.getProvider().getWorkerStatuses()) )
                {
                    updateDistance();
                    updateSeparator();
                }
                else if ( item.equals(worker) )
                {
                    switch (event.getPropertyName())
                    {
                        // No break here: a location change refreshes the distance and separator
                        // and then falls through to refresh the address text as well.
                        case "location":
                            updateDistance();
                            updateSeparator();
                        case "address":
                            updateLocation();
                            break;
                        case "name":
                            updateName();
                            break;
                        // Status changes update both the status text and the stroke colour on the
                        // profile image.
                        case "status":
                            updateStatus();
                            updateProfileImage();
                            break;
                    }
                }
            }
        });
    }

    /**
     * A detached view registers its listeners in onAttachedToWindow; an attached one moves them to
     * the new worker here. The worker must not be null.
     */
    public void setWorker(WorkerItem worker)
    {
        boolean attached = getWindowToken() != null;
        // Old listeners need removing only while attached; a detached view already removed them in
        // onDetachedFromWindow.
        if (attached && this.worker != null)
        {
            this.worker.removePropertyChangeListener(this);
            this.worker.getProvider().getWorkerStatuses().removePropertyListener("location", this);
        }
        this.worker = worker;
        if (attached)
        {
            worker.addPropertyChangeListener(this);
            worker.getProvider().getWorkerStatuses().addPropertyListener("location", this);
            EventBus.getInstance().register(this);
        }
        refresh();
    }

    /**
     * updateSeparator runs last because it copies the visibility that updateDistance has just set.
     */
    private void refresh()
    {
        updateName();
        updateLocation();
        updateDistance();
        updateProfileImage();
        updateStatus();
        updateSeparator();
    }

    @Subscribe
    public void onUnitPreferenceChange(UnitsPreferenceChangeEvent e)
    {
        // Only the distance text depends on units. Posting keeps the update on the UI thread
        // whichever thread the bus delivers on.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                updateDistance();
            }
        });
    }

    private void updateName()
    {
        nameView.setText(worker.getName());
    }

    private void updateLocation()
    {
        String location = worker.getAddress();

        if (TextUtils.isEmpty(location))
        {
            // A null or empty address shows the location-not-available string instead.
            location = getContext().getString(R.string.location_not_available);
        }

        locationView.setText(location);
    }

    private void updateDistance()
    {
        // Distance is measured from the worker to the provider's getWorkerStatuses item. A null
        // result from the formatter hides the distance view rather than showing empty text.
        PointFeatureItem top = worker
                               .getProvider()
                               .getWorkerStatuses();

        String distance = TimeFormatter.formatDistanceBetween(getContext(), worker, top);

        if ( distance == null )
        {
            distanceView.setVisibility(GONE);
        } else
        {
            distanceView.setVisibility(VISIBLE);
            distanceView.setText(distance);
        }
    }

    private void updateStatus()
    {
        String active = TimeFormatter.formatWorkerStatus(worker.getStatus());
        statusView.setText(active);
    }

    private void updateProfileImage()
    {
        profileImageView.bindWorker(worker);
    }

    private void updateSeparator()
    {
        // Copying the distance visibility shows the separator only when a distance is shown beside
        // the status.
        separatorView.setVisibility(distanceView.getVisibility());
    }

}
