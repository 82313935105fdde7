/*
 * Holds one page of records with total, size, current page and page count.
 */
package net.evnotec.tools.vo.forum

data class ForumPageInfo<T>(var records: List<T>?, var total: Int, var size: Int, var current: Int, var pages: Int)
