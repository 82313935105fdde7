/*
 * Keeps the user name for the topic list and turns it into a cached paged flow of that user's
 * topics. Setting username emits through asFlow, flatMapLatest switches to the repository's paging
 * flow for that name, and cachedIn keeps the loaded pages in viewModelScope, so a recreated view
 * resumes them.
 */
package net.evnotec.tools.forum.evnotec.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.ForumTopicRepository
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.vo.forum.Topic

@HiltViewModel
class UserTopicsViewModel @Inject constructor(
    private val repository: ForumUserRepository,
    topicRepository: ForumTopicRepository
) : ViewModel() {

    private val username = MutableLiveData<String>()

    // Only the first user name is taken; later calls keep the current one.
    fun getUserTopics(userName: String?) {
        // A null first call leaves the value null, so a later non-null name can still be set.
        if (username.value == null) {
            username.value = userName
        }
    }

    /**
     * Nothing is emitted until a name is set. flatMapLatest cancels the previous paging stream
     * whenever a new name arrives.
     */
    val topics: Flow<PagingData<Topic>> = username
        .asFlow()
        .flatMapLatest {
            repository.getUserTopics(it)
        }.cachedIn(viewModelScope)
}
