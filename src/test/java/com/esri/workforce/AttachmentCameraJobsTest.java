package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.esri.arcgisruntime.data.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class AttachmentCameraJobsTest extends AttachmentScreen {

    /** Jobs 36 and 37: a photo taken through the camera intent, while the details left the window and came back, is resized by the photo-size setting, a recorded video is kept as it is, and both are saved to the feature service. */
    @Test
    public void addPhotoAndVideoThroughCamera() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        packages.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addAction(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, filter);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // the device's shared storage holds its public folders, as on a phone
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("photo_attachment_size", "small").commit();
        int before = attachments(2).size();

        openDetails(-122.6797, 45.5152);
        tapText("Take photo");
        ShadowActivity.IntentForResult capture = shadowOf(host.activity()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the details leave the window while the camera shows and come back for its result
        android.view.View details = AppHost.first(host.activity().getWindow().getDecorView(), com.esri.workforce.views.AssignmentDetailContentView.class);
        android.view.ViewGroup panel = (android.view.ViewGroup) details.getParent();
        int index = panel.indexOfChild(details);
        panel.removeView(details);
        panel.addView(details, index);
        Bitmap photo = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        // the camera app writes the photo where the output URI points
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), output.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(host.activity()).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(host.idleUntil(() -> attachments(2).size() == before + 1));
        assertTrue(host.idleUntil(() -> host.texts().contains("Added Photo 1")));

        // the saved photo is the small size: 640 pixels on its longer side
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(attachment("Photo 1.jpg").fetchDataAsync().get(), null, bounds);
        assertEquals(640, bounds.outWidth);
        assertEquals(480, bounds.outHeight);

        // the camera app records a short video into the public camera folder and hands back its file
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        tapText("Other file");
        tapText("Record video");
        ShadowActivity.IntentForResult record = shadowOf(host.activity()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "clip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        shadowOf(host.activity()).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(host.idleUntil(() -> attachments(2).contains("Video 1.mp4")));
        assertEquals(4096, com.google.common.io.ByteStreams.toByteArray(attachment("Video 1.mp4").fetchDataAsync().get()).length);
    }

    /** The assignment's attachment of this name on the stand-in service. */
    private static Attachment attachment(String name) throws Exception {
        for (Attachment attachment : feature(2).fetchAttachmentsAsync().get()) {
            if (name.equals(attachment.getName())) {
                return attachment;
            }
        }
        throw new AssertionError("no " + name);
    }
}
