/*
 * Holds daily figures; wzz_add is a String while the other counts are Int, so it needs parsing
 * before arithmetic.
 */
package net.evnotec.tools.vo.covid

data class Today(
    val confirm : Int,
    val confirmCuts : Int,
    val isUpdated : Boolean,
    val wzz_add : String,
    val local_confirm_add : Int
)
