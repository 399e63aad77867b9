/*
 * Row in a project list showing a project's thumbnail beside its title, inflated horizontally from
 * its own layout. bindProject fills the row from the project's portal item, setting the title at
 * once and loading the thumbnail through a shared cache.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.workforce.R;

import unnamed.FutureCallbackAdapter;
import unnamed.ThumbnailCache;
import unnamed.WorkerMapModel;

public class SimpleProjectView extends LinearLayout {

  private ImageView imageView;
  private TextView titleTextView;

  public SimpleProjectView(Context context) {
    super(context);
    initViews();
  }

  public SimpleProjectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public SimpleProjectView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  @TargetApi(21)
  public SimpleProjectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  /**
   * Every constructor calls this, so both child views exist before bindProject is used.
   */
  private void initViews() {
    setOrientation(HORIZONTAL);
    inflate(getContext(), R.layout.simple_project_view, this);
    imageView = (ImageView) findViewById(R.id.project_drawer_image_view);
    titleTextView = (TextView) findViewById(R.id.project_drawer_text_view);
  }

  public void bindProject(@NonNull WorkerMapModel project) {
    PortalItem portalItem = project.getPortalItem();
    // When the project has no portal item nothing is changed, so a reused row keeps its previous
    // title and image.
    if (portalItem != null) {
      titleTextView.setText(portalItem.getTitle());
      ThumbnailCache.getInstance().load(portalItem, new FutureCallbackAdapter() {
        @Override
        public void onSuccess(Object result) {
          // The cache delivers an untyped result, which is cast to Bitmap here.
          showThumbnail((Bitmap) result);
        }

        public void showThumbnail(Bitmap thumbnail) {
          imageView.setImageBitmap(thumbnail);
        }

        @Override
        public void onFailure(Throwable t) {
          // Failures fall through to the adapter's own onFailure handling.
          super.onFailure(t);
        }
      });
    }
  }
}
