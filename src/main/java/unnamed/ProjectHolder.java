/*
 * Keeps a reference to one WorkerMapModel given at construction.
 */
package unnamed;

public class ProjectHolder {

    private WorkerMapModel project;

    public ProjectHolder(final WorkerMapModel project) {
        this.project = project;
    }
}
