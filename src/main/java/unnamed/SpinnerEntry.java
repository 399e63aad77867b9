package unnamed;

/**
 * One entry of a spinner whose adapter hides the selected entry: the spinner shows its label.
 */
public interface SpinnerEntry {

    String getLabel();
}
