/*
 * Implemented by objects that hand out their view model as a ScrollViewProvider.
 */
package unnamed;

public interface ViewModelOwner {
  ScrollViewProvider getViewModel();
}
