/*
 * Turns the selected tag name into a stream of paged topics from EvnotecForumRepository. Each
 * distinct name set on queryLiveData restarts the repository query, and the result is cached in
 * viewModelScope so collectors keep it across activity recreation.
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
import net.evnotec.tools.network.repository.EvnotecForumRepository

@HiltViewModel
class TagTopicsViewModel @Inject constructor(
    private val repository: EvnotecForumRepository
) : ViewModel() {

    private val queryLiveData = MutableLiveData<String>()

    /**
     * transformLatest cancels the previous tag's paging flow as soon as a new name arrives.
     */
    val topics = queryLiveData.asFlow().transformLatest {
        emitAll(repository.tagTopic(it))
    }.cachedIn(viewModelScope)

    fun selectTag(name: String) {
        // Repeating the current name is ignored, so a recreated screen does not trigger a fresh
        // load.
        if (queryLiveData.value == name) return
        queryLiveData.value = name
    }

}
