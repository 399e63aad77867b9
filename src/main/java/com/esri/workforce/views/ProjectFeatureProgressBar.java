/*
 * Progress indicator tied to one project feature: it listens for the feature's "isCommitting"
 * property and compares the reported status names against a configured set of progress properties.
 * When any name matches, the bar becomes visible after a one-second delay; otherwise any pending
 * show is cancelled and the bar is hidden. The listener is registered when a feature is set or the
 * view is attached, and removed when the feature is replaced or the view is detached.
 */
package com.esri.workforce.views;

import android.content.Context;
import android.util.AttributeSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import unnamed.CollectionUtils;
import unnamed.DeviceUtils;
import unnamed.FeatureItem2;

/**
 * Progress indicator for displaying and hiding progress on a project item based on the project item properties. The
 * progress indicator is shown only after a delay.
 */
public class ProjectFeatureProgressBar extends MaterialProgressBar implements PropertyChangeListener {

  /**
   * One second (1000 ms) delay before the bar appears.
   */
  private static final long visibilityDelayMillis = TimeUnit.SECONDS.toMillis(1);

  private FeatureItem2 projectFeature;
  /**
   * Status names that count as "in progress"; setupVisibility tests incoming statuses against this
   * set.
   */
  private Collection<String> progressProperties;
  /**
   * A single shared instance, so removeCallbacks can cancel a delayed show that has not run yet.
   */
  private final Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      setVisibility(VISIBLE);
    }
  };

  public ProjectFeatureProgressBar(Context context) {
    super(context);
  }

  public ProjectFeatureProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProjectFeatureProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ProjectFeatureProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setPropertiesForProgressIndication(Collection<String> properties) {
    this.progressProperties = properties;
  }

  /**
   * Unregisters from the previous feature before switching; a null feature cancels any pending
   * show and hides the bar at once.
   */
  public void setProjectFeature(FeatureItem2 projectFeature) {
    if (this.projectFeature != null) {
      this.projectFeature.removePropertyListener("isCommitting", this);
    }

    this.projectFeature = projectFeature;

    if (this.projectFeature == null) {
      removeCallbacks(showRunnable);
      setVisibility(INVISIBLE);
    } else {
      this.projectFeature.addPropertyListener("isCommitting", this);
      setupVisibility(this.projectFeature.getAttributeNames());
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    // The new value of the property event is treated as the feature's current collection of status
    // names.
    final Collection<String> statuses = (Collection<String>) event.getNewValue();
    setupVisibility(statuses);
  }

  private void setupVisibility(final Collection<String> statuses) {
    // Events can arrive off the UI thread, so the visibility change runs there. For example,
    // statuses {a, c} with progress properties {a, b} match on a, and the bar shows after one
    // second unless a non-matching update cancels it first.
    DeviceUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (CollectionUtils.containsAny(statuses, progressProperties)) {
          postDelayed(showRunnable, visibilityDelayMillis);
        } else {
          removeCallbacks(showRunnable);
          setVisibility(INVISIBLE);
        }
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Re-registers on reattach and re-evaluates from the feature's current attribute names, since
    // updates missed while detached were not heard.
    if (projectFeature != null) {
      projectFeature.addPropertyListener("isCommitting", this);
      setupVisibility(this.projectFeature.getAttributeNames());
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (projectFeature != null) {
      projectFeature.removePropertyListener("isCommitting", this);
    }
  }
}
