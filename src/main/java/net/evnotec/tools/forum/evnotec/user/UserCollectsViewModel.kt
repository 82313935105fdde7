/*
 * Maps a user name to a cached stream of paged collected topics: setting the name drives a flow
 * that switches to the repository's paging flow for it, and the result is cached in
 * viewModelScope.
 */
package net.evnotec.tools.forum.evnotec.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.vo.forum.Topic

class UserCollectsViewModel(private val repository: ForumUserRepository) : ViewModel() {
    private val username = MutableLiveData<String?>()
    val collects: Flow<PagingData<Topic>> =
            username.asFlow().flatMapLatest {
                repository.getUserCollects(it)
            }.cachedIn(viewModelScope)

    fun getUserCollects(userName: String?) {
        // Once a non-null name is set, later calls are ignored, while a null leaves the slot open.
        if (username.value == null) {
            username.value = userName
        }
    }
}
