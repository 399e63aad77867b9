/*
 * Contract for a named, observable source of browse items that can report when loading finishes.
 */
package unnamed;

import android.databinding.Observable;
import android.support.annotation.NonNull;

import java.util.List;

public interface BrowseDataSource extends Observable
{
    @NonNull
    List<BrowseItem> getItems();

    boolean isLoaded();

    void addOnLoadedListener(@NonNull Runnable onLoadedListener);

    String getName();
}
