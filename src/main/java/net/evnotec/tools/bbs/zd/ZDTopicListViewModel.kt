/*
 * Loads zd topic lists for the shared topic list screen. ensureLoaded loads the forum user through
 * ForumUserService. createPagingFlow then pages topics from the repository's index for the tab
 * named in the arguments.
 */
package net.evnotec.tools.bbs.zd

import android.os.Bundle
import androidx.paging.PagingData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.bbs.ForumUserService
import net.evnotec.tools.bbs.TopicListViewModel
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.network.repository.ZDForumRepository

@HiltViewModel
class ZDTopicListViewModel @Inject constructor(
    private val repository: ZDForumRepository,
    private val userRepository: ForumUserRepository
) : TopicListViewModel() {

    override suspend fun ensureLoaded() {
        ForumUserService.load(userRepository)
    }

    override fun createPagingFlow(params: Bundle?): Flow<PagingData<Topic>> {
        // params must not be null or this throws; a Bundle without "tab" falls back to the default
        // given here.
        return repository.index(params!!.getString("tab",""))
    }
}
