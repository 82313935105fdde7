/*
 * A shared callback that takes a Boolean and does nothing.
 */
package app.ui

object BooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
