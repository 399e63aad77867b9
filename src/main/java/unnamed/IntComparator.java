/*
 * Compares two ints without subtracting them, returning -1, 0 or 1.
 */
package unnamed;

public final class IntComparator {
  public static int compare(int a, int b) {
    return a < b ? -1 : (a == b ? 0  : 1);
  }
}
