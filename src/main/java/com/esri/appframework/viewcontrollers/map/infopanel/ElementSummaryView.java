/*
 * A list row that shows a `GeoElement` summary: thumbnail, title, two detail lines and an optional
 * accessory button. The child views are found in `onFinishInflate`, so the view must be inflated
 * from a layout with those ids before any setter or getter is used. Whether the accessory button
 * is visible follows its background: a null drawable or resource id 0 hides it.
 * `setElementAccessory` builds a click handler tied to the element set at that moment, so
 * `setElement` should come first when a row is rebound.
 */
package com.esri.appframework.viewcontrollers.map.infopanel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.arcgisruntime.mapping.GeoElement;

import unnamed.ElementAccessory;
import unnamed.ElementAccessoryView;

public class ElementSummaryView extends LinearLayout
    implements ElementAccessoryView {

  private static final String TAG = ElementSummaryView.class.getSimpleName();

  private ImageView mThumbnailImageView;

  private TextView mTitleTextView;

  private TextView mDetail1TextView;

  private TextView mDetail2TextView;

  private Button mAccessoryButton;

  /**
   * This is the last accessory given to `setElementAccessory`, or null if none has been given.
   */
  private ElementAccessory mElementAccessory;

  /**
   * The element currently shown; the accessory click handler checks it.
   */
  private GeoElement mElement;

  public ElementSummaryView(Context context) {
    super(context);
  }

  public ElementSummaryView(Context context,
                            AttributeSet attrs) {
    super(context,
        attrs);
  }

  public ElementSummaryView(final Context context,
                            AttributeSet attrs,
                            int defStyle) {
    super(context,
        attrs,
        defStyle);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ElementSummaryView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {
    super(context,
        attrs,
        defStyleAttr,
        defStyleRes);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    mThumbnailImageView = (ImageView) findViewById(R.id.eaf_element_summary_view_thumbnail_imageview);
    mTitleTextView = (TextView) findViewById(R.id.eaf_element_summary_view_title_textview);
    mDetail1TextView = (TextView) findViewById(R.id.eaf_element_summary_view_detail_1_textview);
    mDetail2TextView = (TextView) findViewById(R.id.eaf_element_summary_view_detail_2_textview);
    mAccessoryButton = (Button) findViewById(R.id.eaf_element_summary_view_accessory_button);
  }

  public ElementAccessory getElementAccessory() {
    return mElementAccessory;
  }

  /**
   * A null accessory hides the button and removes its click handler.
   */
  @Override
  public void setElementAccessory(final ElementAccessory elementAccessory) {
    mElementAccessory = elementAccessory;
    if (mElementAccessory == null) {
      setAccessoryButtonOnClickListener(null);
      setAccessoryButtonBackground(null);
    } else {
      setAccessoryButtonBackground(elementAccessory.getButtonBackground());
      // The element is captured when the accessory is set, not when the button is tapped.
      final GeoElement element = mElement;
      final ElementAccessory.OnAccessoryClickListener elementOnClickListener = elementAccessory.getOnClickListener();
      // Without a click listener, the button is shown but its click handler is cleared.
      if (elementOnClickListener != null) {
        setAccessoryButtonOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // If the view has since been pointed at another element through `setElement`, the old
            // handler ignores the tap. The comparison is by reference.
            if (mElement == element) {
              elementOnClickListener.onClick(v,
                  element);
            }
          }
        });
      } else {
        setAccessoryButtonOnClickListener(null);
      }

    }
  }

  public void setThumbnail(@DrawableRes int drawableResId) {
    mThumbnailImageView.setImageResource(drawableResId);
  }

  public void setThumbnail(Drawable drawable) {
    mThumbnailImageView.setImageDrawable(drawable);
  }

  public void setThumbnail(Bitmap bitmap) {
    mThumbnailImageView.setImageBitmap(bitmap);
  }

  /**
   * Returns whatever the text view holds, turned into a `String`.
   */
  public String getTitle() {
    return mTitleTextView.getText().toString();
  }

  public void setTitle(String title) {
    mTitleTextView.setText(title);
  }

  public String getDetail1() {
    return mDetail1TextView.getText().toString();
  }

  public void setDetail1(String detail1) {
    mDetail1TextView.setText(detail1);
  }

  public String getDetail2() {
    return mDetail2TextView.getText().toString();
  }

  /**
   * A null detail makes the second line `GONE`, so it takes no space. An empty string leaves it
   * visible. `setDetail1` never hides its line.
   */
  public void setDetail2(String detail2) {
    mDetail2TextView.setText(detail2);
    mDetail2TextView.setVisibility(detail2 == null ? GONE : VISIBLE);
  }

  /**
   * A null drawable hides the button; any other drawable shows it as the background.
   */
  public void setAccessoryButtonBackground(Drawable drawable) {
    if (drawable == null) {
      mAccessoryButton.setVisibility(GONE);
    } else {
      mAccessoryButton.setVisibility(VISIBLE);
      mAccessoryButton.setBackground(drawable);
    }
  }

  /**
   * Resource id 0 means no resource and hides the button.
   */
  public void setAccessoryButtonBackground(@DrawableRes int drawableResId) {
    if (drawableResId == 0) {
      mAccessoryButton.setVisibility(GONE);
    } else {
      mAccessoryButton.setVisibility(VISIBLE);
      mAccessoryButton.setBackgroundResource(drawableResId);
    }
  }

  public void setAccessoryButtonOnClickListener(OnClickListener onClickListener) {
    mAccessoryButton.setOnClickListener(onClickListener);
  }

  public GeoElement getElement() {
    return mElement;
  }

  public void setElement(GeoElement element) {
    mElement = element;
  }
}
