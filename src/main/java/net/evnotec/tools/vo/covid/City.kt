/*
 * Holder of one city; both fields start empty, not null.
 */
package net.evnotec.tools.vo.covid

/** A city of the travel-policy query: its name and the id the query is asked with. */
class City {
    var city: String = ""
    var cityId: String = ""
}
