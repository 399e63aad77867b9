package com.esri.workforce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the Android system's part for the app under Robolectric: creates and binds ProjectService when
 * the activity binds it, delivers its start commands, launches the manifest's launcher activity and runs
 * the main looper while the stand-in portal answers on its threads.
 */
public final class AppHost {

    /** The looper's clock moves on by this much each step, so animations and delayed posts run. */
    private static final Duration TICK = Duration.ofMillis(10);

    public ActivityController<? extends Activity> activityController;
    public ServiceController<ProjectService> serviceController;

    /** Launches the launcher activity as the home screen does, with the given extras (or none). */
    public static AppHost launch(Intent extras) throws Exception {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        // a new process: an earlier test's notifications, and their receivers, are gone
        java.lang.reflect.Field receivers = unnamed.AssignmentNotification.class.getDeclaredField("dismissReceivers");
        receivers.setAccessible(true);
        ((java.util.Map<?, ?>) receivers.get(null)).clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        Intent serviceIntent = new Intent(app, ProjectService.class);
        host.serviceController = Robolectric.buildService(ProjectService.class, serviceIntent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProjectService.class),
                host.serviceController.get().onBind(serviceIntent));
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        host.activityController = Robolectric.buildActivity(launcher, launch).setup();
        host.deliverServiceStarts();
        host.idle(3000);
        return host;
    }

    /** A new process's account manager: forgets the account that an earlier test in this JVM signed in. */
    public static void freshAccounts() throws ReflectiveOperationException {
        java.lang.reflect.Field field = unnamed.AccountManager2.class.getDeclaredField("sAccountManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The system ends the app: the open project's timers stop and the activity is destroyed. */
    public void close() {
        serviceController.get().setProjectManager(null);
        activityController.pause().stop().destroy();
    }

    public Activity activity() {
        return activityController.get();
    }

    /** Hands the service the start commands that the app sent since the last call; a service that stopped itself is destroyed. */
    public void deliverServiceStarts() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (ProjectService.class.getName().equals(started.getComponent().getClassName())) {
                serviceController.withIntent(started).startCommand(0, 1);
                if (shadowOf(serviceController.get()).isStoppedBySelf()) {
                    serviceController.destroy();
                }
            }
        }
    }

    /** Runs the main looper for about the given time, so background answers reach the UI. */
    public void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(TICK);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or about ten seconds passed. */
    public boolean idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(TICK);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The portal URL the tests sign in to; the stand-in portal answers for any host. */
    public static final String PORTAL_URL = "https://portal.example.com/portal";

    /** Taps the visible view with this id. */
    public void tap(int id) throws InterruptedException {
        View view = find(id);
        if (view == null) {
            throw new AssertionError("No visible view " + activity().getResources().getResourceEntryName(id) + " in " + texts());
        }
        view.performClick();
        idle(1500);
    }

    /** The visible view with this id, in the activity or the newest dialog; null when none shows. */
    public View find(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        View view = activity().findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    /** The user pulls the assignment list down. */
    public void pullToRefresh() throws Exception {
        android.support.v4.widget.SwipeRefreshLayout layout = (android.support.v4.widget.SwipeRefreshLayout) find(R.id.assignment_list_swipe_refresh);
        java.lang.reflect.Field field = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        layout.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
    }

    /** A finger taps the view at this point (view coordinates). */
    public void touch(View view, float x, float y) throws InterruptedException {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(1500);
    }

    /** A finger taps the shown map at this WGS 84 place. */
    public void tapMap(double longitude, double latitude) throws InterruptedException {
        MapView map = (MapView) find(R.id.eaf_map_view_controller_mapView);
        android.graphics.Point screen = map.locationToScreen(new Point(longitude, latitude, SpatialReferences.getWgs84()));
        touch(map, screen.x, screen.y);
    }

    /** The views of this type under the view, the view itself included, in layout order. */
    public static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first view of this type under the view that passes the test, or null. */
    public static <T extends View> T first(View view, Class<T> type, Predicate<T> test) {
        for (T found : all(view, type)) {
            if (test.test(found)) {
                return found;
            }
        }
        return null;
    }

    /** The first view of this type under the view, or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        return first(view, type, found -> true);
    }

    /** Types into the visible text field with this id. */
    public void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** Start screen → Sign in → Organization portal → URL → user name and password. */
    public void signIn(String username, String password) throws InterruptedException {
        tap(R.id.eaf_start_view_controller_sign_in_button);
        tap(R.id.eaf_sign_in_view_controller_item_portal);
        type(R.id.eaf_sign_in_portal_view_controller_edit_text, PORTAL_URL);
        tap(R.id.eaf_sign_in_portal_view_controller_continue_button);
        type(R.id.eaf_authenticator_view_controller_username_edittext, username);
        type(R.id.eaf_authenticator_view_controller_password_edittext, password);
        tap(R.id.eaf_authenticator_view_controller_sign_in_button);
        idle(2000);
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The texts the activity shows now. */
    public List<String> texts() {
        return texts(activity().getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
