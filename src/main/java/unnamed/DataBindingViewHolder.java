/*
 * Builds the data binding for the item view once, when the holder is created, and keeps it so
 * later binds can reuse it.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DataBindingViewHolder extends RecyclerView.ViewHolder {

  private ViewDataBinding mBinding;

  public DataBindingViewHolder(View itemView) {
    super(itemView);
    mBinding = DataBindingUtil.bind(itemView);
  }

  public ViewDataBinding getBinding() {
    return mBinding;
  }
}
