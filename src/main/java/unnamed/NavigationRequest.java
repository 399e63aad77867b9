/*
 * Describes one push: the controller to show plus enter and exit animator resource ids, with an
 * optional key and saved state. The nested builder fills in the drop-in and drop-out animators as
 * defaults.
 */
package unnamed;

import android.os.Bundle;

import com.esri.appframework.R;

/**
 * Determines what ViewController to open and what animations to use during opening and/or closing.
 */
public class NavigationRequest {

  private static final int DEFAULT_ANIMATOR_RES_ID_IN = R.animator.eaf_drop_in;
  private static final int DEFAULT_ANIMATOR_RES_ID_OUT = R.animator.eaf_drop_out;

  protected int mAnimatorResIdIn;
  protected int mAnimatorResIdOut;
  protected ViewController mViewController;
  protected String mKey;
  protected Bundle mSavedState;

  protected NavigationRequest(ViewController viewController) {
    mViewController = viewController;
  }

  public String getKey() {
    return mKey;
  }

  public ViewController getViewController() {
    return mViewController;
  }

  public int getAnimatorResIdIn() {
    return mAnimatorResIdIn;
  }

  public int getAnimatorResIdOut() {
    return mAnimatorResIdOut;
  }

  public Bundle getSavedState() {
    return mSavedState;
  }

  /**
   * Builds the NavigationRequest.
   */
  public static class NavigationRequestBuilder {

    /**
     * The builder edits a single request in place, so build returns that same instance and later
     * setter calls also change it.
     */
    protected NavigationRequest mNavigationRequest;

    public NavigationRequestBuilder(ViewController viewController) {
      mNavigationRequest = new NavigationRequest(viewController);
      mNavigationRequest.mAnimatorResIdIn = DEFAULT_ANIMATOR_RES_ID_IN;
      mNavigationRequest.mAnimatorResIdOut = DEFAULT_ANIMATOR_RES_ID_OUT;
    }

    /**
     * Passing 0 for either id turns that animation off, because NavigationEntry plays only ids
     * above zero.
     */
    public NavigationRequestBuilder setAnimatorResIds(int in, int out) {
      mNavigationRequest.mAnimatorResIdIn = in;
      mNavigationRequest.mAnimatorResIdOut = out;
      return this;
    }

    public NavigationRequest build() {
      return mNavigationRequest;
    }
  }
}
