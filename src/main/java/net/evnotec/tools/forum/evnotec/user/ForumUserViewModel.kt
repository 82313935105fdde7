/*
 * Passes the forum user screen's requests straight to two repositories: profile reads and edits go
 * to the user repository, and follow changes go to the follow repository. Each method returns the
 * repository's flow of wrapped responses unchanged, so collecting the flow and handling errors
 * stay with the caller.
 */
package net.evnotec.tools.forum.evnotec.user

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.repository.ForumFollowRepository
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.vo.forum.ForumResponse
import net.evnotec.tools.vo.forum.UserInfo

class ForumUserViewModel(
    private val repository: ForumUserRepository,
    private val followRepository: ForumFollowRepository
) : ViewModel() {
    /**
     * A null name is passed to the repository as is.
     */
    suspend fun getUserInfo(userName: String?): Flow<ForumResponse<UserInfo>> {
        return repository.getUserInfo(userName)
    }

    suspend fun updateUserName(userName: String): Flow<ForumResponse<Any>> {
        return repository.updateUserName(userName)
    }

    suspend fun updateUserInfo(userInfo: String): Flow<ForumResponse<Any>> {
        return repository.updateUserInfo(userInfo)
    }

    suspend fun follow(userId: Int): Flow<ForumResponse<Any>> {
        return followRepository.follow(userId)
    }

    suspend fun unfollow(userId: Int): Flow<ForumResponse<Any>> {
        return followRepository.unfollow(userId)
    }
}
