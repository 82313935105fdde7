/*
 * Turns each page response a subclass fetches into a Paging load result, and maps any exception,
 * nonzero code or missing data to an error.
 */
package net.evnotec.tools.network.paging

import androidx.paging.PagingSource
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.vo.PageInfo

abstract class BaseToolsPagingSource<Key : Any, Value : Any> : BasePagingSource<Key, Value>() {

    override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> {
        return try {
            // A null key on the first load starts at page 1. A key that isn't an Int throws here,
            // and the catch returns it as an error.
            val currentPage = (params.key ?: 1) as Int
            val result = requestResult(currentPage, params.loadSize)
            if (result.code != 0) {
                return LoadResult.Error(RuntimeException(result.msg))
            }
            val data = result.data
            if (data == null) {
                LoadResult.Error(NullPointerException("page result is null"))
            } else {
                // Paging goes forward only. With currentPage 3 and pages 3, the next key is null,
                // so loading stops.
                val nextPage = (currentPage + 1).takeIf { it <= data.pages }
                LoadResult.Page(data.result, prevKey = null, nextKey = nextPage as? Key)
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    abstract suspend fun requestResult(page: Int, loadSize: Int): HttpResult<PageInfo<Value>>
}
