/*
 * Loads forum list pages for Paging: load starts at page 1 when no key is given and asks the
 * subclass's requestData for that page. A code 200 reply becomes a page whose next key stops after
 * the last page, and a subclass may append one extra item through withAd. Any other code, or any
 * thrown exception, becomes LoadResult.Error.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.bean.forum.ForumPageInfo
import net.evnotec.tools.network.bean.forum.ForumResponse

abstract class BaseForumPagingSource<Key : Any, Value : Any> : BasePagingSource<Key, Value>() {

    override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> {
        return try {
            // The cast assumes Int keys; a subclass with another Key type fails here, and the
            // catch below returns that as an error.
            val page = (params.key ?: 1) as Int // 当前页码
            val pageResult = requestData(page)
            if (pageResult.code == 200) {
                val pageInfo =
                    pageResult.detail ?: throw NullPointerException("page result is null")
                // With pages = 3, page 2 gives next key 3 and page 3 gives null, which ends
                // appending.
                val key: Key? = if (page + 1 > pageInfo.pages) {
                    null
                } else {
                    (page + 1) as Key
                }
                val data: MutableList<Value> = mutableListOf()
                data.addAll(pageInfo.records.orEmpty())
                withAd()?.let {
                    // The ad is added only after real records, so an empty page stays empty.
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
                LoadResult.Error(RuntimeException(pageResult.description))
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    abstract suspend fun requestData(page: Int): ForumResponse<ForumPageInfo<Value>>

    /**
     * if not null, ad after result items
     *
     */
    open fun withAd(): Value? {
        return null
    }
}
