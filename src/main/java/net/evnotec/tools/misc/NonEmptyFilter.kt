/*
 * Predicate passing only non-empty strings; a null argument throws.
 */
package net.evnotec.tools.misc

object NonEmptyFilter : Function1<String?, Boolean> {
    override fun invoke(s: String?): Boolean {
        return s!!.isNotEmpty()
    }
}
