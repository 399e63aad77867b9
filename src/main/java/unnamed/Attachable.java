package unnamed;

/**
 * Something that is told when it is attached to, and detached from, an owner.
 *
 * @param <T> the owner's type.
 */
public interface Attachable<T> {
    void onAttach(T owner);

    void onDetach(T owner);
}
