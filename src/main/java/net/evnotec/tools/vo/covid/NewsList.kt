/*
 * Wraps a MutableList of NcovNews whose elements may be null, so readers must handle null entries.
 */
package net.evnotec.tools.vo.covid

data class NewsList(
    val news : MutableList<NcovNews?>
)
