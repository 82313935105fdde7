/*
 * Loads poetry search results for a keyword and type, 20 per page, inside the paging load
 * callback. A non-zero result code, missing data or a thrown exception becomes LoadResult.Error.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.db.entities.Poetry
import net.evnotec.tools.network.ToolsApi

/**
 * 古诗列表
 * */
class PoetryPagingSource(
    private val api: ToolsApi,
    private val keyword: String,
    private val type: String,
) : BasePagingSource<Int, Poetry>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Poetry> {
        return try {
            val page = params.key ?: 1 // 设置初始页，后端服务数据从第一页开始
            val result = api.poetrySearch(
                keyword = keyword,
                type = type,
                page = page,
                pageSize = 20
            )
            if (result.code != 0) {
                LoadResult.Error(RuntimeException(result.msg))
            } else {
                val pageResult =
                    result.data ?: return LoadResult.Error(NullPointerException("page result is null"))
                // nextKey is page + 1 unless that exceeds total. With total 3, page 3 gives
                // curPage 4, so paging stops. prevKey stays null, so paging runs only forward.
                val curPage = page + 1
                LoadResult.Page(
                    data = pageResult.result ?: emptyList(),
                    prevKey = null,
                    nextKey = if (curPage > pageResult.total) null else curPage,
                )
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
