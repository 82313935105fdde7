/*
 * Exposes the followee topic paging stream, gated by a counter LiveData. Nothing is emitted until
 * triggerRefresh sets a value, and each later bump makes flatMapLatest re-subscribe to
 * repository.followeeTopics. cachedIn keeps the loaded pages for the ViewModel's lifetime.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.EvnotecForumRepository

@HiltViewModel
class FolloweeTopicsViewModel @Inject constructor(
    private val repository: EvnotecForumRepository
) : ViewModel() {

    // 使用触发器控制加载
    private val pageTrigger = MutableLiveData<Int?>()

    val pagingData = pageTrigger
        .asFlow()
        .flatMapLatest { repository.followeeTopics }
        .cachedIn(viewModelScope)

    fun triggerRefresh() {
        // The counter goes from null to 1, then 2, and so on. Each new value makes the LiveData
        // emit again.
        pageTrigger.value = (pageTrigger.value ?: 0) + 1
    }
}
