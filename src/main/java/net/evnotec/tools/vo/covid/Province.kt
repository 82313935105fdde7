/*
 * Holder of one province; cities starts as an empty list.
 */
package net.evnotec.tools.vo.covid

/** A province of the travel-policy query and the cities of it that the query covers. */
class Province {
    var province: String = ""
    var cities: List<City> = listOf()
}
