/*
 * Holds the user name for the comment list and exposes that user's comments as a paged Flow. The
 * fragment sets the name once through getUserComments, which starts the repository query behind
 * comments.
 */
package net.evnotec.tools.forum.evnotec.user

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.vo.forum.UserComment

class UserCommentsViewModel @ViewModelInject constructor(val repository: ForumUserRepository) :
    ViewModel() {
    /**
     * Until a value is set, the flow built on it emits nothing, so no query is made.
     */
    private val username = MutableLiveData<String>()

    /**
     * flatMapLatest swaps to a new repository stream when the name changes, and cachedIn keeps
     * loaded pages in viewModelScope so a new collector reuses them.
     */
    val comments: Flow<PagingData<UserComment>> =
        username.asFlow().flatMapLatest { repository.getUserComments(it) }
            .cachedIn(viewModelScope)

    // Only the first requested user name is kept
    fun getUserComments(username: String?) {
        if (this.username.value == null) this.username.value = username
    }
}
