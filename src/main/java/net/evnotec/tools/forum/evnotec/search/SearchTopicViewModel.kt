/*
 * Turns search keywords into paged topic results. Each new keyword replaces the running repository
 * search through flatMapLatest. The result is cached in viewModelScope so that a new collector
 * reuses pages already loaded.
 */
package net.evnotec.tools.forum.evnotec.search

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.ForumTopicRepository
import net.evnotec.tools.vo.forum.Topic

class SearchTopicViewModel @ViewModelInject constructor(private val repository: ForumTopicRepository) :
    ViewModel() {

    /**
     * This holds no initial value, so topics emits nothing until the first search call.
     */
    private val keyword = MutableLiveData<String>()

    @ExperimentalCoroutinesApi
    @FlowPreview
    val topics: Flow<PagingData<Topic>> = keyword.asFlow().flatMapLatest {
        repository.searchTopic(it)
    }.cachedIn(viewModelScope)

    fun search(keyword: String) {
        // Skipping an equal keyword avoids restarting paging with the same query.
        if (this.keyword.value != keyword) {
            this.keyword.value = keyword
        }
    }
}
