/*
 * String mapper that returns its input unchanged, the same instance.
 */
package net.evnotec.tools.ui.weight

object IdentityMapper : (String) -> String {
  override fun invoke(it: String): String {
    return it
  }
}
