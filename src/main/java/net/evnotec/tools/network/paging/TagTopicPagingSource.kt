/*
 * Loads one tag's forum topics page by page for the Paging library, starting at page 1. A non-200
 * code, a missing page object or any thrown exception becomes a LoadResult.Error instead of a
 * page.
 */
package net.evnotec.tools.network.paging

import androidx.paging.PagingSource
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.TagTopics
import net.evnotec.tools.network.bean.forum.Topic

class TagTopicPagingSource(private val api: EvnotecForumApi, private val tagName: String) :
    BasePagingSource<Int, Topic>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Topic> {
        return try {
            val currentPage = params.key ?: 1
            val response = api.getTagTopic(tagName, currentPage)
            return if (response.code == 200) {
                val data = response.detail
                if (data != null && data.page != null) {
                    val pageInfo = data.page
                    // Paging only moves forward. With pages = 3, page 3 gives 3 + 1 > 3, so
                    // nextKey is null and loading stops. A null records list becomes an empty
                    // page.
                    LoadResult.Page(
                        data = pageInfo.records ?: emptyList(),
                        prevKey = null,
                        nextKey = if (currentPage + 1 > pageInfo.pages) null else currentPage + 1
                    )
                } else {
                    LoadResult.Error(NullPointerException("page result is null"))
                }
            } else {
                LoadResult.Error(RuntimeException(response.description))
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
