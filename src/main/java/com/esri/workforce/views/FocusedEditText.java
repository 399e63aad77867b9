package com.esri.workforce.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A custom implementation of {@link EditText} that focuses itself and shows the soft keyboard
 * after its layout has been inflated, and hides the keyboard when detached.
 */
public class FocusedEditText extends EditText {

  public FocusedEditText(Context context) {
    super(context);
  }

  public FocusedEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FocusedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * onFinishInflate runs only for views built from XML; one created with new neither takes focus
   * nor shows the keyboard.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // perform focus after layouts have been computed
    post(new Runnable() {
      @Override
      public void run() {
        requestFocus();
        showKeyboard();
      }
    });
  }

  @Override
  protected void onDetachedFromWindow() {
    // Hidden before super.onDetachedFromWindow, while getWindowToken still returns this window's
    // token.
    hideKeyboard();
    super.onDetachedFromWindow();
  }

  private void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (null != imm) {
      // SHOW_IMPLICIT is a request the input method may decline.
      imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (null != imm) {
      // HIDE_IMPLICIT_ONLY leaves the keyboard up if the user opened it explicitly.
      imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
  }
}
