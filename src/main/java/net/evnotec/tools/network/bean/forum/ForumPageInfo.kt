/*
 * Generic page of records with total, page size, current page and page count.
 */
package net.evnotec.tools.network.bean.forum

data class ForumPageInfo<T>(
    var records: List<T>?,
    var total: Int,
    var size: Int,
    var current: Int,
    var pages: Int
)
