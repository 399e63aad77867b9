/*
 * Keeps the feature set of the last attached ProjectManager's item source; it is null before
 * attachment and stays unchanged after detach.
 */
package unnamed;

import java.util.Set;

public class AssignmentSetTracker implements ProjectManager.Listener {

    private Set<Assignment> assignments;

    @Override
    public void onAttached(ProjectManager manager) {
        assignments = manager.getItemSource().getFeatures();
    }

    @Override
    public void onDetached(ProjectManager manager) {

    }

    public Set<Assignment> getAssignments() {
        return assignments;
    }
}
