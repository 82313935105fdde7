/*
 * Declares fixed ranking dimension strings and a generic holder for one page of search results
 * with its paging counts.
 */
package net.evnotec.tools.vo.xmly

/**
 *此参数暂时只针对专辑和直播，表示各自综合搜索结果的每个结果的优先展示的字段，默认根据当前综合搜索结果，
 * 动态计算不同的值，也可以认为是自适应搜索。如果想指定一个固定值，请指定以下这几个值：
 *
 * 播放量：play
 *
 * 近期收听量：recent（仅在直播下生效）
 *
 * 酱紫专属优先：relation (仅在专辑生效）
 */
const val CALC_DIMENSION_PLAY = "play"
const val CALC_DIMENSION_RECENT = "recent"
const val CALC_DIMENSION_RELATION = "relation"

/**
 * 搜索结果的一页
 */
class SearchResultList<T> {
    /**
     * Null until set; the counts default to zero.
     */
    var docs: List<T>? = null
    var totalPage: Int = 0
    var totalCount: Int = 0
    var currentPage: Int = 0
}
