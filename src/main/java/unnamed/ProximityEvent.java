package unnamed;

/**
 * Posted when the proximity alert setting is switched: carries whether it is now enabled.
 */
public class ProximityEvent {
    private boolean enabled;

    public ProximityEvent(boolean enabled){

        this.enabled=enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
