/*
 * Loads ZD forum pages for Paging in the same way as the forum base class, but reads success from
 * isSuccessful, page data from message, and the page count from totalpage. A subclass supplies
 * requestData and may add one trailing item through withAd, while failures and exceptions become
 * LoadResult.Error.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.vo.zd.ZDResponse

/**
 * ZD论坛Paging分页请求基类
 */
abstract class BaseZDPagingSource<Key : Any, Value : Any> : BasePagingSource<Key, Value>() {

    override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> {
        return try {
            // Keys are cast to Int, so any Key type other than Int throws here and is caught
            // below.
            val page = (params.key ?: 1) as Int // 当前页码
            val pageResult = requestData(page)
            if (pageResult.isSuccessful) {
                val pageInfo =
                    pageResult.message ?: throw NullPointerException("page result is null")
                // With totalpage = 5, page 4 gives next key 5 and page 5 gives null, so loading
                // stops.
                val key: Key? = if (page + 1 > pageInfo.totalpage) {
                    null
                } else {
                    (page + 1) as Key
                }

                val data: MutableList<Value> = mutableListOf()
                data.addAll(pageInfo.threadlist.orEmpty())
                withAd()?.let {
                    // The extra item is added only when threadlist had entries.
                    if (data.isNotEmpty()) {
                        data.add(it)
                    }
                }

                LoadResult.Page(
                    data = data,
                    prevKey = null, // 当前分页加载不支持往前加载（只往后追加）
                    nextKey = key
                )
            } else {
                // On failure, the error text is the string form of message; when message is null,
                // the exception carries no message.
                LoadResult.Error(RuntimeException(pageResult.message?.toString()))
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    abstract suspend fun requestData(page: Int): ZDResponse<ZDForumApi.ZDPageInfo<Value>>

    /**
     * if not null, ad after result items
     *
     */
    open fun withAd(): Value? {
        return null
    }
}
