/*
 * Holds a dependency container and a nullable map of dialogs keyed by string.
 */
package unnamed

import java.util.HashMap

internal class DialogRegistry {

  private lateinit var dependencyContainer : DependencyContainer
  private var dialogs : HashMap<String, ViewControllerDialog>? = null

}
