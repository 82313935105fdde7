/*
 * Immutable holder for four Int counts: two increments and two confirmed numbers.
 */
package net.evnotec.tools.vo.covid

data class News(
    val suspectedIncr : Int,
    val asymptomaticIncr : Int,
    val confirmedNum : Int,
    val externalConfirmedNum : Int,
)
