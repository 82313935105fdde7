/*
 * Generic page holder; unlike PageInfo, its list starts as null, not empty.
 */
package net.evnotec.tools.vo

/**
 * A page of the drug search: the drugs (drugList), the page size (limit) and the count of all
 * results.
 */
class PageInfoDrug<T> {
    var drugList: List<T>? = null
    var limit: Int = 0
    var allResults: Int = 0
}
