/*
 * Turns a keyword into paged forum topic search results: search() writes it to LiveData, whose
 * flow switches to the repository's search and is cached in the ViewModel scope.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.EvnotecForumRepository

@HiltViewModel
class TopicSearchViewModel @Inject constructor(
    private val repository: EvnotecForumRepository
) : ViewModel() {
    private val keyword = MutableLiveData<String?>()

    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingData = keyword.asFlow().flatMapLatest { k -> repository.searchTopic(k!!) }
        .cachedIn(viewModelScope)

    fun search(newKeyword: String) {
        // Skipping an equal keyword keeps the running search from restarting.
        if (keyword.value != newKeyword) {
            keyword.value = newKeyword
        }
    }
}
