/*
 * Pages through a user's posts for the Paging library, starting at page 1. Each load requests the
 * key's page and uses the response message directly as the page info. It derives previous and next
 * keys from totalpage. A null threadlist gives an empty page, while a non-success response, a null
 * message or a thrown exception becomes LoadResult.Error.
 */
package net.evnotec.tools.network.paging

import androidx.paging.PagingSource
import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.network.bean.zd.MyPost

class ZDUserPostsPagingSource(private val api: ZDForumApi, private val uid: String) :
    BasePagingSource<Int, MyPost>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MyPost> {
        try {
            // With no key, the first load is always page 1.
            val currentPage = params.key ?: 1
            val response = api.userPostList(uid, currentPage)
            if (response.isSuccessful) {
                val result = response.message
                    ?: return LoadResult.Error(NullPointerException("page result is null"))
                val nextKey =
                    if ((currentPage + 1) > result.totalpage) null else currentPage + 1
                val prevKey =
                    if ((currentPage - 1) >= 1) currentPage - 1 else null
                return LoadResult.Page(
                    result.threadlist ?: emptyList(),
                    prevKey,
                    nextKey
                )
            } else {
                return LoadResult.Error(RuntimeException(response.message?.toString()))
            }
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }
}
