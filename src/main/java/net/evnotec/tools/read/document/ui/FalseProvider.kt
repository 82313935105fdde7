/*
 * Supplies the constant false wherever a no-argument Boolean function is needed.
 */
package net.evnotec.tools.read.document.ui

object FalseProvider : () -> Boolean {

    override fun invoke(): Boolean {
        return false
    }
}
