/*
 * Groups a riskarea string, a Desc and a MutableList of News; copy() shares the same list
 * instance.
 */
package net.evnotec.tools.vo.covid

data class TianNcov(
    val riskarea : String,
    val desc : Desc,
    val news : MutableList<News>
)
