/*
 * Separator row with a fixed color and its own layout; its holder is an empty anonymous subclass
 * because RecyclerView.ViewHolder is abstract.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.esri.workforce.R;

public class SeparatorItem extends ColorSeparatorItem {
  public SeparatorItem() {
    super(R.color.eaf_black_12);
  }

  @Override public int getLayoutResId() {
    return R.layout.separator_recycler_item;
  }

  @Override public RecyclerView.ViewHolder createViewHolder(View view) {
    return new RecyclerView.ViewHolder(view) {};
  }
}
