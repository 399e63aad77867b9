package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.esri.appframework.R;

/**
 * To be used with a ViewController inside a Dialog.
 * Instances of this class can be only instantiated with a
 * {@link ViewControllerDialog.Builder}
 */
public class ViewControllerDialog {

	private ViewControllerDialogFragment mDialogFragment;

	/**
	 * Only the Builder creates instances. The fragment is created right away, so show() can be
	 * called straight after construction.
	 */
	protected ViewControllerDialog(@NonNull ViewController viewController, @NonNull Params params) {
		mDialogFragment = ViewControllerDialogFragment.newInstance(this, viewController, params);
	}

	/**
	 * Shows this dialog
	 */
	public ViewControllerDialog show() {
		mDialogFragment.showDialog();
		return this;
	}

	/**
	 * Closes this dialog.
	 */
	public void dismiss() {
		if (mDialogFragment != null) {
			mDialogFragment.dismiss();
		}
	}

	/**
	 * Checks if this dialog is showing on screen.
	 *
	 * @return True if this dialog is showing, false otherwise.
	 */
	public boolean isShowing() {
		boolean isShowing = false;
		if (mDialogFragment != null) {
			Dialog dialog = mDialogFragment.getDialog();
			if (dialog != null) {
				isShowing = dialog.isShowing();
			}
		}
		return isShowing;
	}

	/**
	 * Listener to be used to override ViewController toolbar's touch listener
	 */
	public interface ToolbarTouchListener {

		/**
		 * Called when a touch event is dispatched to a view.
		 *
		 * @param view The view the touch event has been dispatched to.
		 * @param event The MotionEvent object containing full information
		 * about the event.
		 * @param dialog The view controller dialog that is showing
		 *
		 * @return True if the listener has consumed the event, false
		 * otherwise.
		 */
		boolean onTouch(View view, MotionEvent event, ViewControllerDialog dialog);
	}

	/**
	 * Holds params used when building {@link ViewControllerDialog} with
	 * specific settings
	 */
	public static class Params {

		private boolean               mDismissOnTouchOutside;
		private boolean               mHasToolbar;
		private boolean               mHasCloseButton;
		private int                   mCloseImageResource;
		private int                   mGravity;
		private int                   mAnimationStyle;
		private int                   mStyleRes;
		private DialogInterface.OnDismissListener mDismissListener;
		private ToolbarTouchListener  mToolbarOnTouchListener;
		private Callback2<View>       mOnCreateViewListener;
		private Callback2<Throwable>  mDialogNotShownListener;
		private boolean               mIsFullScreen;

		/**
		 * Phones get a full-screen dialog with a close button, and tablets get neither. Style and
		 * animation stay 0, which the fragment reads as "not set" and skips.
		 */
		private static Params createDefaultParams(Context context) {
			Params p = new Params();
			p.mDismissOnTouchOutside = true;
			p.mHasToolbar = true;
			p.mCloseImageResource = R.drawable.eaf_arrow_back_white_24dp;
			p.mGravity = Gravity.CENTER;
			p.mHasCloseButton = !DeviceUtils.isTablet(context);
			p.mIsFullScreen = !DeviceUtils.isTablet(context);

			return p;
		}

		public DialogInterface.OnDismissListener getDismissListener() {
			return mDismissListener;
		}

		public boolean isDismissOnTouchOutside() {
			return mDismissOnTouchOutside;
		}

		@DrawableRes
		public int getCloseImageResource() {
			return mCloseImageResource;
		}

		@StyleRes
		public int getStyleRes() {
			return mStyleRes;
		}

		public int getGravity() {
			return mGravity;
		}

		public boolean hasToolbar() {
			return mHasToolbar;
		}

		public boolean hasCloseButton() {
			return mHasCloseButton;
		}

		public boolean isFullScreen() {
			return mIsFullScreen;
		}

		public ToolbarTouchListener getToolbarOnTouchListener() {
			return mToolbarOnTouchListener;
		}

		public int getAnimationStyle() {
			return mAnimationStyle;
		}

		public Callback2<View> getOnCreateViewListener() {
			return mOnCreateViewListener;
		}

		public Callback2<Throwable> getDialogNotShownListener() {
			return mDialogNotShownListener;
		}

	}

	public static class Builder {

		private ViewController viewController;
		private Params         params;

		/**
		 * Defaults are read from the host activity here, so the controller must already have a
		 * host with an activity.
		 */
		public Builder(@NonNull ViewController viewController) {
			this.params = Params.createDefaultParams(viewController.getHost().getActivity());
			this.viewController = viewController;
		}

		/**
		 * Sets whether the dialog's toolbar should be hidden or shown.
		 *
		 * @param hasToolbar True if toolbar should be shown, false otherwise.
		 */
		public Builder setHasToolbar(boolean hasToolbar) {
			params.mHasToolbar = hasToolbar;
			return this;
		}

		/**
		 * Sets a listener to be invoked when the dialog is dismissed.
		 *
		 * @param listener The {@link DialogInterface.OnDismissListener}
		 * to
		 * use.
		 */
		public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
			params.mDismissListener = listener;
			return this;
		}

		/**
		 * Sets whether the dialog is canceled when touched outside the
		 * window's
		 * bounds. If setting to true, the dialog is set to be cancelable
		 * if not already
		 * set.
		 *
		 * @param dismissOnTouchOutside
		 * "Whether the dialog should be canceled when touched outside the
		 * window."
		 */
		public Builder setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
			params.mDismissOnTouchOutside = dismissOnTouchOutside;
			return this;
		}

		/**
		 * Sets a close image resource id to be displayed on the toolbar's close
		 * image button. A call to this method only has effect if the dialog
		 * has a close button.
		 *
		 * @param closeImageResource The resource id of an image to use on the
		 * close image button.
		 */
		public Builder setCloseImageResource(@DrawableRes int closeImageResource) {
			params.mCloseImageResource = closeImageResource;
			return this;
		}

		/**
		 * Sets a style to use for the dialog.
		 *
		 * @param styleRes A style resource ID to apply to the Dialog's window.
		 */
		public Builder setStyleRes(@StyleRes int styleRes) {
			// Any non-zero style turns full screen off. The fragment checks the style before full
			// screen, so the style wins even if setFullScreen(true) is called later.
			params.mStyleRes = styleRes;
			params.mIsFullScreen = false;
			return this;
		}

		/**
		 * Sets the gravity of the dialog's window.
		 *
		 * @param gravity Gravity constant for the dialog's window.
		 */
		public Builder setGravity(int gravity) {
			params.mGravity = gravity;
			return this;
		}

		/**
		 * Sets whether the dialog's toolbar should have a close button or not. Only has effect if
		 * dialog has a toolbar.
		 *
		 * @param hasCloseButton True if toolbar should have a close button. False otherwise.
		 */
		public Builder setHasCloseButton(boolean hasCloseButton) {
			params.mHasCloseButton = hasCloseButton;
			return this;
		}

		/**
		 * Has no effect on the theme while a non-zero style resource is set.
		 */
		public Builder setFullScreen(boolean fullScreen) {
			params.mIsFullScreen = fullScreen;
			return this;
		}

		/**
		 * Sets an {@link R.style} animationStyle resource for
		 * the dialog's window.
		 *
		 * @param animationStyle A style resource with the window animations to use.
		 */
		public Builder setAnimationStyle(@StyleRes int animationStyle) {
			params.mAnimationStyle = animationStyle;
			return this;
		}


		/**
		 * Sets a listener which will be called with the dialog's content view once it is created.
		 */
		public Builder setOnCreateViewListener(Callback2<View> listener) {
			params.mOnCreateViewListener = listener;
			return this;
		}

		/**
		 * Sets a listener which will be called when dialog is not shown. Depending on activity
		 * lifecycle this might happen whenever {@link ViewControllerDialog#show()} was called
		 */
		public Builder setDialogNotShownListener(Callback2<Throwable> listener) {
			params.mDialogNotShownListener = listener;
			return this;
		}
		/**
		 * Returns an instance of this dialog built with the params set by
		 * the builder
		 */
		public ViewControllerDialog build() {
			return new ViewControllerDialog(viewController, params);
		}

		/**
		 * Shows the final dialog
		 */
		public ViewControllerDialog showDialog() {
			return build().show();
		}

	}
}
