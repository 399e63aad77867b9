package unnamed;

import android.util.Log;
import android.view.MenuItem;

import com.esri.arcgisruntime.mapping.ArcGISMap;

/**
 * Base class for a map tool that can be activated and deactivated and may provide a menu. This base class does very
 * little, however extensions can apply app-specific behavior.
 */
public abstract class MapTool implements MenuItem.OnMenuItemClickListener {

	/**
	 * Neither activate() nor deactivate() moves a tool out of Unavailable; that state is set
	 * through the protected mStatus.
	 */
	public enum Status {

		Inactive,    // Tool is available
		Active,      // Tool is active
		Unavailable  // Tool is unavailable

	}

	// Activation state
	protected Status mStatus = Status.Inactive;

	// Specifies which menu should appear when the tool becomes active (if any)
	protected int mMenuResourceId;

	// Specifies which menu items the tool will listen to.
	protected int[] mMenuItemIds;

	// Access to the controller when needed.
	protected MapViewController mMapViewController;

	protected MapTool(int menuResourceId, int[] menuItemIds) {
		mMenuResourceId = menuResourceId;
		mMenuItemIds = menuItemIds;
	}

	/**
	 * Provides the map view controller to the tool.
	 */
	public void setMapViewController(MapViewController mapViewController) {
		mMapViewController = mapViewController;
	}

	/**
	 * Returns the current status of the tool.
	 */
	public Status getStatus() {
		return mStatus;
	}

	/**
	 * Activates the tool unless it is unavailable.
	 * @return True if the tool became active. False if the tool is unavailable.
	 */
	public boolean activate() {
		if (mStatus == Status.Unavailable) {
			Log.w(getClass().getSimpleName(), "The map tool is unavailable and therefore cannot be activated");
			return false;
		}

		// Activating a tool that is already active is allowed and still returns true.
		mStatus = Status.Active;
		return true;
	}

	/**
	 * Deactivates the tool. The status can be set back to inactive as long as the tool is not unavailable.
	 */
	public void deactivate() {
		// An unavailable tool stays unavailable, so deactivate() can never make it usable again.
		if (mStatus != Status.Unavailable) {
			mStatus = Status.Inactive;
		}
	}

	/**
	 * Resets the tool. Does nothing by default.
	 */
	public void onToolReset() {
	}

	/**
	 * Extensions will generally override this and take the appropriate action. This base-class implementation does
	 * nothing and always returns false.
	 * @return True if the item click was consumed and false otherwise.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		return false;
	}

	/**
	 * Creates the menu configuration of the tool, or null if no menu resource id was provided.
	 */
	public MenuConfig createMenu() {

		// Don't create a menu if no resource id was provided
		if (mMenuResourceId < 1) {
			// Any id below 1, including the default 0, means no menu, so callers must handle a
			// null result.
			return null;
		}

		MenuConfig menuConfig = new MenuConfig();
		menuConfig.setMenuResourceId(mMenuResourceId);

		// A null item id array gives a menu with no item configs.
		if (mMenuItemIds != null) {
			for (int id : mMenuItemIds) {
				// Every item routes its clicks to this tool's onMenuItemClick.
				MenuItemConfig menuItemConfig = new MenuItemConfig().setId(id).setOnMenuItemClickListener(this);
				menuConfig.addItemConfig(menuItemConfig);

				// An unavailable tool still adds its items, but hidden and disabled, so the menu
				// keeps the same item set either way.
				if (mStatus == Status.Unavailable) {
					menuItemConfig.setEnabled(false);
					menuItemConfig.setVisible(false);
				}
			}
		}

		return menuConfig;
	}

	/**
	 * Called with the map the tool works on.
	 */
	public abstract void onMapReady(ArcGISMap map);

}
