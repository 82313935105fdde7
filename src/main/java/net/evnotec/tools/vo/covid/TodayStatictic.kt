/*
 * Has the same four Int fields as News, but as a separate type; instances never equal News
 * instances.
 */
package net.evnotec.tools.vo.covid

data class TodayStatictic(
    val suspectedIncr: Int,
    val asymptomaticIncr: Int,
    val confirmedNum: Int,
    val externalConfirmedNum: Int
)
