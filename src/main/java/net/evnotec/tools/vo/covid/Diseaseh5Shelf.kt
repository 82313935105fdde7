/*
 * Top-level snapshot: ChinaTotal figures, a list of Area trees and the last-update time as a
 * string.
 */
package net.evnotec.tools.vo.covid

data class Diseaseh5Shelf(
    val lastUpdateTime: String,
    val chinaTotal: ChinaTotal,
    val areaTree: List<Area>
)
