/*
 * Holder of one area; its texts start empty and communities starts as an empty list, not null.
 */
package net.evnotec.tools.vo.covid

/** A risk area: where it is, its type (1 a whole county, listed without communities) and its communities. */
class CovidRiskAreaInfo {
    var province: String = ""
    var city: String = ""
    var county: String = ""
    var type: Int = 0
    var communities: List<String> = listOf()
}
