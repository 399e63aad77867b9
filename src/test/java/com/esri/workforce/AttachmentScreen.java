package com.esri.workforce;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.UserCredential;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The attachment tests' way to an assignment's details: worker1 signs in from the start, taps the
 * assignment on the map, and works the attachment list and its menus. Each attachment test class holds
 * one test, so that its JVM's file provider and attachment cache see that test's folders alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public abstract class AttachmentScreen {

    AppHost host;
    private AuthenticationChallengeHandler challengeHandler;

    /** Forgets the account of an earlier test in this JVM. */
    @Before
    public void signedOut() throws Exception {
        challengeHandler = AuthenticationManager.getAuthenticationChallengeHandler();
        AppHost.freshAccounts();
    }

    @After
    public void close() {
        if (host != null) {
            host.close();
        }
        AuthenticationManager.setAuthenticationChallengeHandler(challengeHandler);
    }

    /** Starts the app, signs worker1 in and taps the assignment at this place on the map. */
    void openDetails(double longitude, double latitude) throws Exception {
        host = AppHost.launch(null);
        host.signIn("worker1", "worker1pass");
        host.idleUntil(() -> host.texts().contains("6 assignments"));
        host.tap(R.id.assignment_result_map);
        host.tapMap(longitude, latitude);
    }

    /** The names of the assignment's attachments that the stand-in service holds. */
    static List<String> attachments(long objectId) throws Exception {
        List<String> names = new ArrayList<>();
        for (Attachment attachment : feature(objectId).fetchAttachmentsAsync().get()) {
            names.add(attachment.getName());
        }
        return names;
    }

    /** The assignment as the stand-in service holds it. */
    static ArcGISFeature feature(long objectId) throws Exception {
        ServiceFeatureTable table = new ServiceFeatureTable("https://services.example.com/arcgis/rest/services/Workforce_Downtown/FeatureServer/0");
        table.setCredential(new UserCredential("worker1", "worker1pass"));
        QueryParameters query = new QueryParameters();
        query.setWhereClause("OBJECTID = " + objectId);
        return (ArcGISFeature) table.queryFeaturesAsync(query).get().iterator().next();
    }

    /** Taps the shown view with this text, in any window. */
    void tapText(String text) throws Exception {
        for (View window : windows()) {
            for (TextView view : shown(window, TextView.class)) {
                if (text.contentEquals(view.getText())) {
                    View clickable = view;
                    while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                        clickable = (View) clickable.getParent();
                    }
                    clickable.performClick();
                    host.idle(1500);
                    return;
                }
            }
        }
        throw new AssertionError("no " + text + " in " + host.texts());
    }

    /** Long-presses the item and taps this entry of its menu. */
    void menu(View item, String entry) throws Exception {
        item.performLongClick();
        host.idle(300);
        for (View window : windows()) {
            for (android.widget.AbsListView entries : shown(window, android.widget.AbsListView.class)) {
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

    private List<View> windows() {
        ShadowWindowManagerImpl windows = Shadow.extract(host.activity().getSystemService(android.content.Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    /** The details' attachment list. */
    RecyclerView attachmentList() {
        return shown(host.activity().getWindow().getDecorView(), RecyclerView.class).get(0);
    }

    /** The names the list shows, each item scrolled into view in turn. */
    List<String> names(RecyclerView list) throws Exception {
        java.util.TreeSet<String> names = new java.util.TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.idle(100);
            names.addAll(AppHost.texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return new ArrayList<>(names);
    }

    /** The shown list item with this name; with "", the item that shows a photo of its own, without name. */
    View item(RecyclerView list, String name) throws Exception {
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

    /** The shown views of this type under the view. */
    static <T extends View> List<T> shown(View view, Class<T> type) {
        List<T> shown = new ArrayList<>();
        for (T found : AppHost.all(view, type)) {
            if (found.isShown()) {
                shown.add(found);
            }
        }
        return shown;
    }
}
