/*
 * Turns a username, set once, into a cached paged stream of that user's topics; transformLatest
 * swaps to a new repository flow if the value ever changes.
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
class UserTopicViewModel @Inject constructor(private val repository: ForumUserRepository) :
    ViewModel() {
    val username = MutableLiveData<String>()
    private val topics = username.asFlow().transformLatest {
        emitAll(repository.getUserTopics(it))
    }.cachedIn(viewModelScope)

    fun getTopics() = topics


    /**
     * Ignored once a username is set, so a fragment that calls this again for a new view keeps the
     * existing cached pages.
     */
    fun setUsername(username: String?) {
        if (this.username.value == null) {
            this.username.value = username
        }
    }
}
