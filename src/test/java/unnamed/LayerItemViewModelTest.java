/*
 * Checks the layer list row model over a layer content item. Toggling visibility writes through to
 * the content and raises a visible property change, and a tap passes the row to the selection
 * listener. Content that forbids visibility changes makes the row untoggleable. A row built while
 * its feature layer loads leaves the layer visible and reports loaded once the item is given the
 * loaded status.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.databinding.Observable;

import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.loadable.LoadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The layer list row: the check box reaches the layer's content, a tap hands the row to the listener. */
@RunWith(RobolectricTestRunner.class)
public class LayerItemViewModelTest {

    /**
     * Minimal layer content named Parcels: visibility is a plain field the row may change, while
     * whether it may change is fixed at construction.
     */
    static class Content implements LayerContent {
        boolean visible;
        final boolean canChange;

        Content(boolean visible, boolean canChange) {
            this.visible = visible;
            this.canChange = canChange;
        }

        @Override public String getName() { return "Parcels"; }
        @Override public boolean isVisible() { return visible; }
        @Override public void setVisible(boolean visible) { this.visible = visible; }
        @Override public boolean canChangeVisibility() { return canChange; }
        @Override public boolean canShowInLegend() { return true; }
        @Override public boolean isVisibleAtScale(double scale) { return true; }
        @Override public List<LayerContent> getSubLayerContents() { return Collections.emptyList(); }
    }

    @Test
    public void visibilityReachesContentAndSelectionReachesListener() {
        Content content = new Content(false, true);
        List<LayerItemViewModel> selected = new ArrayList<>();
        // The selection listener just records each row it is handed.
        LayerItemViewModel2 row = new LayerItemViewModel2(new LayerContentItem(content), selected::add);
        List<Integer> changes = new ArrayList<>();
        // Records every property id the row reports, to check that a visibility change is
        // announced.
        row.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changes.add(propertyId);
            }
        });

        assertTrue(row.isVisibilityToggleable());
        row.setVisible(true);
        assertTrue(row.isVisible());
        assertTrue(content.isVisible());
        // The data-binding id for visible must be among the reported changes.
        assertTrue(changes.contains(BindingKeys.visible));

        row.selectLayer();
        assertEquals(1, selected.size());
        // The listener receives the row itself, not the content behind it.
        assertSame(row, selected.get(0));
    }

    @Test
    public void contentThatRefusesVisibilityChangesIsNotToggleable() {
        LayerItemViewModel2 row = new LayerItemViewModel2(new LayerContentItem(new Content(true, false)), item -> { });
        assertFalse(row.isVisibilityToggleable());
        // Not toggleable, yet the row still reports the content's own visibility.
        assertTrue(row.isVisible());
    }

    /** Job 57: a row built while its layer loads shows it loading, leaves it visible, and follows it once it has loaded. */
    @Test
    public void aRowBuiltWhileItsLayerLoadsKeepsTheLayerVisible() throws Exception {
        FeatureLayer hydrants = new FeatureLayer(
                new ServiceFeatureTable("https://services.example.com/rest/services/Workforce_Downtown/FeatureServer/4"));
        hydrants.setName("Hydrants");
        // Loading starts before the row exists, so the row is built from a layer that is still
        // loading.
        hydrants.loadAsync();
        LayerContentItem item = new LayerContentItem(hydrants);
        LayerItemViewModel2 row = new LayerItemViewModel2(item, selected -> { });
        assertTrue("the row does not show its layer loading", row.getLoading() && !row.getLoadingFailed());
        assertTrue("building the row hid the layer", hydrants.isVisible());

        // the table loads on a pool thread and the layer hears of it on the main thread
        for (int i = 0; i < 300 && hydrants.getLoadStatus() != LoadStatus.LOADED; i++) {
            // Up to 300 passes of 10 ms, about three seconds, idling the main looper each time so
            // the load result posted there can arrive.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The test copies the layer's status into the item, after which the row must report loaded
        // and still show the layer.
        item.setLoadStatus(hydrants.getLoadStatus());
        assertTrue(row.getLoaded());
        assertTrue("the loaded layer is shown hidden", row.isVisible() && hydrants.isVisible());
    }
}
