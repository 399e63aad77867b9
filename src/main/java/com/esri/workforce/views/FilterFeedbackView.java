/*
 * Horizontal feedback bar with a text label and a close button, inflated from its own layout.
 * setText and setCloseOnClickListener forward straight to those two children, so the bar holds no
 * state of its own.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.workforce.R;

public class FilterFeedbackView extends LinearLayout {

  private TextView textView;
  private Button closeButton;

  public FilterFeedbackView(Context context) {
    super(context);
    initViews();
  }

  public FilterFeedbackView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public FilterFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  @TargetApi(21)
  public FilterFeedbackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  public void setText(CharSequence text) {
    textView.setText(text);
  }

  public void setCloseOnClickListener(View.OnClickListener listener) {
    closeButton.setOnClickListener(listener);
  }

  /**
   * Every constructor calls this, so both child views are set before either public setter can be
   * used. The orientation is set before inflating so the label and button line up side by side.
   */
  private void initViews() {
    setOrientation(HORIZONTAL);
    inflate(getContext(), R.layout.filter_feedback_view, this);
    textView = (TextView) findViewById(R.id.filter_feedback_view_textView);
    closeButton = (Button) findViewById(R.id.filter_feedback_view_button);
  }
}
