/*
 * Fills a toolbar header with a portal account: the full name becomes the title and the username
 * the subtitle, then an asynchronous thumbnail fetch puts a circular bitmap into the header's
 * image view.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;

import unnamed.PortalAccount;

/**
 * Shows account details (thumbnail, full name and username) inside a simple toolbar.
 */
public class AccountDetailsToolbarView extends SimpleToolbarHeaderView {

  public AccountDetailsToolbarView(Context context) {
    super(context);
  }

  public AccountDetailsToolbarView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AccountDetailsToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public AccountDetailsToolbarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setAccount(@NonNull PortalAccount account) {
    setTitleText(account.getFullname());
    setSubtitleText(account.getUsername());
    // On success and on failure alike the image view ends up visible; a failure or a null bitmap
    // leaves whatever drawable it already had.
    account.fetchThumbnail(new FutureCallback<Bitmap>() {
      @Override
      public void onSuccess(Bitmap result) {
        showThumbnail(result);
      }

      @Override
      public void onFailure(Throwable t) {
        getImageView().setVisibility(View.VISIBLE);
      }

      public void showThumbnail(Bitmap thumbnail) {
        if (thumbnail != null) {
          RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), thumbnail);
          // setCircular clips the bitmap to a circle whose diameter is the bitmap's shorter side.
          drawable.setCircular(true);
          getImageView().setImageDrawable(drawable);
        }
        getImageView().setVisibility(View.VISIBLE);
      }
    });
  }
}
