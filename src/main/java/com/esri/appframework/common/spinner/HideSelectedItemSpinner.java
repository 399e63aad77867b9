package com.esri.appframework.common.spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import unnamed.HideSelectedSpinnerAdapter;
import unnamed.Preconditions;

/**
 * Spinner that requires a {@link HideSelectedSpinnerAdapter} and keeps the adapter's selected
 * index in sync with the spinner's selection. Selection callbacks are forwarded to the listener
 * set via {@link #setOnItemSelectedListener(AdapterView.OnItemSelectedListener)} with the
 * adapter's selected index, and only while the adapter has a selection.
 */
public class HideSelectedItemSpinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    private AdapterView.OnItemSelectedListener mListener;

    public HideSelectedItemSpinner(Context context) {
        this(context, null);
    }

    public HideSelectedItemSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this spinner as its own listener with the base class. The override below only
        // stores the caller's listener, so callers cannot replace this one.
        super.setOnItemSelectedListener(this);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void setSelection(int position) {
        // Requires a HideSelectedSpinnerAdapter to be set first, because a missing adapter fails
        // here.
        HideSelectedSpinnerAdapter adapter = (HideSelectedSpinnerAdapter) getAdapter();
        // The adapter is updated and notified before the base call, so the dropdown reflects the
        // new index.
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
        super.setSelection(position);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        Preconditions.checkArgument(adapter instanceof HideSelectedSpinnerAdapter, "SpinnerAdapter must be instanceof HideSelectedItemSpinnerAdapter");
        super.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        HideSelectedSpinnerAdapter adapter = (HideSelectedSpinnerAdapter) getAdapter();
        if (mListener != null && adapter.hasSelection()) {
            // Reports the adapter's selected index rather than the spinner's position. Nothing is
            // forwarded while the adapter has no selection.
            mListener.onItemSelected(parent, view, adapter.getSelectedIndex(), id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (mListener != null) {
            mListener.onNothingSelected(parent);
        }
    }
}
