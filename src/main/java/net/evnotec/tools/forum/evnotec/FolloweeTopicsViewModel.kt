/*
 * Exposes topics by followed users as a paged flow that starts on the first requestData call and
 * is cached in viewModelScope.
 */
package net.evnotec.tools.forum.evnotec

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.ForumFollowRepository
import net.evnotec.tools.vo.forum.Topic

/**
 * 分页加载已关注的人创建的话题的ViewModel
 */
class FolloweeTopicsViewModel(
    private val repository: ForumFollowRepository
) : ViewModel() {
    private val loading = MutableLiveData<Boolean>()

    @ExperimentalCoroutinesApi
    val topics: Flow<PagingData<Topic>> = loading.asFlow().flatMapLatest {
        repository.getFolloweeTopics()
    }.cachedIn(viewModelScope)

    fun requestData() {
        // Only the first call sets a value, so the repository flow is built once and later calls
        // do not restart paging.
        if (loading.value == null) loading.value = true
    }
}
