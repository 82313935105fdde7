/*
 * Searches drugs by keyword through ToolsApi, 20 per request, treating code 0 as success. The next
 * key is derived from the server's limit and allResults, and a failure code is turned into an
 * error whose message is JSON built from the code and msg.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.db.entities.Drug
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.vo.ErrorInfo
import net.evnotec.tools.utils.JsonUtils

class DrugPagingSource(
    private val api: ToolsApi,
    private val keyword: String
) : BasePagingSource<Int, Drug>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Drug> {
        return try {
            val page = params.key ?: 1
            // The category and page size are fixed here, but the stop check below uses the limit
            // that the server returns.
            val pageResult = api.searchDrug("drug", page, 20, keyword)
            if (pageResult.code == 0) {
                val pageInfo =
                    pageResult.data ?: throw NullPointerException("page result is null")
                // 已加载的条数达到总数时不再请求下一页
                val key: Int? = if (page * pageInfo.limit >= pageInfo.allResults) {
                    // For example, page 3 with limit 20: allResults 55 or 60 stops paging here,
                    // while 61 leads to page 4.
                    null
                } else {
                    (page + 1)
                }
                LoadResult.Page(
                    data = pageInfo.drugList.orEmpty(),
                    prevKey = null, // 当前分页加载不支持往前加载（只往后追加）
                    nextKey = key
                )
            } else {
                // Serializing ErrorInfo lets callers parse the code and msg back out of the
                // exception message.
                LoadResult.Error(RuntimeException(JsonUtils.toJson(ErrorInfo(pageResult.code, pageResult.msg))))
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
