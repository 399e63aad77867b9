/*
 * Stores a single enabled flag, given once at construction.
 */
package unnamed;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled){

        this.enabled=enabled;
    }
}
