/*
 * Browses item collections in a list with a one-time welcome card. createView styles the search
 * cursor, sets the no-content layout and attaches the drawer toggle to the toolbar. Visibility
 * changes attach the toggle again or detach it. After data providers are released, a welcome inset
 * item is added when a flag in private shared preferences says it has not been shown. Its close
 * and okay buttons remove it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.esri.workforce.R;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

public class ProjectBrowseViewController extends BrowseController implements ViewController.VisibilityListener {

	/**
	 * Null until first read from preferences, then cached so preferences are read once per
	 * instance. Set to false once the card is added, so later releases in this instance skip it.
	 */
	private Boolean welcomeShown = null;

	public ProjectBrowseViewController(String title, List<ItemCollection> group, BrowseItemListener listener) {
		super(title, group, listener);
	}

	public ProjectBrowseViewController(String title, ItemCollection itemCollection, BrowseItemListener listener) {
		this(title, Collections.singletonList(itemCollection), listener);
	}

	@Override
	public View createView(ViewGroup container, Bundle savedInstanceState) {
		View view = super.createView(container, savedInstanceState);

		mBrowseViewControllerView.setSearchViewStyler(new DefaultSearchViewConfigurer() {
			@Override
			public void configure(@NonNull SearchView searchView) {
				super.configure(searchView);
				SearchViewStyler.setCursorDrawable(searchView, R.drawable.eaf_search_view_widget_cursor);
			}
		});

		setNoContentLayoutId(R.layout.project_browse_no_content);

		DrawerToggleHelper drawerToggleHelper = getHost().getDependency(DrawerToggleHelper.class);
		drawerToggleHelper.attachToolbar(getHost().getActivity(), getToolbar());

		setupToolbar();
		return view;
	}

	@Override
	protected void releaseDataProviders() {
		super.releaseDataProviders();
		if (shouldShowWelcome()) {
			addInsetItem(new WelcomeAdapter());
			// The flag is written as soon as the card is added, not when it is dismissed, so the
			// card appears once even if the user never taps it.
			getPreferences().edit().putBoolean("keyHasBeenShown", true).apply();
			welcomeShown = false;
		}
	}

	private boolean shouldShowWelcome() {
		if (welcomeShown == null) {
			// Inverted read: a missing key gives false, so welcomeShown becomes true and the card
			// is shown.
			welcomeShown = !getPreferences().getBoolean("keyHasBeenShown", false);
		}
		return welcomeShown;
	}

	@Override
	public void onVisibilityChanging(ViewController viewController, int newVisibility) {
		super.onVisibilityChanging(viewController, newVisibility);

		DrawerToggleHelper drawerToggleHelper = getHost().getDependency(DrawerToggleHelper.class);

		// The toggle is attached only for VISIBLE; any other visibility, INVISIBLE as well as
		// GONE, detaches it.
		if (newVisibility == View.VISIBLE) {
			Log.d(TAG, "onVisibilityChanging: VISIBLE");
			drawerToggleHelper.attachToolbar(getActivity(), getToolbar());
		} else {
			Log.d(TAG, "onVisibilityChanging: GONE");
			drawerToggleHelper.detachToolbar(getToolbar());
		}
	}

	@Override
	@Subscribe
	public void onActivityResultEventReceived(@NonNull ActivityResultEvent ev) {
		super.onActivityResultEventReceived(ev);
	}

	/**
	 * Reads and writes both use this one fixed file name in private mode, so the flag persists
	 * across launches.
	 */
	private SharedPreferences getPreferences() {
		return getHost().getActivity().getSharedPreferences("com.esri.workforce.viewcontrollers.project" +
				".ProjectBrowseViewController", Context.MODE_PRIVATE);
	}

	/**
	 * Inset list item that inflates the welcome layout and removes itself when either button is
	 * tapped.
	 */
	class WelcomeAdapter extends SelectableItem {

		private View.OnClickListener clickListener;

		private WelcomeAdapter() {
		}

		@Override
		public int getLayoutResId() {
			return R.layout.welcome_browse_recycler_item;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolder(View view) {
			WelcomeViewHolder welcomeViewHolder = new WelcomeViewHolder(view);
			welcomeViewHolder.closeView.setOnClickListener(getClickListener());
			welcomeViewHolder.okayView.setOnClickListener(getClickListener());

			return welcomeViewHolder;
		}

		/**
		 * One lazily created listener is shared by both buttons; a tap removes this adapter from
		 * the controller's inset items.
		 */
		private View.OnClickListener getClickListener() {
			if (clickListener == null) {
				clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ProjectBrowseViewController.this.removeInsetItem(WelcomeAdapter.this);
					}
				};
			}
			return clickListener;
		}

		class WelcomeViewHolder extends RecyclerView.ViewHolder {

			private View okayView;
			private View closeView;

			public WelcomeViewHolder(View itemView) {
				super(itemView);
				okayView = itemView.findViewById(R.id.welcome_browse_okay_textView);
				closeView = itemView.findViewById(R.id.welcome_browse_close_imageView);
			}
		}

	}

}
