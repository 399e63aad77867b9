/*
 * Stack navigation operations: start over, push, pop and query the current controller and depth.
 */
package unnamed;

public interface Navigator {

  void startWith(NavigationRequest request);

  void pushController(ViewController vc);

  void push(NavigationRequest request);

  int getStackSize();

  ViewController getCurrentController();

  void pop();

  void popWithoutAnimation();
}
