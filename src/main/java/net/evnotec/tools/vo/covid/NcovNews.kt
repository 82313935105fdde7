/*
 * Holds one news item; the publish time is kept both as a Long and as a string.
 */
package net.evnotec.tools.vo.covid

data class NcovNews(
    val id: Int,
    val pubDate: Long,
    val pubDateStr: String,
    val title: String,
    val summary: String,
    val infoSource: String,
    val sourceUrl: String
)
