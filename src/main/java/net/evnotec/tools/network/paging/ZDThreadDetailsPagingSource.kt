/*
 * Loads the posts of one forum thread for the Paging library, and narrows them to a single user's
 * posts when uid is given. load uses the key or initPage as the page number and calls the matching
 * API. It round-trips the response message through JSON into ForumThreadDetail, derives neighbour
 * keys from totalpage, and runs the posts through getData. A non-success response, a null parse
 * result or a thrown exception is returned as LoadResult.Error.
 */
package net.evnotec.tools.network.paging

import androidx.paging.PagingSource
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.network.bean.zd.ForumPost
import net.evnotec.tools.network.bean.zd.ForumThreadDetail

class ZDThreadDetailsPagingSource(
    private val api: ZDForumApi,
    private val tid: String,
    private val initPage: Int,
    private val uid: Int?
) : BasePagingSource<Int, ForumPost>() {
    private fun getData(list: List<ForumPost>?): List<ForumPost> {
        if (!list.isNullOrEmpty()) {
            // 第一页数据插入标题
            if (list.first().floor > 1) {
                return list
            }
            val data = ArrayList<ForumPost>()
            // The title entry is a default ForumPost flagged isTitle, placed at index 0 ahead of
            // the real posts.
            val post = ForumPost().apply { isTitle = true }
            data.add(post)
            data.addAll(list)
            return data
        }
        return emptyList()
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ForumPost> {
        try {
            // The first load has no key, so it starts at initPage and can open the thread partway
            // through.
            val currentPage = params.key ?: initPage
            val response = when {
                uid == null -> api.getThreadDetails(tid, currentPage)
                else -> api.getThreadDetailsByUid(tid, currentPage, uid)
            }
            if (response.isSuccessful) {
                // If the JSON conversion gives null, the load ends as an Error rather than an
                // empty page.
                val result = JsonUtils.fromJson(JsonUtils.toJson(response.message), ForumThreadDetail::class.java)
                    ?: return LoadResult.Error(NullPointerException("page result is null"))
                val nextKey =
                    if ((currentPage + 1) > result.totalpage) null else currentPage + 1
                val prevKey =
                    if ((currentPage - 1) >= 1) currentPage - 1 else null
                return LoadResult.Page(getData(result.postlist), prevKey, nextKey)
            } else {
                return LoadResult.Error(RuntimeException(response.message?.toString()))
            }
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }
}
