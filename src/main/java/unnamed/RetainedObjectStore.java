package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Object Store implementation that uses a {@link RetainedFragment} as the backing storage
 * mechanism.
 */
public class RetainedObjectStore {

  /**
   * A Retained fragment will hold an instance to a Map of Objects.
   * The Objects in the map are what will be retained on device configuration changes.
   *
   * IE (device rotation) the object will be persisted.
   */
  public static class RetainedFragment extends Fragment {

    /**
     * ConcurrentHashMap rejects null keys and values, so putObject with either one throws
     * NullPointerException.
     */
    private Map<String, Object> mSavedObjects;

    public RetainedFragment() {
      super();
      //Once the fragment is added to the FragmentManager we want the Fragment instance retained.
      setRetainInstance(true);
      //Initialize the map of retained objects.
      mSavedObjects = new ConcurrentHashMap<>();
    }

  }

  private RetainedFragment mRetainedFragment;


  /**
   * Reuses the fragment already registered under fragmentTag, so every store built with the same
   * tag in one activity shares one map. If another fragment type holds that tag, the cast throws
   * ClassCastException.
   */
  public RetainedObjectStore(DependencyContainer dependencyContainer, String fragmentTag) {
    FragmentManager fm = dependencyContainer.getActivity().getFragmentManager();
    mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(fragmentTag);

    // If the RetainedFragment has not been created yet, then create it, add it to the FM,
    // and commit the transaction so that the it is active.
    if (mRetainedFragment == null) {
      mRetainedFragment = new RetainedFragment();
      // commit() runs asynchronously, but the map is created in the fragment's constructor, so put
      // and get work before the fragment is attached.
      fm.beginTransaction().add(mRetainedFragment, fragmentTag).commit();
    }
  }

  /**
   * Puts the Object into the retained objects map using the provided key.
   *
   * @param key    The key to store the object with.
   * @param object The object to store.
   */
  public void putObject(String key, Object object) {
    // The map lives in the retained fragment, so entries survive configuration changes of the
    // activity. They do not survive process death.
    mRetainedFragment.mSavedObjects.put(key, object);
  }

  /**
   * Attempts to retrieve the retained object associated with the given key.  Note
   * that the object returned will be the raw object without any generic casting and
   * it is up to the caller to cast the object to the expected type.
   *
   * @param key the key tied to the retained object.
   * @return the object. May be null if not found.
   */
  public Object getObject(String key) {
    return mRetainedFragment.mSavedObjects.get(key);
  }

  /**
   * Checks to see if the retained object store has an object associated with the
   * given key.
   *
   * @param key the key for the object.
   * @return true if the key is found, false otherwise.
   */
  public boolean hasObject(String key) {
    return mRetainedFragment.mSavedObjects.containsKey(key);
  }

}
