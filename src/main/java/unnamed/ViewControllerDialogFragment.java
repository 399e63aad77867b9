/*
 * DialogFragment that shows one ViewController in a dialog configured by
 * ViewControllerDialog.Params. showDialog adds it to the host activity's support fragment manager
 * on the back stack. onCreateDialog picks the window style, and onCreateView builds the
 * controller's view with a host extended by this fragment's child fragment manager. onDestroyView
 * destroys the controller and drops it. Once that has happened there is nothing to rebuild, and a
 * later onResume dismisses the fragment.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.esri.appframework.R;
import com.esri.appframework.views.ToolbarContainerView;

public class ViewControllerDialogFragment extends DialogFragment {

	private static final String TAG = ViewControllerDialogFragment.class.getSimpleName();

	private ViewControllerDialog mViewControllerDialog;
	private ViewControllerDialog.Params mParams;
	private ViewController mViewController;

	public static ViewControllerDialogFragment newInstance(
			ViewControllerDialog viewControllerDialog,
			ViewController viewController, ViewControllerDialog.Params params) {

		ViewControllerDialogFragment fragment = new ViewControllerDialogFragment(viewControllerDialog);
		fragment.mParams = params;
		fragment.mViewController = viewController;
		fragment.setRetainInstance(true);
		return fragment;
	}

	public ViewControllerDialogFragment(ViewControllerDialog viewControllerDialog) {
		mViewControllerDialog = viewControllerDialog;
	}

	/**
	 * The system rebuilds a shown dialog this way after it ended the process. With default params
	 * and no controller, the dialog then closes on resume.
	 */
	public ViewControllerDialogFragment() {
		// Plain Params leave every flag false, every resource zero and every listener null.
		// onCreateDialog therefore uses the plain or tablet style.
		mParams = new ViewControllerDialog.Params();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mViewController == null) {
			dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			// Clearing the dismiss message keeps the dialog's destruction along with the view from
			// being reported as a dismissal of this retained fragment.
			getDialog().setDismissMessage(null);
		}

		if (mViewController != null) {
			// Dropping the reference makes a later onCreateView return null.
			mViewController.destroyView();
			mViewController = null;
		}
		super.onDestroyView();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a controller there is nothing to build; onResume then closes the dialog.
		if (mViewController == null) {
			return null;
		}
		View view = createContentView(container);

		// The listener receives the built content view before the fragment attaches it to the
		// dialog.
		if (mParams.getOnCreateViewListener() != null) {
			mParams.getOnCreateViewListener().onResult(view);
		}
		return view;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle bundle) {
		Dialog dialog;
		// Styles are checked in priority order: explicit style, then full screen, then tablet
		// style, else the default theme. setStyleRes also clears full screen, so a nonzero style
		// always wins.
		if (mParams.getStyleRes() != 0) {
			dialog = new AppCompatDialog(getActivity(), mParams.getStyleRes());
		} else if (mParams.isFullScreen()) {
			dialog = new AppCompatDialog(getActivity(), R.style.eaf_full_screen_dialog);
		} else {
			if (DeviceUtils.isTablet((Context) getActivity())) {
				dialog = new AppCompatDialog(getActivity(), R.style.eaf_tablet_default_dialog);
			} else {
				dialog = new AppCompatDialog(getActivity());
			}
		}
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(
                    DialogInterface dialogInterface,
                    int keyCode,
                    KeyEvent keyEvent) {
                // Back is handled only on key release and only when the controller consumes it.
                // Returning false leaves the dialog's default back handling in place.
                return keyEvent.getAction() == KeyEvent.ACTION_UP
                       && keyCode == KeyEvent.KEYCODE_BACK
                       && mViewController != null
                       && mViewController.onBackPressed();
			}
		});

		// Must run before content is set, and content is only set later, when the fragment
		// attaches its view.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(mParams.isDismissOnTouchOutside());
		dialog.getWindow().setGravity(mParams.getGravity());

		if (mParams.getAnimationStyle() != 0) {
			dialog.getWindow().getAttributes().windowAnimations = mParams.getAnimationStyle();
		}
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);
		// Super runs first so the fragment's own dismissal completes before the caller's listener.
		if (mParams.getDismissListener() != null) {
			mParams.getDismissListener().onDismiss(dialogInterface);
		}
	}

	public void showDialog() {
		Activity dialogActivity = mViewController.getHost().getActivity();
		if (!(dialogActivity instanceof AppCompatActivity)) {
			// Only an AppCompatActivity supplies the support fragment manager used below. Any
			// other host throws before anything is shown.
			throw new IllegalArgumentException("ViewControllerDialog only supports AppCompatActivity");
		}

		FragmentManager fragmentManager = ((AppCompatActivity) dialogActivity).getSupportFragmentManager();
		try {
			// Committing after the activity has saved its state throws IllegalStateException. That
			// exception is logged and passed to the not-shown listener instead of crashing.
			show(fragmentManager.beginTransaction().addToBackStack(TAG), TAG);
		} catch (IllegalStateException ex) {
			Log.w(TAG, "IllegalStateException when trying to show dialog", ex);
			if (mParams.getDialogNotShownListener() != null) {
				mParams.getDialogNotShownListener().onResult(ex);
			}
		}
	}

	private View createContentView(ViewGroup container) {
		DependencyContainer.ContainerBuilder containerBuilder = new DependencyContainer.ContainerBuilder(
				mViewController.getHost());
		// The controller's host then resolves FragmentManager to this fragment's child manager.
		containerBuilder.addDependency(FragmentManager.class, getChildFragmentManager());
		View contentView;

		mViewController.setHost(containerBuilder.build());
		// Navigation controllers and toolbar providers bring their own toolbar, which gets the
		// dialog settings. Any other controller is wrapped in the dialog layout.
		if (mViewController instanceof NavigationController) {
			contentView = mViewController.createView(container, null);
			Toolbar toolbar = ((NavigationController) mViewController).getToolbarAt(0);
			configureToolbar(toolbar);
		} else if (mViewController instanceof ToolbarProvider) {
			contentView = mViewController.createView(container, null);
			Toolbar toolbar = ((ToolbarProvider) mViewController).getToolbar();
			configureToolbar(toolbar);
		} else {
			contentView = inflateDialogView(container, mViewController);
		}

		return contentView;
	}

	private View inflateDialogView(ViewGroup container, @NonNull ViewController viewController) {
		// With a non-null container as root, inflate attaches the layout and returns the
		// container, not the inflated layout.
		View view = viewController.getHost().getLayoutInflater().inflate(R.layout.eaf_dialog, container);
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.eaf_dialog_container);
		final ToolbarContainerView toolbarContainer = (ToolbarContainerView) view.findViewById(R.id.eaf_extended_height_toolbar_container);
		// Wraps the host that already carries the child fragment manager and adds the toolbar
		// container and the fab to it.
		DependencyContainer.ContainerBuilder containerBuilder = new DependencyContainer.ContainerBuilder(
				mViewController.getHost());
		containerBuilder.addDependency(toolbarContainer);
		final FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.eaf_dialog_toolbar_fab);
		if (toolbarContainer != null && fab != null) {
			containerBuilder.addDependency(fab);

			// On the first layout, enlarge the toolbar container if the fab is shown
			fab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override public void onGlobalLayout() {
					if (fab.isShown()) {
						ViewGroup.LayoutParams params = toolbarContainer.getLayoutParams();
						params.height = getResources().getDimensionPixelSize(R.dimen.eaf_dialog_toolbar_height_with_fab);
						toolbarContainer.setLayoutParams(params);
					}
					// Removes itself after the first layout, so the height check runs only once.
					fab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
		mViewController.setHost(containerBuilder.build());
		// The host is set before createView, so these dependencies are already in place while the
		// controller builds its view.
		layout.addView(mViewController.createView(layout, null));
		Toolbar toolbar = toolbarContainer.getToolbar();
		configureToolbar(toolbar);
		return view;
	}

	/**
	 * Sets up the {@link Toolbar} to be configured according to the
	 * dialog's params.
	 *
	 * @param toolbar The {@link Toolbar} to configure.
	 */
	private void configureToolbar(Toolbar toolbar) {
		if (toolbar != null) {
			if (!mParams.hasToolbar()) {
				toolbar.setVisibility(View.GONE);
			} else if (mParams.hasCloseButton()) {
				toolbar.setNavigationIcon(mParams.getCloseImageResource());
				toolbar.setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

				final ViewControllerDialog.ToolbarTouchListener toolbarOnTouchListener = mParams
						.getToolbarOnTouchListener();
				if (toolbarOnTouchListener != null) {
					toolbar.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return toolbarOnTouchListener.onTouch(v, event, mViewControllerDialog);
						}
					});
				}
			}
		}
	}


}
