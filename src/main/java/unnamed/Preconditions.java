package unnamed;

/**
 * Utility for validating preconditions.
 */
public class Preconditions {

  /**
   * Throws NPE with the given message if the reference is null.
   *
   * @param reference     reference to test
   * @param errorMessage  error message for NPE
   * @return              reference
   */
  public static <T> T requireNonNull(T reference, String errorMessage) {
    // Returns the reference so the check can be used inline in assignments.
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
    return  reference;
  }

  /**
   * Like {@link Objects#requireNonNull(Object, String)}, but throws IllegalStateException instead of NPE.
   *
   * @param isValid       state check
   * @param errorMessage  error message for IllegalStateException
   */
  public static void checkState(boolean isValid, String errorMessage) {
    if (!isValid) {
      throw new IllegalStateException(errorMessage);
    }
  }

  /**
   * Like {@link Objects#requireNonNull(Object, String)}, but throws IllegalArgumentException instead of NPE.
   *
   * @param isValid       state check
   * @param errorMessage  error message for IllegalArgumentException
   */
  public static void checkArgument(boolean isValid, String errorMessage) {
    if (!isValid) {
      throw new IllegalArgumentException(errorMessage);
    }
  }

  public static boolean equal(Object a, Object b) {
    // This comparison handles nulls: two nulls are equal, and null never equals a non-null value.
    return (a == b) || (a != null && a.equals(b));
  }
}
