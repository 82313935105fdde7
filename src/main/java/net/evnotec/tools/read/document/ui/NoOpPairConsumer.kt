/*
 * Accepts any pair, including null, and ignores it.
 */
package net.evnotec.tools.read.document.ui

object NoOpPairConsumer : (Pair<*, *>?) -> Unit {

    override fun invoke(pair: Pair<*, *>?) {}
}
