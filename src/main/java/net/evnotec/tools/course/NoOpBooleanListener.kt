/*
 * A shared Boolean callback that ignores its argument and does nothing.
 */
package net.evnotec.tools.course

object NoOpBooleanListener : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
