/*
 * Frame layout that lets its children receive touches until the finger moves vertically farther
 * than the paging touch slop, then takes the rest of the gesture, so children receive a cancel.
 */
package com.esri.workforce.views;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class EventPassThroughFrameLayout extends FrameLayout
{
  private float downY;
  private int touchSlop;

  public EventPassThroughFrameLayout(Context context)
  {
    super(context);
    this.initTouchSlop();
  }

  public EventPassThroughFrameLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.initTouchSlop();
  }

  private void initTouchSlop()
  {
    ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
    // Paging slop is a larger threshold than the standard touch slop and is scaled for screen
    // density.
    this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
  }

  // Intercept the gesture once the vertical drag exceeds the paging touch slop
  @Override public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    switch (ev.getAction() & MotionEvent.ACTION_MASK)
    {
      case MotionEvent.ACTION_DOWN:
      {
        this.downY = ev.getY();
        break;
      }
      case MotionEvent.ACTION_MOVE:
      {
        // Example: with a slop of 16 px and a down at y=100, a move to y=110 stays with the
        // children and a move to y=120 is intercepted; horizontal movement never counts.
        if (Math.abs(ev.getY() - downY) > touchSlop)
        {
          return true;
        }
        break;
      }
    }

    return super.onInterceptTouchEvent(ev);
  }
}
