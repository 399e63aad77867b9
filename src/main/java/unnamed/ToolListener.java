package unnamed;

/**
 * Listener that receives a layer item.
 */
public interface ToolListener {

	/**
	 * Invoked with the associated layer item.
	 * @param  layerItemViewModel The associated layer item.
	 */
	public void onToolEvent(LayerItemViewModel layerItemViewModel);

}
