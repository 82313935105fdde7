/*
 * Exposes a paged stream of one user's comments that starts only once a username is set, with
 * transformLatest cancelling any earlier load and cachedIn keeping the pages in the view model's
 * scope for later collectors.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import net.evnotec.tools.network.repository.ForumUserRepository

@HiltViewModel
class UserCommentsViewModel @Inject constructor(private val repository: ForumUserRepository) :
    ViewModel() {
    val username = MutableLiveData<String>()
    private val comments = username.asFlow().transformLatest {
        emitAll(repository.getUserComments(it))
    }.cachedIn(viewModelScope)

    fun getComments() = comments

    /**
     * Only the first call made while the value is still null takes effect, so later calls never
     * restart the stream.
     */
    fun setUsername(username: String?) {
        if (this.username.value == null) {
            this.username.value = username
        }
    }
}
