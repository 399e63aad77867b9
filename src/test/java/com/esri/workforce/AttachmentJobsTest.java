package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.security.UserCredential;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
import java.io.File;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AccountManager2;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AttachmentJobsTest {

    private AppHost host;
    private AuthenticationChallengeHandler challengeHandler;

    @Before
    public void signedOut() throws Exception {
        challengeHandler = AuthenticationManager.getAuthenticationChallengeHandler();
        java.lang.reflect.Field field = AccountManager2.class.getDeclaredField("sAccountManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void close() {
        if (host != null) {
            host.activityController.pause().stop().destroy();
            host.serviceController.get().setProjectManager(null);
        }
        AuthenticationManager.setAuthenticationChallengeHandler(challengeHandler);
    }

    private void openDetails(double longitude, double latitude) throws Exception {
        host = AppHost.launch(null);
        host.signIn("worker1", "worker1pass");
        host.idleUntil(() -> host.texts().contains("6 assignments"));
        host.tap(R.id.assignment_result_map);
        MapView map = (MapView) host.find(R.id.eaf_map_view_controller_mapView);
        android.graphics.Point p = map.locationToScreen(new Point(longitude, latitude, SpatialReferences.getWgs84()));
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        host.idle(1500);
    }

    /** Jobs 35 and 38: the details list both attachments; a file downloads on a tap, opens by the view intent on the next, and is saved to Downloads. */
    @Test
    public void listDownloadOpenAndSave() throws Exception {
        openDetails(-122.6795, 45.519);
        RecyclerView list = attachmentList();
        assertTrue(host.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(names(list).containsAll(Arrays.asList("crosswalk", "work-notes")));

        View notes = item(list, "work-notes");
        notes.performClick();
        host.idle(1500);
        assertNull(shadowOf(host.activity()).getNextStartedActivity());
        notes = item(list, "work-notes");
        notes.performClick();
        Intent open = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());

        menu(item(list, "work-notes"), "Save file");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "work-notes.txt");
        assertTrue(saved.exists());
        assertEquals(53, saved.length());
    }

    /** Long-presses the item and taps this entry of its menu. */
    private void menu(View item, String entry) throws Exception {
        item.performLongClick();
        host.idle(300);
        ShadowWindowManagerImpl windows = Shadow.extract(host.activity().getSystemService(android.content.Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            for (android.widget.AbsListView entries : all(window, android.widget.AbsListView.class)) {
                for (int i = 0; i < entries.getChildCount(); i++) {
                    if (AppHost.texts(entries.getChildAt(i)).contains(entry)) {
                        entries.performItemClick(entries.getChildAt(i), i, entries.getItemIdAtPosition(i));
                        host.idle(1500);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** The details' attachment list. */
    private RecyclerView attachmentList() {
        return all(host.activity().getWindow().getDecorView(), RecyclerView.class).get(0);
    }

    /** The names the list shows, each item scrolled into view in turn. */
    private List<String> names(RecyclerView list) throws Exception {
        java.util.TreeSet<String> names = new java.util.TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.idle(100);
            names.addAll(AppHost.texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return new ArrayList<>(names);
    }

    /** The shown list item with this name; with "", the item that shows a photo of its own, without name. */
    private View item(RecyclerView list, String name) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.idle(100);
            View view = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.isEmpty() ? AppHost.texts(view).isEmpty() : AppHost.texts(view).toString().contains(name)) {
                return view;
            }
        }
        throw new AssertionError("no " + name + " in " + names(list));
    }

    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
