package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class AttachmentPickerJobsTest extends AttachmentScreen {

    /** Jobs 36-38: a picked file that is no image or video is refused; a picked image is saved, renamed and removed on the feature service. */
    @Test
    public void pickRenameAndRemove() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName picker = new ComponentName("com.example.files", "com.example.files.Pick");
        packages.addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(picker, filter);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        int before = attachments(2).size();
        // the refresh runs once at the start and then not again during this test: a refresh while the
        // rename dialog shows would hand the list new items, and the dialog would rename the replaced one
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("heartbeat_pulse", "3600").commit();

        openDetails(-122.6797, 45.5152);
        // a text file is refused
        pick("notes.txt");
        assertEquals(host.activity().getString(R.string.eaf_media_gallery_invalid_type_selected_message), ShadowToast.getTextOfLatestToast());
        assertEquals(before, attachments(2).size());

        // a picked image is named after its file
        pick("bridge.png");
        assertTrue(host.idleUntil(() -> attachments(2).contains("bridge-scaled.png")));
        RecyclerView list = attachmentList();
        menu(item(list, ""), "Rename");
        Dialog rename = ShadowDialog.getLatestDialog();
        shown(rename.getWindow().getDecorView(), EditText.class).get(0).setText("bridge-north");
        for (Button button : shown(rename.getWindow().getDecorView(), Button.class)) {
            if ("Rename".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        assertTrue(host.idleUntil(() -> attachments(2).contains("bridge-north.png")));

        menu(item(list, ""), "Remove");
        assertTrue(host.idleUntil(() -> attachments(2).size() == before));
    }

    /** Taps Other file, then Photo gallery, and the picker app answers with this file. */
    private void pick(String name) throws Exception {
        tapText("Other file");
        tapText("Photo gallery");
        ShadowActivity.IntentForResult chooser = shadowOf(host.activity()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File file = new File(host.activity().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write("site notes".getBytes("UTF-8"));
            }
        }
        Uri uri = FileProvider.getUriForFile(host.activity(), host.activity().getString(R.string.eaf_file_provider_authority), file);
        shadowOf(host.activity()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        host.idle(1500);
    }
}
