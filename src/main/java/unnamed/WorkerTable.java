/*
 * Builds UserItem entries for a feature item table, all sharing one UserFields instance.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.layers.FeatureLayer;

/**
 * Feature item table whose items share a single {@link UserFields} definition.
 */
public class WorkerTable extends FeatureItemTable<UserItem> {

    @Override
    public UserItem createItem(Feature feature) {
        return buildItem(feature);
    }

    public WorkerTable(@NonNull FeatureLayer layer) {
        super(layer);
    }

    public UserFields getItems2() {
        return items;
    }

    /**
     * Overridable factory: every item gets the provider model and the same UserFields object held
     * in items.
     */
    protected UserItem buildItem(Feature feature) {
        return new UserItem(getProvider(), getItems2(), feature);
    }

    private UserFields items = new UserFields();

}
