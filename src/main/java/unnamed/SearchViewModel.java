/*
 * Bindable state of a search field: query text, hint, compact flag, and expanded and focused
 * flags. The setters notify only when the value changes. Expanding or collapsing also sets focus
 * to match.
 */
package unnamed;

import android.databinding.Bindable;

public class SearchViewModel extends BaseViewModel {
  private String mQueryHintText;
  private boolean mCompact;

  protected SearchViewModel() {
    super(0);
  }

  @Bindable
  public String getQueryHintText() {
    return mQueryHintText;
  }

  @Bindable
  public String getQueryText() {
    return mQueryText;
  }

  public void setQueryText(String queryText) {
    String oldValue = mQueryText;
    mQueryText = queryText;
    setIfChanged(oldValue, queryText, BindingKeys.queryText);
  }

  @Bindable
  public boolean isCompact() {
    return mCompact;
  }

  @Bindable
  public boolean isFocused() {
    return mFocused;
  }

  public void setFocused(boolean focused) {
    Boolean oldValue = mFocused;
    mFocused = focused;
    setIfChanged(oldValue, focused, BindingKeys.focused);
  }

  @Bindable
  public boolean isExpanded() {
    return mExpanded;
  }

  public void setExpanded(boolean expanded) {
    Boolean oldValue = mExpanded;
    mExpanded = expanded;
    // Focus follows expansion only on a real change. For example, setExpanded(true) when already
    // expanded leaves focus untouched.
    if (setIfChanged(oldValue, expanded, BindingKeys.expanded)) {
      setFocused(isExpanded());
    }
  }

  private String mQueryText;
  private boolean mExpanded;
  private boolean mFocused;
}
