/*
 * Registers a PortalAuthenticator as a validation layer on the shared AccountManager2 at startup,
 * and supplies getAppName by decrypting a string resource with Cryptographer.
 */
package com.esri.workforce;

import android.support.annotation.StringRes;

import com.esri.appframework.BaseEsriMultiDexApplication;

import unnamed.AccountManager2;
import unnamed.Cryptographer;
import unnamed.PortalAuthenticator;

public class WorkforceApplication extends BaseEsriMultiDexApplication {

  public static final String TAG = WorkforceApplication.class.getSimpleName();

  @Override
  public void onCreate() {

    super.onCreate();

    AccountManager2.getInstance().addValidationLayer(
      new PortalAuthenticator(this)
    );
  }

  @Override
  protected String getAppName() {

    return readLicenseString(R.string.arcgis_runtime_license_encrypted);
  }

  /**
   * Builds a new Cryptographer per call and returns its decryption of the resource text.
   */
  private String readLicenseString(@StringRes int resId) {

    Cryptographer cryptographer = new Cryptographer();

    return cryptographer.decrypt(getString(resId));
  }
}
