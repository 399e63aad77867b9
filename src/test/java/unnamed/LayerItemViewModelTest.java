package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.databinding.Observable;

import com.esri.arcgisruntime.layers.LayerContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The layer list row: the check box reaches the layer's content, a tap hands the row to the listener. */
@RunWith(RobolectricTestRunner.class)
public class LayerItemViewModelTest {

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
        LayerItemViewModel2 row = new LayerItemViewModel2(new LayerContentItem(content), selected::add);
        List<Integer> changes = new ArrayList<>();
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
        assertTrue(changes.contains(BindingKeys.visible));

        row.selectLayer();
        assertEquals(1, selected.size());
        assertSame(row, selected.get(0));
    }

    @Test
    public void contentThatRefusesVisibilityChangesIsNotToggleable() {
        LayerItemViewModel2 row = new LayerItemViewModel2(new LayerContentItem(new Content(true, false)), item -> { });
        assertFalse(row.isVisibilityToggleable());
        assertTrue(row.isVisible());
    }
}
