package app.state

import app.model.Song2

/**
 * 搜索的UI状态类。
 * 该状态类包含了搜索的查询字符串和结果列表。
 */
data class SearchUiState (
    val query: String = "",
    val results: List<Song2> = emptyList()
)
