/*
 * Turns the current tag name into a paged topic stream. Each new name switches the stream to the
 * repository's results for that name. The pages are cached in viewModelScope, so a collector that
 * subscribes again sees the loaded data.
 */
package net.evnotec.tools.forum.evnotec

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.ForumTopicRepository
import net.evnotec.tools.vo.forum.Topic

/**
 * 某个标签下的话题数据
 */
class TagTopicViewModel @Inject constructor(val repository: ForumTopicRepository) : ViewModel() {
    private val tagName = MutableLiveData<String>()
    /**
     * Nothing is emitted until a name is set, and flatMapLatest cancels the previous tag's stream
     * when the name changes.
     */
    val topics: Flow<PagingData<Topic>> =
        tagName.asFlow().flatMapLatest { repository.tagTopic(it) }.cachedIn(viewModelScope)

    fun showTagTopics(name: String) {
        // An unchanged name would otherwise re-emit and restart the paging stream.
        if (tagName.value == name) return
        tagName.value = name
    }
}
