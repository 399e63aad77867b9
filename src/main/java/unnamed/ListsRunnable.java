/*
 * Runnable that defers PresenterRefresher.refreshLists, carrying the refresher, two lists and a
 * completion runnable captured at creation. The lists are held by reference, so refreshLists sees
 * any changes made to them before this runs.
 */
package unnamed;

import java.util.List;

final class ListsRunnable implements Runnable {
    private final PresenterRefresher owner;
    private final List first;
    private final List second;
    private final Runnable done;

    private ListsRunnable(PresenterRefresher owner, List first, List second, Runnable done) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.done = done;
    }

    public static Runnable create(PresenterRefresher owner, List first, List second, Runnable done) {
        return new ListsRunnable(owner, first, second, done);
    }

    @Override
    public void run() {
        PresenterRefresher.refreshLists(this.owner, this.first, this.second, this.done);
    }
}
