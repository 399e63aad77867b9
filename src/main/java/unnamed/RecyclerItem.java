/*
 * Contract for one adapter row: builds its view and holder, binds its data into a holder, and
 * reports its view type.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public interface RecyclerItem {

    @NonNull
    View createView( ViewGroup viewGroup );

    @NonNull
    RecyclerView.ViewHolder createViewHolder( @NonNull View view );

    void bindViewHolder( @NonNull RecyclerView.ViewHolder viewHolder );

    int getViewType();
}
