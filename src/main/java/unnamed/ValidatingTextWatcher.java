/*
 * Text watcher that enables or disables a button according to a validator run on the text after
 * each edit.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.widget.Button;

import com.google.common.base.Function;

public class ValidatingTextWatcher extends EmptyTextWatcher {

  public ValidatingTextWatcher(@NonNull final Button button, @NonNull final Function<String, Boolean> validator) {
    mButton = button;
    mValidator = validator;
  }

  @Override
  public void afterTextChanged(final Editable s) {
    // A null Editable reaches the validator as null. A null Boolean result would throw when it is
    // unboxed for setEnabled.
    final String text = s != null ? s.toString() : null;
    mButton.setEnabled(mValidator.apply(text));
  }

  private Function<String, Boolean> mValidator;
  private final Button mButton;
}
