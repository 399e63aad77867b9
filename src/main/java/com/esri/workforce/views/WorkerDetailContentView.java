/*
 * Displays a worker's phone number, address, job title and notes as four labelled attribute rows,
 * and hides any row whose value is empty. While the view is attached and has a worker, it listens
 * for the worker's property changes, posts each one to the UI thread and rebinds only the row for
 * the changed property. setWorker moves the listener from the old worker to the new one and
 * rebinds every row. A tap on the address value hands the worker's feature and address to the
 * ResultCallback set through setListener.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.esri.appframework.views.GeoElementAttributeView;
import com.esri.workforce.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.EventBus;
import unnamed.FeatureLocatorTool;
import unnamed.WorkerItem;

public class WorkerDetailContentView extends LinearLayout implements PropertyChangeListener
{
    private WorkerItem worker;

    private GeoElementAttributeView phoneView;
    private GeoElementAttributeView locationView;
    private GeoElementAttributeView jobTitleView;
    private GeoElementAttributeView notesView;

    /**
     * Optional; when null, taps on the address value do nothing.
     */
    private FeatureLocatorTool.ResultCallback listener;
    public WorkerDetailContentView(Context context)
    {
        super(context);
        initViews();
    }

    public WorkerDetailContentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public WorkerDetailContentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorkerDetailContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews()
    {
        setOrientation(VERTICAL);

        // Each inflate call attaches one more child to this layout, so four calls yield children 0
        // to 3 in order. The casts below assume that each inflation adds exactly one
        // GeoElementAttributeView and that no other child was added before.
        int childCount = 4;

        for ( int i = 0; i < childCount; i++ )
        {
            inflate(getContext(), R.layout.eaf_element_detail_content_attribute_view, this);
        }

        Resources res = getContext().getResources();

        phoneView = (GeoElementAttributeView) getChildAt(0);
        phoneView.setLabel(res.getString(R.string.phone_number));

        locationView = (GeoElementAttributeView) getChildAt(1);
        locationView.setLabel(res.getString(R.string.location));
        locationView.setValueTextOnClickListener(
            new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // Reads the worker at tap time, so after setWorker the callback gets the
                        // current worker's feature and address.
                        listener.onAttributeClick(getContext(), worker.getFeature(), worker.getAddress());
                    }
                }
            });

        jobTitleView = (GeoElementAttributeView) getChildAt(2);
        jobTitleView.setLabel(res.getString(R.string.job_title));

        notesView = (GeoElementAttributeView) getChildAt(3);
        notesView.setLabel(res.getString(R.string.notes));
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Property changes made while the view was detached were not heard, so registering is
        // followed by a full rebind to catch up.
        if ( worker != null )
        {
            worker.addPropertyChangeListener(this);
            bindAll();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);

        if ( worker != null )
        {
            worker.removePropertyChangeListener(this);
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event)
    {
        // Posting defers the rebind to the UI thread. The bind methods read the worker's getters
        // when the runnable runs, not the event's new value.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Property names not listed are ignored. Both location and address changes rebind
                // the address row, because that row shows getAddress.
                switch ( event.getPropertyName() )
                {
                    case "contactNumber":
                        bindPhone();
                        break;
                    case "jobTitle":
                        bindJobTitle();
                        break;
                    case "notes":
                        bindNotes();
                        break;
                    case "location":
                        bindLocation();
                        break;
                    case "address":
                        bindLocation();
                        break;
                }
            }
        });
    }

    public void setListener(FeatureLocatorTool.ResultCallback listener)
    {
        this.listener = listener;
    }

    public void setWorker(WorkerItem worker)
    {
        // Detaching from the old worker first means only the current worker's changes drive this
        // view.
        if ( this.worker != null )
        {
            this.worker.removePropertyChangeListener(this);
        }

        this.worker = worker;
        // The worker must not be null. onAttachedToWindow registers a detached view.
        if ( getWindowToken() != null )
        {
            this.worker.addPropertyChangeListener(this);
        }

        // Rebinds even while detached, so the rows are already filled when the view is first
        // shown.
        bindAll();
    }

    private void bindAll()
    {
        bindPhone();
        bindLocation();
        bindJobTitle();
        bindNotes();
    }

    private void bindPhone()
    {
        String value = worker.getContactNumber();
        bindField(phoneView, value, Linkify.PHONE_NUMBERS);
    }

    private void bindLocation()
    {
        String value = worker.getAddress();
        bindField(locationView, value, 0);
    }

    private void bindJobTitle()
    {
        String value = worker.getJobTitle();
        bindField(jobTitleView, value, 0);
    }

    private void bindNotes()
    {
        String value = worker.getNotes();
        // Notes combine web, email and phone link kinds into one mask. The phone row uses phone
        // numbers alone, and the address and job title rows pass 0.
        int freeflags = Linkify.WEB_URLS
                        | Linkify.EMAIL_ADDRESSES
                        | Linkify.PHONE_NUMBERS;

        bindField(notesView, value, freeflags);
    }

    /**
     * A null or empty value hides the row entirely with GONE. Otherwise the value and the Linkify
     * mask, passed here as inputType, go to setValue and the row is made visible, so a row hidden
     * earlier reappears once its value is filled.
     */
    private void bindField(GeoElementAttributeView field, CharSequence value, int inputType)
    {
        if ( TextUtils.isEmpty(value) )
        {
            field.setVisibility(View.GONE);

        } else
        {
            field.setValue(value, inputType);
            field.setVisibility(View.VISIBLE);
        }
    }
}
