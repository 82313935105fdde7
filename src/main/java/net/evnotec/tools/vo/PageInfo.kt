/*
 * Generic page holder; result starts as an empty list, so a page that was never filled iterates as
 * empty.
 */
package net.evnotec.tools.vo

/**
 * A page of the tools back end (and of the AM pages parsed by AMParser): the items (result), the
 * page number and size, how many items the page holds, the total and the page count.
 */
class PageInfo<T> {
    var pageNum: Int = 0
    var pageSize: Int = 0
    var size: Int = 0
    var total: Int = 0
    var pages: Int = 0
    var result: List<T> = listOf()
}
