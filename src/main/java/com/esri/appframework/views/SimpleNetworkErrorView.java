/*
 * Shows one of two fixed network-failure messages in a frame built from a layout resource. The
 * constructors inflate the layout and look up a title, an image, a message and a button. Each show
 * method then overwrites all four from string and drawable resources, so the last call decides
 * what is displayed.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.appframework.R;

/**
 * A custom view used to display info about network failures.
 */
public class SimpleNetworkErrorView extends FrameLayout {

    @NonNull private TextView mTitleTextView;
    @NonNull private ImageView mFailureImageView;
    @NonNull private TextView mMessageTextView;
    @NonNull private Button mSettingsButton;

    public SimpleNetworkErrorView(Context context) {
        super(context);
        initViews();
    }

    public SimpleNetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleNetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public SimpleNetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.eaf_simple_error_view, this);
        mTitleTextView = (TextView) findViewById(R.id.eaf_connection_failure_title_textView);
        mFailureImageView = (ImageView) findViewById(R.id.eaf_connection_failure_imageView);
        mMessageTextView = (TextView) findViewById(R.id.eaf_connection_failure_message_textView);
        mSettingsButton = (Button) findViewById(R.id.eaf_connection_failure_settings_button);
    }

    /**
     * Display the standard "no network connectivity" error view.
     * @param retryListener the OnClickListener for the "retry" button.
     */
    public void showNoInternetError(View.OnClickListener retryListener) {
        mTitleTextView.setText(R.string.eaf_no_internet_connection);
        mFailureImageView.setImageResource(R.drawable.eaf_cloud_off_black_24dp);
        mMessageTextView.setText(R.string.eaf_application_requires_internet_connection);
        // Visibility is set explicitly because a prior showTimeoutError with a null listener
        // leaves the button GONE. Here the button is shown whatever listener is passed, including
        // null.
        mSettingsButton.setVisibility(VISIBLE);
        mSettingsButton.setText(R.string.eaf_retry);
        mSettingsButton.setOnClickListener(retryListener);
    }

    /**
     * Display the standard "operation timeout" error view.
     * @param retryListener the OnClickListener for the "retry" button.
     */
    public void showTimeoutError(View.OnClickListener retryListener) {
        mTitleTextView.setText(R.string.eaf_operation_timeout_title);
        mFailureImageView.setImageResource(R.drawable.eaf_timer_off_black_24dp);
        mMessageTextView.setText(R.string.eaf_operation_timeout_message);
        // A null listener hides the button instead of showing a retry button with no action;
        // otherwise it is labelled retry and wired to the listener.
        if (retryListener == null) {
            mSettingsButton.setVisibility(GONE);
        } else {
            mSettingsButton.setVisibility(VISIBLE);
            mSettingsButton.setText(R.string.eaf_retry);
            mSettingsButton.setOnClickListener(retryListener);
        }
    }
}
