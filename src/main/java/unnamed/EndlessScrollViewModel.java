package unnamed;

/**
 * A view model that loads more as its list is scrolled to the end.
 */
public interface EndlessScrollViewModel {

    void bind(EndlessScrollListener endlessScrollListener);

    void reset();
}
