/*
 * Wraps one long that is fixed at construction and returned unchanged by getValue.
 */
package unnamed;

public class LongValueHolder {
  private long value;

  public LongValueHolder(final long value) {
    this.value = value;
  }

  public long getValue() {
    return value;
  }
}
