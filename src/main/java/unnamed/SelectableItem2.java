/*
 * Optional capability for rows that keep a selected flag and accept a click listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface SelectableItem2 {

    void bindClickListener( RecyclerView.ViewHolder holder, View.OnClickListener listener );

    void setSelected( boolean selected );

    boolean isSelected();
}
