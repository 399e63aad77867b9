package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher with empty method implementations.
 * Allows for subclasses to implement only the methods they need.
 */
public class EmptyTextWatcher implements TextWatcher {
  /**
   * Every callback is empty, so a subclass gains nothing by calling super and may override any
   * subset.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // empty implementation for subclass to override as needed.
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // empty implementation for subclass to override as needed.
  }

  @Override
  public void afterTextChanged(Editable s) {
    // empty implementation for subclass to override as needed.
  }
}
