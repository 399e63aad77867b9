/*
 * Lets callers read and replace a ProjectManager, held or forwarded.
 */
package unnamed;

public interface ProjectManagerProvider {

    void setProjectManager(ProjectManager projectService);

    ProjectManager getProjectManager();
}
