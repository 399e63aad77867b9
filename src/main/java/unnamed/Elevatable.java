package unnamed;

/**
 * Defines View elevation getter and setter
 */
public interface Elevatable {

  /**
   * Set the View elevation
   *
   * @param elevation the elevation to set
   */
  void setElevation(float elevation);

  /**
   * Get the View elevation
   *
   * @return the current elevation
   */
  float getElevation();
}
