/*
 * Callbacks for a selected worker and a worker status change, both passing an Assignment.
 */
package unnamed;

public interface WorkerListener {
    void onWorkerSelected(Assignment worker);

    void onWorkerStatusChanged(Assignment worker, UserItem newStatus);
}
