package unnamed;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import java.util.List;

/**
 * Helpers for lists handed to bindings.
 */
public class ListHelper {

    /**
     * Returns an observable list holding the given items, in their order.
     */
    public static <T> ObservableList<T> wrap(List<T> items) {
        ObservableArrayList<T> list = new ObservableArrayList<>();
        list.addAll(items);
        return list;
    }
}
