/*
 * Exposes paged follows and fans straight from ForumFollowRepository, plus a state flow holding a
 * set of Int values.
 */
package net.evnotec.tools.forum.evnotec.user

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import net.evnotec.tools.network.repository.ForumFollowRepository
import net.evnotec.tools.vo.forum.ForumFollow

class FollowViewModel (
    private val repository: ForumFollowRepository
) : ViewModel() {
    /**
     * Adding to the held set in place does not emit; collectors see a change only when a new set
     * is assigned.
     */
    val removedItems = MutableStateFlow(HashSet<Int>())
    fun getFollows(): Flow<PagingData<ForumFollow>> = repository.getFollows()
    fun getFans(): Flow<PagingData<ForumFollow>> = repository.getFans()
}
