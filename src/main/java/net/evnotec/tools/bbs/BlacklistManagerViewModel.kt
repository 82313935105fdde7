/*
 * Exposes the forum blacklist calls of the injected repository as suspend functions; each one
 * forwards to the repository and returns its result unchanged.
 */
package net.evnotec.tools.bbs

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.ForumUserRepository

@HiltViewModel
class BlacklistManagerViewModel @Inject constructor(
    private val repository: ForumUserRepository,
) : ViewModel() {

    suspend fun loadBlacklist() = repository.getBlacklist()
    /**
     * The ids arrive as one string rather than a list, and the repository receives that string as
     * given.
     */
    suspend fun deleteUsers(forumBlackIds: String) = repository.deleteForumBlackUsers(forumBlackIds)

}
