/*
 * Shows a non-cancelable dialog on each resume asking the user to turn on location services. The
 * Settings button opens the system location settings screen and sets a flag, so the resume that
 * follows the return from settings finishes the activity, while Cancel finishes it at once. The
 * dialog reference is kept so repeated resumes don't stack dialogs and onDestroy can dismiss it.
 */
package com.esri.appframework.viewcontrollers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.appframework.R;

/** An activity that prompts the user to go to location settings. */
public class LocationSettingsDialogActivity extends Activity {

    /**
     * Set only by the Settings button and read in onResume to finish instead of showing the dialog
     * again.
     */
    private boolean mWentToLocationSettings;

    /** The currently shown dialog, if any. */
    private AlertDialog mDialog;

    @Override
    public void finish() {
        mWentToLocationSettings = false;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty full-screen layout, so the dialog is the only visible content.
        setContentView(new FrameLayout(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the user came back from the settings, finish().
        if (mWentToLocationSettings) {
            finish();
        } else {
            // Every resume without the flag shows the dialog, unless it is already showing.
            showLocationSettingsDialog();
        }
    }

    private void showLocationSettingsDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.eaf_location_services_off_title)
                .setMessage(R.string.eaf_location_services_off_message)
                .setNegativeButton(R.string.eaf_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.eaf_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLocationSettings();
                        // Takes effect on the next onResume, which runs when the user comes back
                        // from the settings screen.
                        mWentToLocationSettings = true;
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            // Dismissed here so the dialog's window is not left attached after the activity is
            // destroyed.
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }
}
