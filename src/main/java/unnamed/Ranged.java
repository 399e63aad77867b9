package unnamed;

/**
 * Represents a fixed-sized object that has a number of available spaces
 */
public interface Ranged {

  /**
   * @return The number of items that the object contains
   */
  int getCount();

  /**
   * @return The maximum number of items that the object can contain
   */
  int getCapacity();
}
