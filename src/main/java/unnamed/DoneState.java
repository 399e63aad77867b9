/*
 * Holds one expanded flag, set only in the constructor and read through isExpanded.
 */
package unnamed;

public class DoneState {

    public boolean isExpanded() {
        return expanded;
    }

    private boolean expanded;

    public DoneState(boolean expanded){
        this.expanded=expanded;
    }

}
