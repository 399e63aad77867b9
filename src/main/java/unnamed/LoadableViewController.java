package unnamed;

/**
 * Wraps a view controller that may perform lengthy loading.
 * Expects a call to {@link #startLoading()} for loading and a call to
 * {@link LoadedCallback#onLoaded()} once loading is finished.
 * Only call back once loading is finished and only after a call to {@link #startLoading()}
 */
public interface LoadableViewController extends ViewController {

	/**
	 * Should be called at the beginning of a loading operation, the view controller should call back
	 * once loading is finished.
	 * Only call back once loading is finished and only after a call to this
	 */
	void startLoading();

	/**
	 * This method to be called by the implementation of this
	 * {@link LoadableViewController} when loading is finished.
	 */
	interface LoadedCallback {
		/**
		 * Call at most once per startLoading. Any thread is fine for LoaderViewController, which
		 * posts the view swap to its root view.
		 */
		void onLoaded();
	}

	/**
	 * Sets the listener to notify once loading is finished.
	 */
	void setOnLoadedListener(LoadedCallback onLoadedListener);
}
