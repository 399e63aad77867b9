/*
 * Dismisses the held popup menu whenever the bus delivers a ConfigurationChangeEvent to this
 * subscriber.
 */
package unnamed;

import android.support.v7.widget.PopupMenu;

import com.squareup.otto.Subscribe;

public class PopupMenuController extends BaseSubscriber {

    private final PopupMenu mPopupMenu;

    public PopupMenuController(PopupMenu popupMenu) {
        super();
        mPopupMenu = popupMenu;
    }

    @Subscribe
    public void onConfigurationChangeEvent(ConfigurationChangeEvent event) {
        // If the menu is null, the event is ignored.
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }
    }

}
