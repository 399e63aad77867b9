/*
 * Implemented by view models that expose a ToolbarViewModel for binding.
 */
package unnamed;

public interface HasToolbarViewModel {
  ToolbarViewModel getToolbarViewModel();
}
