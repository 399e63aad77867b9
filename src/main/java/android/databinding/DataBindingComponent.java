package android.databinding;

/**
 * Passed by the bindings and the mapper to the binding runtime. The bindings call only static
 * adapters, so it holds no adapter getters.
 */
public interface DataBindingComponent {
}
