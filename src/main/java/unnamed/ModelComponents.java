/*
 * Holds the four parts a map model is built from: assignment layer, worker service, worker table
 * and refresh policy. Callers fill them in through Builder.
 */
package unnamed;

import com.esri.workforce.model.WorkerService;

public class ModelComponents {

    public AssignmentLayer getModel() {
        return model;
    }

    public WorkerService getWorkerService() {
        return workerService;
    }

    public WorkerTable getWorkerTable() {
        return workerTable;
    }

    public RefreshPolicy getRefreshPolicy() {
        return refreshPolicy;
    }

    private AssignmentLayer model;
    private WorkerService workerService;
    private WorkerTable workerTable;
    private RefreshPolicy refreshPolicy;

    /**
     * Private, so instances come only from Builder.
     */
    private ModelComponents() {
    }

    /**
     * Every setter writes into one ModelComponents instance, and build returns that same instance
     * each time. Setting a value after build therefore changes the object already built, and any
     * part never set stays null.
     */
    public static class Builder {
        private ModelComponents components;

        public Builder() {
            this.components = new ModelComponents();
        }
        public Builder setModel(AssignmentLayer value) {
            this.components.model = value;
            return this;
        }
        public Builder setWorkerService(WorkerService value) {
            this.components.workerService = value;
            return this;
        }
        public Builder setWorkerTable(WorkerTable value) {
            this.components.workerTable = value;
            return this;
        }
        public Builder setRefreshPolicy(RefreshPolicy value) {
            this.components.refreshPolicy = value;
            return this;
        }
        public ModelComponents build() {
            return this.components;
        }
    }
}
