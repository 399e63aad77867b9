/*
 * Hosts an OAuthView and turns its completion event into one of three outcomes. A received
 * credential or an error goes to the CredentialCallback, and a cancellation runs a separate
 * Runnable. setPresenter must run before reload, because setPresenter is what creates the
 * OAuthView and adds it as a child.
 */
package com.esri.appframework.viewcontrollers.signin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.appframework.viewcontrollers.signin.oauthview.OAuthView;
import com.esri.arcgisruntime.security.OAuthTokenCredential;

import unnamed.CredentialCallback;
import unnamed.DependencyContainer;
import unnamed.OAuthResultEvent;
import unnamed.OAuthWebClient;
import unnamed.SslErrorDialog;

public class OAuthCredentialView extends FrameLayout {

    private OAuthView mOAuthView;
    private CredentialCallback mListener;
    private Runnable mCanceledListener;
    private OAuthWebClient.OAuthLoadListener mLoadListener;

    public OAuthCredentialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OAuthCredentialView(Context context) {
        super(context);
    }

    public OAuthCredentialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OAuthCredentialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The load listener is stored before loadOAuthView because that method attaches mLoadListener
     * to the new OAuthView. Each call creates and adds another OAuthView.
     */
    public void setPresenter(CredentialCallback listener, OAuthWebClient.OAuthLoadListener loadListener, DependencyContainer diContainer, String oAuthClientId, String oAuthRedirectUri) {
        mListener = listener;
        mLoadListener = loadListener;
        loadOAuthView(diContainer, oAuthClientId, oAuthRedirectUri);
    }

    public void setCanceledListener(Runnable canceledListener) {
        mCanceledListener = canceledListener;
    }

    public void reload() {
        mOAuthView.refreshAuthorization();
    }

    private void loadOAuthView(DependencyContainer diContainer, String oAuthClientId, String oAuthRedirectUri) {
        // The OAuthView is built with the activity taken from the dependency container, not with
        // this view's own context.
        mOAuthView = new OAuthView(diContainer.getActivity(), oAuthClientId, oAuthRedirectUri);
        mOAuthView.setOAuthCompletedEventListener(new SslErrorDialog(getContext()) {
            @Override
            public void onOAuthResult(OAuthResultEvent event) {
                // The checks run in a fixed order. A null event is an error, and any non-null
                // credential counts as success whatever the cancelled flag says. Failing those,
                // cancellation is checked next, and otherwise the event's own error is reported.
                if (event == null) {
                    notifyError(new Throwable("OAuthCompletedEvent was null"));
                } else {
                    OAuthTokenCredential created = event.getCredential();
                    if (created != null) {
                        notifySuccess(created);
                    } else if (event.isCancelled()) {
                        notifyCanceled();
                    } else {
                        notifyError(event.getError());
                    }
                }
            }
        });
        mOAuthView.setLoadListener(mLoadListener);
        addView(mOAuthView);
    }

    private void notifySuccess(@NonNull OAuthTokenCredential credential) {
        if (mListener != null) {
            mListener.onCredentialReceived(credential);
        }
    }

    private void notifyError(Throwable error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    /**
     * Cancellation goes only to the Runnable from setCanceledListener and never to the
     * CredentialCallback, so nothing is notified if no Runnable is set.
     */
    private void notifyCanceled() {
        if (mCanceledListener != null) {
            mCanceledListener.run();
        }
    }
}
