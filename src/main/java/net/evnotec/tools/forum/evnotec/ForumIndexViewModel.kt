/*
 * Serves paged topics for the selected forum tab: showIndexTopics stores the tab name, and each
 * new name switches the cached paging flow to that tab's repository query.
 */
package net.evnotec.tools.forum.evnotec

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.ForumTopicRepository
import net.evnotec.tools.vo.forum.Topic

/**
 * Forum主页Tab的ViewModel
 */
class ForumIndexViewModel(
    private val repository: ForumTopicRepository
) : ViewModel() {

    private val tab = MutableLiveData<String>()

    @ExperimentalCoroutinesApi
    val topics: Flow<PagingData<Topic>> = tab.asFlow().flatMapLatest { tabName ->
        repository.index(tabName)
    }.cachedIn(viewModelScope)

    fun showIndexTopics(tab: String) {
        // Repeating the current tab is ignored, so flatMapLatest does not cancel and rebuild the
        // same tab's paging.
        if (tab == this.tab.value) return
        this.tab.value = tab
    }
}
