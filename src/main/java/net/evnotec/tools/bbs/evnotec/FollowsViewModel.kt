/*
 * Holds a shared set of selected user ids for the screen and passes the fan and follow list
 * requests straight through to the repository, unchanged.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import net.evnotec.tools.network.repository.ForumUserRepository

/**
 * 粉丝/关注列表：两个分页流，以及本页里刚取消关注的用户 id（列表据此过滤掉他们）。
 */
class FollowsViewModel(private val repository: ForumUserRepository) : ViewModel() {
    val selectedIds = MutableStateFlow<Set<Int>>(emptySet())

    fun observeFans() = repository.getFans()

    fun observeFollows() = repository.getFollows()
}
