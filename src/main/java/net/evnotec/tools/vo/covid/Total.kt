/*
 * Four immutable Int totals, covering current and overall confirmed numbers and high- and
 * medium-risk area counts.
 */
package net.evnotec.tools.vo.covid

data class Total(
    val nowConfirm : Int,
    val confirm : Int,
    val highRiskAreaNum : Int,
    val mediumRiskAreaNum : Int
)
