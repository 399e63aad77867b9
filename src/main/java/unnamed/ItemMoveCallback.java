/*
 * Single-method callback that receives a moved item, its hit target and a drop index.
 */
package unnamed;

public interface ItemMoveCallback {
  void onItemMoved(ViewController item, ViewController hitTarget, int dropIndex);
}
