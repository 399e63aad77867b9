/*
 * Sets up the start screen's sign-in buttons and a paged carousel of layouts supplied by the
 * caller, then crossfades the button group in and the logo out. setPresenter stores the listener,
 * looks up the buttons, the view pager and the page indicator, and attaches an adapter that
 * inflates one page per layout resource id. Attaching the view to a window separately schedules
 * the crossfade. Both paths find children by id, so the layout must already be inflated with those
 * ids.
 */
package com.esri.appframework.viewcontrollers.signin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.esri.appframework.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import unnamed.Preconditions;

/**
 * <p>The start view contains a "Sign in" button and an optional "Anonymous sign in" button.</p>
 *
 */
public class StartView extends ConstraintLayout {

  private static final long CROSSFADE_DELAY = 2000;
  private static final long CROSSFADE_DURATION = 1000;

  private ViewPager mViewPager;
  private CirclePageIndicator mPageIndicator;
  private Button mAnonymousSignInButton;

  /**
   * Set by setPresenter and read by both click handlers without a null check, so setPresenter must
   * run before the buttons can be clicked.
   */
  private StartListener mListener;

  /**
   * The Listener for handling main button click events on the Start View
   */
  public interface StartListener {
    void onSignIn();

    void onAnonymousSignIn();
  }

  public StartView(Context context) {
    super(context);
  }

  public StartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Each attach posts a new delayed crossfade, so detaching and reattaching the view schedules it
   * again.
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Start the crossfade after a delay
    postDelayed(new Runnable() {
      public void run() {
        showButtonsAndHideBranding();
      }
    }, CROSSFADE_DELAY);
  }

  /**
   * Presents the StartView with the given layout
   *
   * @param layoutIds the Layout ids
   * @param listener  the listener
   */
  public void setPresenter(List<Integer> layoutIds, StartListener listener) {
    mListener = listener;
    setupButtons();
    setupViewPager(layoutIds);
  }

  public void setAnonymousSignInVisible(boolean visible) {
    if (mAnonymousSignInButton != null) {
      mAnonymousSignInButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  private void showButtonsAndHideBranding() {
    final View esriBranding = findViewById(R.id.eaf_start_view_controller_esri_logo);
    View buttons = findViewById(R.id.eaf_start_view_controller_buttons);

    // Alpha is zeroed before the group becomes visible so it does not show at full opacity before
    // the fade starts.
    buttons.setAlpha(0);
    buttons.setVisibility(View.VISIBLE);
    buttons.animate().alpha(1).setDuration(CROSSFADE_DURATION);
    // The logo is made invisible only once its fade ends; INVISIBLE keeps its space in the layout,
    // unlike GONE.
    esriBranding.animate().alpha(0).setDuration(CROSSFADE_DURATION).setListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        esriBranding.setVisibility(INVISIBLE);
      }
    });
  }

  /**
   * Sets up the buttons
   */
  private void setupButtons() {
    // Setup the sign in button
    Button signInButton = (Button) findViewById(R.id.eaf_start_view_controller_sign_in_button);
    Preconditions.checkState(signInButton != null,
        getClass().getSimpleName() + " 'sign in' button can't be null");
    signInButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onSignIn();
      }
    });

    // Sign in anonymously button
    mAnonymousSignInButton = (Button) findViewById(R.id.eaf_start_view_controller_sign_in_as_guest_button);
    // The anonymous button is optional in the layout, so its listener is attached only when the
    // lookup finds it; setAnonymousSignInVisible likewise does nothing until then.
    if (mAnonymousSignInButton != null) {
      mAnonymousSignInButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          mListener.onAnonymousSignIn();
        }
      });
    }

    mViewPager = (ViewPager) findViewById(R.id.eaf_start_view_controller_viewPager);
    mPageIndicator = (CirclePageIndicator) findViewById(R.id.eaf_start_view_controller_viewPagerIndicator);
  }

  /**
   * Provides views and handles communication between the ViewPager and the Indicator.
   *
   * @param layoutIds the layouts to use for individual pages.
   */
  private void setupViewPager(List<Integer> layoutIds) {
    mViewPager.setAdapter(new StartPagerAdapter(layoutIds));
    mPageIndicator.setViewPager(mViewPager);
  }

  /**
   * Makes one page per layout id, inflating it when the pager asks and removing it when the pager
   * drops it; for example, three ids give three pages, and position 1 inflates the second id.
   */
  class StartPagerAdapter extends PagerAdapter {

    private List<Integer> mLayoutIds;

    public StartPagerAdapter(@NonNull List<Integer> layoutIds) {
      mLayoutIds = layoutIds;
    }

    @Override
    public int getCount() {
      return mLayoutIds == null ? 0 : mLayoutIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      // Inflating without attaching and then adding the view by hand lets the page view itself be
      // returned as the item key, which isViewFromObject compares by identity.
      View view = inflater.inflate(mLayoutIds.get(position), container, false);
      container.addView(view, 0);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
      ((ViewPager) container).removeView((View) item);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return (view == o);
    }
  }
}
