package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;

import java.util.HashMap;
import java.util.Map;

/**
 * This container is responsible for providing various dependencies to the ViewController that
 * receives it.
 * It holds a reference to the current activity and can be extended at will with other dependencies
 * using the {@link ContainerBuilder}.
 * <P>
 * Dependencies must be accessed via the {@link #getDependency(Class)} method.
 * </p>
 */
public class DependencyContainer {

  // TAG for Logcat filtering
  private static final String TAG = DependencyContainer.class.getSimpleName();

  // Set of custom view controller dependencies available to retrieve from this container.
  private Map<Class, Object> mDependencyMap;
  // Provides the current activity held by this container.
  private ActivityHolder mCurrentActivityProvider;

  /**
   * Constructor that receives a provider of the current android {@link Activity} and a
   * {@link Map} of all custom dependencies.
   * It is available only via the {@link ContainerBuilder}.
   *
   * @param currentActivityProvider the provider of the current android {@link Activity}.
   * @param dependencies            the {@link Map} of all custom dependencies.
   */
  private DependencyContainer(ActivityHolder currentActivityProvider,
      Map<Class, Object> dependencies) {
    // The map is kept by reference. build() passes a copy of the builder's map, so later changes
    // through that builder do not show up in containers it already built.
    mCurrentActivityProvider = currentActivityProvider;
    mDependencyMap = dependencies;
  }

  public ActivityHolder getActivityProvider() {
    return mCurrentActivityProvider;
  }

  public Activity getActivity() {
    // The activity is not cached; each call asks the holder again.
    return mCurrentActivityProvider.getActivity();
  }

  public LayoutInflater getLayoutInflater() {
    LayoutInflater inflater;
    // A destroyed activity is treated like a missing one; callers get null and must check for it.
    if (getActivity() == null || getActivity().isDestroyed()) {
      inflater = null;
      Log.w(TAG, "Unable to get LayoutInflater, Activity null or destroyed");
    } else {
      inflater = getActivity().getLayoutInflater();
    }
    return inflater;
  }

  /**
   * Retrieves a custom dependency based on a given {@code classObj}.
   *
   * @param classObj the class for which a dependency needs to be returned.
   * @param <T>      the type of the dependency object, e.g., FrobnicatorDependency.class.
   * @return the dependency instance; {@code null}, if not found.
   */
  @SuppressWarnings("unchecked") public <T> T getDependency(Class<T> classObj) {
    // Lookup is by exact key, so a dependency added under its runtime class is not found by a
    // supertype or interface. The unchecked cast holds because both add methods only store values
    // that are instances of their key.
    return (T) mDependencyMap.get(classObj);
  }

  /**
   * Builder class for creating instances of {@link DependencyContainer}.
   */
  public static class ContainerBuilder {

    // Provider of the current activity.
    private ActivityHolder mCurrentActivityProvider;
    // Map of all dependencies.
    private Map<Class, Object> mDependencyMap;

    /**
     * Default constructor that creates a simple builder for {@link DependencyContainer}.
     */
    public ContainerBuilder() {
      mDependencyMap = new HashMap<>();
    }

    /**
     * Constructor used to create a builder for {@link DependencyContainer} based on a previously
     * configured DependencyContainer.
     *
     * @param dependencyContainer the {@link DependencyContainer} to use for this builder.
     */
    public ContainerBuilder(DependencyContainer dependencyContainer) {
      mCurrentActivityProvider = dependencyContainer.mCurrentActivityProvider;
      // The map is copied so edits through this builder leave the source container unchanged; the
      // activity holder is shared, not copied.
      mDependencyMap = new HashMap<>(dependencyContainer.mDependencyMap);
    }

    /**
     * Sets the provider of the current {@link Activity}.
     *
     * @param activityProvider the provider of the current {@link Activity}.
     * @return a reference to itself.
     */
    public ContainerBuilder setActivityProvider(ActivityHolder activityProvider) {
      mCurrentActivityProvider = activityProvider;
      return this;
    }

    /**
     * Add a dependency to the container with {@code dependencyObj.getClass()} as the lookup key.
     * Do not use this method if you intend to store any dependency subclasses.
     *
     * @param dependencyObj the dependency instance.
     * @return a reference to itself.
     */
    public ContainerBuilder addDependency(Object dependencyObj) {
      // The key is the runtime class, so a null argument throws NullPointerException. A second
      // object of the same class replaces the first.
      mDependencyMap.put(dependencyObj.getClass(), dependencyObj);
      return this;
    }

    /**
     * Add a dependency to this container with an arbitrary key.
     * This method allows storing arbitrary subclasses as dependencies.
     * <p>
     * For example, if {@code SpecificDependency} extends {@code GenericDependency}, you can add a
     * {@code SpecificDependency} instance and retrieve it with a {@code GenericDependency.class} by
     * using addDependency(GenericDependency.class, specificDependencyObj);
     *
     * @param classToken    the class for which a dependency needs to be stored.
     * @param dependencyObj the dependency instance.
     * @return a reference to itself.
     * @throws RuntimeException if {@code dependencyObj} is not an instance of {@code classToken}.
     */
    public ContainerBuilder addDependency(Class classToken, Object dependencyObj) {
      // isInstance is false for null, so a null dependency is rejected here with a
      // RuntimeException.
      if (classToken.isInstance(dependencyObj)) {
        mDependencyMap.put(classToken, dependencyObj);
      } else {
        throw new RuntimeException("Object is not instance of classObj.");
      }
      return this;
    }

    /**
     * Removes a dependency from the builder's dependency map.
     *
     * @param classKey the class type for the dependency key.
     * @return a reference to itself.
     */
    public ContainerBuilder removeDependency(Class classKey) {
      // Removing an absent key does nothing.
      mDependencyMap.remove(classKey);
      return this;
    }

    /**
     * Creates an instance of {@link DependencyContainer} using all previously provided parameters.
     *
     * @return a configured instance of {@link DependencyContainer} with all previously provided
     * parameters.
     * @throws java.lang.IllegalStateException if any of the required dependencies were not provided.
     */
    public DependencyContainer build() {
      // Ensuring all required dependencies were provided before building DependencyContainer.
      if (mCurrentActivityProvider == null) {
        // Only the activity provider is required; an empty dependency map is allowed.
        throw new IllegalStateException("Cannot create a DependencyContainer "
            + "without providing a "
            + "CurrentActivityProvider.");
      }
      // The new container gets its own copy of this builder's map.
      return new DependencyContainer(mCurrentActivityProvider, new HashMap<>(mDependencyMap));
    }
  }
}
