/*
 * Bound service through which the system account framework reaches this app's authenticator. The
 * authenticator is created once in onCreate, and every bind returns its binder.
 */
package com.esri.appframework.account;

import android.accounts.AbstractAccountAuthenticator;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;

import unnamed.AccountAuthenticator;

public class AccountAuthenticationService extends Service {

    private AbstractAccountAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Create a new authenticator
        mAuthenticator = createAuthenticator();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    /**
     * Overridable factory: a subclass can return a different authenticator, which onCreate then
     * uses.
     */
    @NonNull
    public AbstractAccountAuthenticator createAuthenticator() {
        return new AccountAuthenticator(this);
    }


}
