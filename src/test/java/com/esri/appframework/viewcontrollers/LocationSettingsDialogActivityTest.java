/*
 * Robolectric tests of the activity that asks for location to be turned on. The positive button
 * starts the system location settings and leaves the activity open until it comes back to the
 * front. The negative button finishes the activity without starting anything.
 */
package com.esri.appframework.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.esri.appframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** Job 40: asking to turn location on opens the location settings, or cancels. */
@RunWith(RobolectricTestRunner.class)
public class LocationSettingsDialogActivityTest {

    @Test
    public void settingsOpensLocationSettingsAndTheReturnFinishes() {
        ActivityController<LocationSettingsDialogActivity> controller =
                Robolectric.buildActivity(LocationSettingsDialogActivity.class).setup();
        LocationSettingsDialogActivity activity = controller.get();
        // The dialog is shown during setup(), so the latest alert dialog is this activity's.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.eaf_location_services_off_title),
                shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any click handling posted there before the started intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The activity must stay alive while the settings screen is open, so it can react when the
        // user comes back.
        assertFalse(activity.isFinishing());

        // Pause then resume stands for the user returning from settings; that resume is expected
        // to finish the activity.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelFinishesWithoutOpeningSettings() {
        LocationSettingsDialogActivity activity =
                Robolectric.buildActivity(LocationSettingsDialogActivity.class).setup().get();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity was started, so cancel only finishes this one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
