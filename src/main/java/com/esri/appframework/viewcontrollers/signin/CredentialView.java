/*
 * Collects a username and password and hands them to a listener when the user signs in. Nothing is
 * looked up until setListener runs bindViews, which finds the two text fields and the sign-in
 * button among the inflated children; until then the getters return null and the setters do
 * nothing. A shared text watcher keeps the button enabled only while both fields hold text. Both
 * the button and the keyboard's Go action on the password field lead to submitCredentials.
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

public class CredentialView extends FrameLayout {

    private EditText mPortalUsernameEditText;
    private EditText mPortalPasswordEditText;
    private Button mSignInButton;
    private Listener mListener;

    public CredentialView(Context context) {
        super(context);
    }

    public CredentialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CredentialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CredentialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binding happens here rather than at inflation, so the layout must already contain the
     * expected views. Each call repeats the lookup and adds another pair of text watchers, because
     * addTextChangedListener adds rather than replaces.
     */
    public void setListener(Listener listener) {
        mListener = listener;
        bindViews();
    }

    public String getPassword() {
        return mPortalPasswordEditText != null ? mPortalPasswordEditText.getText().toString() : null;
    }

    public String getUsername() {
        return mPortalUsernameEditText != null ? mPortalUsernameEditText.getText().toString() : null;
    }

    public void setPassword(String password) {
        if (mPortalPasswordEditText != null) {
            mPortalPasswordEditText.setText(password);
        }
    }

    public void setUsername(String username) {
        if (mPortalUsernameEditText != null) {
            mPortalUsernameEditText.setText(username);
        }
    }

    private void bindViews() {
        //take the edittexts from their TextInputLayouts if present, otherwise the plain edittexts
        TextInputLayout usernameTIL = findViewById(R.id.eaf_authenticator_username_textinputlayout);
        // A TextInputLayout wrapper is preferred and its inner EditText is used; the bare EditText
        // id is tried only when no wrapper exists.
        if (usernameTIL != null) {
            mPortalUsernameEditText = usernameTIL.getEditText();
        } else {
            mPortalUsernameEditText = findViewById(R.id.eaf_authenticator_view_controller_username_edittext);
        }
        Preconditions.checkState(mPortalUsernameEditText != null, getClass().getSimpleName() + " username edittext can't be null");
        // This replaces the field's IME options outright, whereas the password field below ORs the
        // flag into its existing options and so keeps whatever the layout set there.
        mPortalUsernameEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        TextInputLayout passwordTIL = findViewById(R.id.eaf_authenticator_password_textinputlayout);
        if (passwordTIL != null) {
            mPortalPasswordEditText = passwordTIL.getEditText();
        } else {
            mPortalPasswordEditText = findViewById(R.id.eaf_authenticator_view_controller_password_edittext);
        }
        Preconditions.checkState(mPortalPasswordEditText != null, getClass().getSimpleName() + " password edittext can't be null");
        mPortalPasswordEditText.setImeOptions(mPortalPasswordEditText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        mSignInButton = findViewById(R.id.eaf_authenticator_view_controller_sign_in_button);
        Preconditions.checkState(mSignInButton != null, getClass().getSimpleName() + " sign in button can't be null");
        // Sets the button's starting state from any text already in the fields, since the watcher
        // below only reacts to later edits.
        updateSignInButton();
        mSignInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCredentials();
            }
        });

        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is consumed; returning false for any other action leaves it
                // to the default editor handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitCredentials();
                    handled = true;
                }
                return handled;
            }
        };
        mPortalPasswordEditText.setOnEditorActionListener(editorActionListener);
        // One watcher instance serves both fields, so an edit in either field re-checks both
        // lengths.
        EmptyTextWatcher textWatcher = new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSignInButton();
            }
        };
        mPortalUsernameEditText.addTextChangedListener(textWatcher);
        mPortalPasswordEditText.addTextChangedListener(textWatcher);
    }

    private void submitCredentials() {
        // The handlers that call this are attached only inside bindViews, which setListener runs
        // after storing the listener, so mListener holds whatever was passed there.
        mListener.onCredentialsEntered(getUsername(), getPassword());
    }

    private void updateSignInButton() {
        // Length is checked without trimming, so a single space counts as text. Username "a" with
        // an empty password gives false and disables the button.
        boolean shouldEnable = mPortalUsernameEditText.getText().length() > 0 && mPortalPasswordEditText.getText().length() > 0;
        mSignInButton.setEnabled(shouldEnable);
    }

    public interface Listener {
        void onCredentialsEntered(String username, String password);
    }
}
