/*
 * Mutable search history entry with keyword, time, a numeric origin and two optional strings.
 */
package net.evnotec.tools.vo

/**
 * 搜索历史记录
 */
class SearchHistory {
    var from: Int = 0
    var id: Long = 0L
    var keyword: String = ""
    var time: Long = 0L
    var params1: String? = null
    var params2: String? = null
}
