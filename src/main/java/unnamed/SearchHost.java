/*
 * Interface for anything that hosts a search: it can be turned active or inactive, exposes its
 * view model and clears its query.
 */
package unnamed;

public interface SearchHost<T extends BaseViewModel> {
    void setActive(boolean active);
    boolean isActive();
    T getViewModel();
    void clearQuery();
}
