/*
 * Hook that animates a row holder's removal, given a runnable alongside it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface AnimatedRemovalCallback {

    void animateRemoval( RecyclerView.ViewHolder viewHolder, Runnable runnable );

}
