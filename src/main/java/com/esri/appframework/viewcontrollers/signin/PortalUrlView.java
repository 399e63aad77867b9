/*
 * Lets the user type a portal URL and submit it to a listener. setPresenter stores the listener
 * and the initial URL, then runs bindViews, which finds the continue button, the field and the
 * error text, wires their handlers and finally writes the initial URL. The continue button is
 * enabled only while the trimmed text passes StringUtils.isValidUrl, and any edit clears the shown
 * error. Until bindViews has run, getPortalUrl returns null and setPortalUrl and setError do
 * nothing.
 */
package com.esri.appframework.viewcontrollers.signin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.esri.appframework.R;

import unnamed.EmptyTextWatcher;
import unnamed.Preconditions;
import unnamed.StringUtils;

public class PortalUrlView extends FrameLayout {

    private EditText mPortalUrlEditText;
    private TextInputLayout mPortalUrlTextInpuLayout;
    private String mInitialPortalURL;
    private TextView mErrorTextView;
    private Listener mListener;
    private Button mContinueButton;

    public PortalUrlView(Context context) {
        super(context);
    }

    public PortalUrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortalUrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PortalUrlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPresenter(Listener listener, String initialPortalURL) {
        mListener = listener;
        mInitialPortalURL = initialPortalURL;
        bindViews();
    }

    public String getPortalUrl() {
        EditText et = getEditText();
        return et != null ? et.getText().toString() : null;
    }

    public void setPortalUrl(String url) {
        EditText et = getEditText();
        if (et != null) {
            et.setText(url);
        }
    }

    public void setError(String message) {
        if (mErrorTextView != null) {
            mErrorTextView.setText(message);
        }
    }

    private void bindViews() {
        mContinueButton = findViewById(R.id.eaf_sign_in_portal_view_controller_continue_button);
        Preconditions.checkState(mContinueButton != null, getClass().getSimpleName() + " 'Continue' button can't be null");
        mContinueButton.setEnabled(false); //initially we must wait until there is a valid url typed in
        mContinueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only while the button is enabled, so the trimmed text passed the URL
                // check at its last edit; getPortalUrl still returns the untrimmed text.
                mListener.onPortalUrlSubmitted(getPortalUrl());
            }
        });

        // The wrapping layout is optional, with no precondition on it; when it is absent, hints
        // and reads fall back to the bare EditText.
        mPortalUrlTextInpuLayout = findViewById(R.id.textInputLayout);
        mPortalUrlEditText = findViewById(R.id.eaf_sign_in_portal_view_controller_edit_text);
        Preconditions.checkState(mPortalUrlEditText != null, getClass().getSimpleName() + " url edittext can't be null");

        // Must follow both lookups above, since setHint uses the layout if one was found and
        // otherwise the EditText.
        setHint(getContext().getResources().getString(R.string.eaf_example_portal));
        mErrorTextView = findViewById(R.id.eaf_sign_in_portal_view_controller_error_textView);

        // Single-line input: no extract UI and a "Done" action in the soft keyboard.
        mPortalUrlEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        mPortalUrlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Unlike the continue button, this path does not check URL validity, so Done
                // submits whatever text is present, whenever the field has focus.
                if ((actionId == EditorInfo.IME_ACTION_DONE) && mPortalUrlEditText.hasFocus()) {
                    mListener.onPortalUrlSubmitted(getPortalUrl());
                    handled = true;
                }
                return handled;
            }
        });
        mPortalUrlEditText.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the message, so an error set through setError stays only until
                // the user next changes the text.
                if (mErrorTextView.getText() != null) {
                    mErrorTextView.setText(null);
                }
                if (s != null) {
                    String text = s.toString().trim();
                    mContinueButton.setEnabled(StringUtils.isValidUrl(text));
                }
            }
        });

        // Runs last so that the text watcher above already sees this change; the continue button's
        // starting state then follows isValidUrl on the trimmed initial text.
        setPortalUrl(mInitialPortalURL);
    }

    private void setHint(String hint) {
        if (mPortalUrlTextInpuLayout != null) {
            mPortalUrlTextInpuLayout.setHint(hint);
        } else {
            mPortalUrlEditText.setHint(hint);
        }
    }

    /**
     * Prefers the layout's inner EditText, which need not be the view found by the edit-text id if
     * the layout wraps a different field.
     */
    private EditText getEditText() {
        return mPortalUrlTextInpuLayout != null ? mPortalUrlTextInpuLayout.getEditText() : mPortalUrlEditText;
    }

    public interface Listener {
        void onPortalUrlSubmitted(String url);
    }
}
