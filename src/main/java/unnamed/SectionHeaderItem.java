/*
 * Holds one title string, taken from a string resource or given directly, and writes it into the
 * header's TextView on bind. Equality and hash use only the title, so two headers with the same
 * text are equal.
 */
package unnamed;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.esri.workforce.R;
import com.google.common.base.Objects;

/**
 * Section header for the workspace assignment list.
 */
public class SectionHeaderItem extends SelectableItem {

  static class HeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      this.titleView = (TextView) itemView.findViewById(R.id.assignment_list_section_title_textView);
    }
  }

  private String title = null;

  public SectionHeaderItem(@StringRes int titleId) {
    // Resolved once with the application context; the stored string does not change afterwards.
    this.title = AppContext.getApplicationContext().getString(titleId);
  }

  public SectionHeaderItem(String title) {
    this.title = title;
  }

  @Override public int getLayoutResId() {
    return R.layout.assignment_list_section_header;
  }

  @Override public RecyclerView.ViewHolder createViewHolder(View view) {
    return new HeaderViewHolder(view);
  }

  @Override public void bindViewHolder(RecyclerView.ViewHolder holder) {
    super.bindViewHolder(holder);
    // A holder of another type gets only the base binding.
    if (holder instanceof HeaderViewHolder) {
      ((HeaderViewHolder) holder).titleView.setText(title);
    }
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SectionHeaderItem that = (SectionHeaderItem) o;

    // Objects.equal treats two null titles as equal.
    return Objects.equal(this.title, that.title);
  }

  @Override public int hashCode() {
    return Objects.hashCode(title);
  }
}
