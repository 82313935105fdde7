/*
 * Serves a paged list of one user's posts, following whichever user id was set last.
 */
package net.evnotec.tools.bbs.zd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import net.evnotec.tools.network.repository.ZDForumRepository

@HiltViewModel
class UserPostViewModel @Inject constructor(private val repository: ZDForumRepository) :
    ViewModel() {
    private val userIdLiveData = MutableLiveData<String>()
    /**
     * transformLatest drops the previous user's pager when a new id arrives, and cachedIn keeps
     * loaded pages in viewModelScope; nothing emits before setUserId.
     */
    val userPosts = userIdLiveData.asFlow().transformLatest { uid ->
        emitAll(repository.userPosts(uid = uid))

    }.cachedIn(viewModelScope)

    fun setUserId(uid: String) {
        // Setting value must happen on the main thread.
        userIdLiveData.value = uid
    }
}
