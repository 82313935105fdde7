/*
 * Range callback that ignores its start, end and maximum length arguments.
 */
package net.evnotec.tools.ui.weight

object EmptyRangeCallback : (String, String, Int) -> Unit {
  override fun invoke(start: String, end: String, maxLength: Int) = Unit
}
