/*
 * Topic list view model for this forum. ensureLoaded refreshes the user through ForumUserService
 * with the injected user repository. createPagingFlow then builds the paged topic list for one tab
 * from the forum repository's index.
 */
package net.evnotec.tools.bbs.evnotec

import android.os.Bundle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.bbs.ForumUserService
import net.evnotec.tools.bbs.TopicListViewModel
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.network.repository.EvnotecForumRepository

@HiltViewModel
class EvnotecTopicListViewModel @Inject constructor(
    private val forumRepository: EvnotecForumRepository,
    private val userRepository: ForumUserRepository
) : TopicListViewModel() {

    override suspend fun ensureLoaded() {
        ForumUserService.refreshUser(userRepository)
    }

    override fun createPagingFlow(params: Bundle?): Flow<PagingData<Topic>> {
        // params must not be null or this throws; a missing "tab" key falls back to an empty
        // string, which is still passed to index.
        val tabId = params!!.getString("tab", "")
        return forumRepository.index(tabId)
    }
}
