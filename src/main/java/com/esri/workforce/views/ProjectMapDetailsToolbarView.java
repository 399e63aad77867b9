/*
 * Toolbar header that fills its title, subtitle and image from an item's details. setDetails sets
 * the texts directly and starts an asynchronous thumbnail load whose callback posts the image to
 * the view's thread.
 */
package com.esri.workforce.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.esri.appframework.views.SimpleToolbarHeaderView;
import com.google.common.util.concurrent.FutureCallback;

import java.text.DateFormat;

import unnamed.BitmapDrawableConverter;
import unnamed.ItemInfo2;

public class ProjectMapDetailsToolbarView extends SimpleToolbarHeaderView {

  public ProjectMapDetailsToolbarView(Context context) {
    super(context);
  }

  public ProjectMapDetailsToolbarView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProjectMapDetailsToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ProjectMapDetailsToolbarView(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setDetails(ItemInfo2 itemInfo) {
    setTitleText(itemInfo.getTitle());
    // The subtitle is the item's creation time formatted with the default locale's date style.
    setSubtitleText(DateFormat.getDateInstance().format(itemInfo.getCreated().getTime()));
    itemInfo.loadThumbnail(createThumbnailCallback());
  }

  /**
   * Protected so a subclass can supply different thumbnail handling.
   */
  protected FutureCallback<Bitmap> createThumbnailCallback() {
    return new FutureCallback<Bitmap>() {
      @Override
      public void onSuccess(Bitmap thumbnail) {
        showThumbnail(thumbnail);
      }

      @Override
      public void onFailure(Throwable t) {

      }

      public void showThumbnail(final Bitmap thumbnail) {
        // A null thumbnail leaves the current image untouched.
        if (thumbnail != null) {
          post(new Runnable() {
            @Override
            public void run() {
              Drawable drawable = BitmapDrawableConverter.toDrawable(thumbnail);
              setImageDrawable(drawable);
            }
          });
        }
      }
    };
  }
}
