package net.evnotec.tools.bbs.evnotec

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.network.repository.EvnotecForumRepository

/**
 * 论坛用户个人资料页 ViewModel。
 */
@HiltViewModel
class ForumUserViewModel @Inject constructor(
    private val repository: ForumUserRepository,
    val forumRepository: EvnotecForumRepository,
) : ViewModel() {
    /**
     * 获取用户信息。
     */
    suspend fun getUserInfo(username: String) = repository.getUserInfo(username)

    /**
     * 获取用户勋章。
     */
    suspend fun getUserTitles(userId: Int) = repository.getUserTitles(userId)

    /**
     * 更新用户简介。
     */
    suspend fun updateUserInfo(bio: String) = repository.updateUserInfo(bio)

    /**
     * 更新用户名。
     */
    suspend fun updateUserName(username: String?) = repository.updateUserName(username)

    /**
     * 关注用户。
     */
    suspend fun follow(userId: Int) = repository.follow(userId)

    /**
     * 取消关注用户。
     */
    suspend fun unfollow(userId: Int) = repository.unfollow(userId)
}
