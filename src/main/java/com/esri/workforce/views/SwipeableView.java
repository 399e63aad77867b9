package com.esri.workforce.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.esri.workforce.R;

import unnamed.DeviceUtils;

/**
 * A top view that slides horizontally over a bottom view to reveal it. A top view X of 0 is closed
 * and the behavior's swipe width is open. The slide direction follows the layout direction.
 */
public abstract class SwipeableView extends FrameLayout
{
    @SuppressWarnings("unused")
    private static final String TAG = SwipeableView.class.getSimpleName();

    private ViewGroup topContainer;
    private ViewGroup bottomContainer;

    private View topView;
    private View bottomView;

    private boolean swipeable;
    private boolean swipedOpen;
    private ObjectAnimator swipeAnimator;

    private GestureDetector gestureDetector;
    private SwipeListener swipeListener;
    private OnClickListener topClickListener;
    private OnClickListener bottomClickListener;

    private SwipeBehavior swipeBehavior;

    /**
     * Holds all the direction-specific math so the gesture code stays the same for both
     * directions. With the left behavior, the open positions and the swipe width are negative.
     */
    interface SwipeBehavior
    {
        float getSwipeWidth();
        boolean isPartiallyOpen();
        boolean isOpeningDirection(float currentXPosition);
        boolean canMove(float currentXPosition, float distanceX);
        float clampOffset(float topViewTranslationX, float distanceX);
        float getFlingDistance(MotionEvent start, MotionEvent macguffins);
        float getDragDistance(MotionEvent start, MotionEvent macguffins);
    }

    public interface SwipeListener
    {
        void onSwipe(SwipeableView v, boolean isOpen);
    }

    public SwipeableView(Context context)
    {
        super(context);
        initViews();
    }

    public SwipeableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SwipeableView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwipeableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    protected void initViews()
    {
        inflate(getContext(), R.layout.swipeable_view, this);

        // Created before the gesture detector and the touch listener, because both read
        // swipeBehavior on every event.
        swipeBehavior = createBehavior();
        gestureDetector = new GestureDetector(getContext(), createGestureListener());

        topContainer = (ViewGroup) findViewById(R.id.swipeable_view_top_container);
        // getTopView() calls the abstract createTopView() while the super constructor is still
        // running, so subclass field initializers have not run yet when a subclass builds its
        // views.
        topContainer.addView(getTopView());

        bottomContainer = (ViewGroup) findViewById(R.id.swipeable_view_bottom_container);
        bottomContainer.addView(getBottomView());

        // Make the top view clickable so it receives touch events.
        getTopView().setClickable(true);

        // Allow swipe gesture to work anywhere on the top view by ensuring touches on it
        // are forwarded to the gesture listener.
        getTopView().setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Forward all view touch events to top view
                getTopView().onTouchEvent(event);

                // Check the gesture detector to see if the swipe event results in an open/close
                boolean consumed = gestureDetector.onTouchEvent(event);

                // GestureDetector has no callback for a finger lifted after a slow drag. Without
                // this, the top view would stay stuck partly open.
                if ( !consumed )
                {
                    // If no gesture was performed by the gesture detector, check to see if touch
                    // event ended and a swipe is still in progress. If it has, settle the swipe to
                    // its closest position
                    if (
                            (event.getActionMasked() == MotionEvent.ACTION_UP ||
                             event.getActionMasked() == MotionEvent.ACTION_CANCEL) &&
                            isSwiping()
                    )
                    {
                        settle();
                        consumed = true;
                    }
                }

                return consumed;
            }
        });

        setSwipeable(true);
    }

    // Raise exception when attempting to set an OnClickListener on this base class. Implementing
    // classes should be setting TopView/BottomView listeners if that's needed.
    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // Always throws. Clicks are handled only through the top and bottom listeners.
        throw new RuntimeException("Cannot set view click listener, instead set Top or Bottom " +
                                   "OnClickListener");
    }

    public OnClickListener getTopClickListener()
    {
        return topClickListener;
    }

    /**
     * Only stored here. It is invoked from onSingleTapUp, and only while the top view is fully
     * closed.
     */
    public void setTopClickListener(OnClickListener topClickListener)
    {
        this.topClickListener = topClickListener;
    }

    public OnClickListener getBottomClickListener()
    {
        return bottomClickListener;
    }

    public void setBottomClickListener(OnClickListener bottomClickListener)
    {
        this.bottomClickListener = bottomClickListener;
        // Set directly on the bottom view, because the bottom view has no gesture handling of its
        // own. Passing null removes it.
        getBottomView().setOnClickListener(getBottomClickListener());
    }

    public SwipeListener getSwipeListener()
    {
        return swipeListener;
    }

    public void setSwipeListener(SwipeListener swipeListener)
    {
        this.swipeListener = swipeListener;
    }

    public boolean isSwipeable()
    {
        return swipeable;
    }

    public void setSwipeable(boolean swipeable)
    {
        // Disabling snaps the top view back at once, with no animation and no SwipeListener call.
        this.swipeable = swipeable;

        // Move the view back into position if swipe is disabled
        if ( !swipeable )
        {
            resetPosition();
        }
    }

    /**
     * Returns true if the top view is in the open position, false otherwise.
     */
    public boolean isOpen()
    {
        return getTopView().getX() == getMaxSwipePosition();
    }

    /**
     * Returns the top view, lazy initializing it if necessary.
     * @return topView
     */
    protected View getTopView()
    {
        if ( topView == null )
        {
            topView = createTopView();
        }

        return topView;
    }

    /**
     * Returns the bottom view, lazy initializing it if necessary.
     * @return bottomView
     */
    protected View getBottomView()
    {
        if ( bottomView == null )
        {
            bottomView = createBottomView();
        }

        return bottomView;
    }

    public ViewGroup getTopContainerView()
    {
        return topContainer;
    }

    public ViewGroup getBottomContainerView()
    {
        return bottomContainer;
    }

    /**
     * Performs an open swipe.
     */
    public void open()
    {
        animateOpen(null);
    }

    /**
     * Performs a close swipe.
     */
    public void close()
    {
        animateClose(null);
    }

    /**
     * Runs an open animation with the given callback attached.
     */
    public void animateOpen(final Animator.AnimatorListener animatorListener)
    {
        animateTo(animatorListener, getMaxSwipePosition());
    }

    /**
     * Runs a close animation with the given callback attached.
     */
    public void animateClose(final Animator.AnimatorListener animatorListener)
    {
        animateTo(animatorListener, 0);
    }

    /**
     * Runs an animation to the given position, attaching the given callback.
     */
    private void animateTo(final Animator.AnimatorListener animatorListener, float destinationX)
    {
        // While an animation runs, new requests are dropped and the given listener is never
        // called.
        if ( swipeAnimator != null && swipeAnimator.isRunning() ) return;

        // Return early if the top view is already in the destination position. Notify
        // observers.
        if ( getTopView().getX() == destinationX )
        {
            notifySwipeListener();

            if ( animatorListener != null )
            {
                animatorListener.onAnimationEnd(null);
            }

            return;
        }

        // Animates translationX from the current X over 150 ms.
        swipeAnimator = ObjectAnimator.ofFloat(getTopView(), "translationX", getTopView().getX(), destinationX)
                                      .setDuration(150);

        swipeAnimator.setInterpolator(new DecelerateInterpolator());

        if ( animatorListener != null )
        {
            swipeAnimator.addListener(animatorListener);
        }

        // Added after the caller's listener, so the caller's onAnimationEnd runs first.
        swipeAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                notifySwipeListener();
                // Clearing this lets the next animateTo call start.
                swipeAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                onAnimationEnd(animation);
            }
        });

        swipeAnimator.start();
    }

    /**
     * Moves the top view to the open position, waiting for layout if necessary.
     */
    protected void restoreSwipePosition()
    {
        // Before layout the bottom view's measured width is 0, so the open position would wrongly
        // be 0.
        if ( ViewCompat.isLaidOut(this) )
        {
            getTopView().setX(getMaxSwipePosition());
        } else
        {
            // If the view isn't laid out yet, post the change so it runs after the view is laid
            // out.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    getTopView().setX(getMaxSwipePosition());
                }
            });
        }
    }

    /**
     * Jumps to closed without animating and without notifying the SwipeListener.
     */
    protected void resetPosition()
    {
        getTopView().setX(0);
    }

    /**
     * @return the max translation x value for the top view based upon whether views are swipeable.
     */
    private float getMaxSwipePosition()
    {
        // When swiping is disabled, open and close both target 0.
        return !isSwipeable() ? 0 : swipeBehavior.getSwipeWidth();
    }

    private boolean isSwiping()
    {
        // True only strictly between closed and open, so a view resting at either end is not
        // settled again.
        return swipeBehavior.isPartiallyOpen();
    }

    private boolean dispatchTopClick()
    {
        boolean handled = false;

        if ( topClickListener != null )
        {
            handled = true;
            topClickListener.onClick(getTopView());
        }

        return handled;
    }

    /**
     * Notify registered observers of event.
     */
    private void notifySwipeListener()
    {
        if ( swipeListener != null )
        {
            swipeListener.onSwipe(this, isOpen());
        }
    }

    /**
     * Opens or closes the top view based on latest swipe direction, from any position.
     */
    private void settle()
    {
        // swipedOpen comes from the net direction of the last drag, or from a decisive fling.
        if ( swipedOpen )
        {
            open();
        } else
        {
            close();
        }
    }

    private GestureDetector.SimpleOnGestureListener createGestureListener()
    {
        return new GestureDetector.SimpleOnGestureListener()
        {
            // Per-gesture state. onDown resets it at the start of each touch.
            private boolean scrolling;
            private float lastRawX;
            private float accumulatedDelta = 0.0f;

            @Override
            public boolean onScroll(MotionEvent start, MotionEvent macguffins, float distanceX, float distanceY)
            {
                boolean consumed = false;

                // Unless a scroll is already in progress, ignore scrolls that are mostly vertical.
                if ( scrolling || !(Math.abs(start.getY() - macguffins.getY()) > 250 || Math.abs(start.getX() - macguffins.getX()) < 50) )
                {
                    if ( isSwipeable() )
                    {
                        scrolling = true;

                        // Calculate the swiped distance since the last event.
                        float delta = lastRawX - macguffins.getRawX();
                        lastRawX = macguffins.getRawX();
                        float currentXPosition = getTopView().getX();
                        float newXPosition = computeTargetX(delta);

                        // Nothing to move if the position wouldn't change, but still consume the event.
                        if ( currentXPosition == newXPosition )
                        {
                            consumed = true;

                        } else
                        {
                            // The sum since onDown sets the direction, so a small backward jitter
                            // at the end of a long swipe does not reverse it.
                            accumulatedDelta += delta;
                            swipedOpen = swipeBehavior.isOpeningDirection(accumulatedDelta);

                            // Move the top view
                            getTopView().setX(newXPosition);
                            consumed = true;
                        }
                    }

                } else
                {
                    // Ignore mostly vertical scrolling.
                    consumed = false;
                }

                return consumed;
            }

            /**
             * Computes the target position for the top view, clamped to the range the view
             * allows.
             */
            private float computeTargetX(float distanceX)
            {
                float currentXPosition = getTopView().getX();

                // Outside the allowed range the position is clamped. For example, with the left
                // behavior and width 200 the range is [-200, 0], so x -190 with delta 20 gives
                // -200, not -210.
                if ( swipeBehavior.canMove(currentXPosition, distanceX) )
                {
                    return currentXPosition - distanceX;
                } else
                {
                    return swipeBehavior.clampOffset(currentXPosition, distanceX);
                }
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent macguffins, float velocityX, float velocityY)
            {
                // Ignore flings that are mostly vertical.
                if ( Math.abs(start.getY() - macguffins.getY()) > 250 )
                {
                    return false; // ignore
                }

                if ( Math.abs(velocityX) < Math.abs(velocityY) )
                {
                    return false; // ignore
                }

                if ( isSwipeable() )
                {
                    // A long and fast enough fling decides whether the view opens or closes.
                    boolean longDrag = swipeBehavior.getDragDistance(start, macguffins) > 120;
                    boolean longFling = Math.abs(velocityX) > 200;
                    if ( longDrag && longFling )
                    {
                        swipedOpen = true;
                    } else if ( swipeBehavior.getFlingDistance(start, macguffins) > 120 && longFling )
                    {
                        swipedOpen = false;
                    }

                    settle();

                    return true;

                } else
                {
                    return false; // ignore
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                // Check to see if a click was performed on the top view
                boolean consumed = false;

                // Exactly 0 means closed. At any other offset, a tap closes the view instead of
                // clicking it.
                if ( getTopView().getX() == 0 )
                {
                    consumed = dispatchTopClick();

                } else // Swipe is open. Close on tap.
                {
                    close();
                    consumed = true;
                }

                return consumed;
            }

            @Override
            public boolean onDown(MotionEvent e)
            {
                lastRawX = e.getRawX();
                accumulatedDelta = 0;
                scrolling = false;
                // Returning true claims the gesture, so the later move and up events reach the
                // detector.
                return true;
            }
        };
    }

    private SwipeBehavior createBehavior()
    {
        // Left-to-right layouts slide the top view left (negative X). Right-to-left layouts slide
        // it right.
        if ( !DeviceUtils.isRightToLeft(getContext()) )
        {
            return new LeftSwipeBehavior();

        } else
        {
            return new RightSwipeBehavior();
        }
    }

    /**
     * Open positions lie in [0, bottom view width].
     */
    class RightSwipeBehavior implements SwipeBehavior
    {
        @Override
        public float getSwipeWidth()
        {
            return getBottomView().getMeasuredWidth();
        }

        @Override
        public boolean isPartiallyOpen()
        {
            return getTopView().getX() > 0 && getTopView().getX() < getSwipeWidth();
        }

        @Override
        public boolean isOpeningDirection(float currentPosition)
        {
            // A negative net delta means the finger moved right, which opens in this direction.
            return currentPosition < 0;
        }

        @Override
        public boolean canMove(float currentPosition, float distance)
        {
            float x = currentPosition - distance;

            return x >= 0 && x <= getSwipeWidth();
        }

        @Override
        public float clampOffset(float currentPosition, float distance)
        {
            return Math.min(Math.max(0, currentPosition - distance), getSwipeWidth());
        }

        @Override
        public float getFlingDistance(MotionEvent start, MotionEvent delta)
        {
            return start.getX() - delta.getX();
        }

        @Override
        public float getDragDistance(MotionEvent start, MotionEvent delta)
        {
            return delta.getX() - start.getX();
        }
    }

    /**
     * Open positions lie in [-bottom view width, 0].
     */
    class LeftSwipeBehavior implements SwipeBehavior
    {
        @Override
        public float getSwipeWidth()
        {
            return getBottomView().getMeasuredWidth() * -1;
        }

        @Override
        public boolean isPartiallyOpen()
        {
            return getTopView().getX() < 0 && getTopView().getX() > getSwipeWidth();
        }

        @Override
        public boolean isOpeningDirection(float currentPosition)
        {
            // A positive net delta means the finger moved left, which opens in this direction.
            return currentPosition > 0;
        }

        @Override
        public boolean canMove(float currentPosition, float distance)
        {
            float x = currentPosition - distance;

            return x <= 0 && x >= getSwipeWidth();
        }

        @Override
        public float clampOffset(float currentPosition, float distance)
        {
            return Math.max(Math.min(0, currentPosition - distance), getSwipeWidth());
        }

        @Override
        public float getFlingDistance(MotionEvent start, MotionEvent delta)
        {
            return delta.getX() - start.getX();
        }

        @Override
        public float getDragDistance(MotionEvent start, MotionEvent delta)
        {
            return start.getX() - delta.getX();
        }
    }

    /**
     * Asks implementing class to create the top view which is visible by default. This view is
     * setup to handle touch events.
     */
    protected abstract View createTopView();

    /**
     * Asks implementing class to create the bottom view which will be revealed by swiping the
     * top view.
     */
    protected abstract View createBottomView();
}
