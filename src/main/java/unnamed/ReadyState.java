/*
 * Holds one active flag, fixed at construction and read through isActive.
 */
package unnamed;

public class ReadyState {
    public boolean isActive() {
        return active;
    }

    private boolean active;

    public ReadyState(boolean active){
        this.active=active;
    }



}
