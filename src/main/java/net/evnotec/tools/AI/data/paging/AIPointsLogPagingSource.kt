/*
 * Loads one page per call, with a null key meaning the first load, page 1. Code 0 with data yields
 * a page; anything else, or any thrown exception, yields an error result.
 */
package net.evnotec.tools.AI.data.paging

import app.document.api.DocApi
import net.evnotec.tools.AI.data.model.AIPointsLog
import net.evnotec.tools.network.paging.BasePagingSource

/** The points log page by page (1-based pages of [pageSize]) from DocApi ai/getPointsList. */
class AIPointsLogPagingSource(
    private val api: DocApi,
    private val pageSize: Int,
) : BasePagingSource<Int, AIPointsLog>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AIPointsLog> {
        return try {
            val page = params.key ?: 1
            val result = api.getPointsList(page, pageSize)
            val info = result.data
            if (result.code != 0 || info == null) {
                LoadResult.Error(RuntimeException(result.msg ?: "加载失败"))
            } else {
                // With info.pages at 3, page 1 gives prev null and next 2, while page 3 gives prev
                // 2 and next null; missing rows become an empty list.
                LoadResult.Page(
                    data = info.result ?: emptyList(),
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (page >= info.pages) null else page + 1
                )
            }
        } catch (ex: Exception) {
            LoadResult.Error(ex)
        }
    }
}
