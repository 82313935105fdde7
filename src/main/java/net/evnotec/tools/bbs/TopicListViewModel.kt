/*
 * Turns the current tab into a stream of paged topics. setTab writes a LiveData, and pagedFlow
 * maps each new tab to a paging flow from the subclass and caches it in viewModelScope. Subclasses
 * supply ensureLoaded and createPagingFlow, and pagedFlow emits nothing until setTab has been
 * called once.
 */
package net.evnotec.tools.bbs

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import net.evnotec.tools.network.bean.forum.Topic

abstract class TopicListViewModel : ViewModel() {
    private val tabLiveData = MutableLiveData<String>()

    /**
     * 设置当前 tab，与当前值相同时忽略。
     */
    fun setTab(tab: String) {
        // Setting the same tab twice starts no new paging flow. LiveData value writes must happen
        // on the main thread.
        if (tab == tabLiveData.value) return
        tabLiveData.value = tab
    }

    /**
     * 按当前 tab 生成分页数据流，并缓存在 viewModelScope 中。
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagedFlow: Flow<PagingData<Topic>> = tabLiveData.asFlow()
        .transformLatest { tab ->
            val args = Bundle().apply { putString("tab", tab) }
            // transformLatest cancels the previous tab's paging flow when a new tab arrives, and
            // cachedIn lets a new collector, such as a recreated view, reuse the pages already
            // loaded.
            emitAll(createPagingFlow(args))
        }
        .cachedIn(viewModelScope)

    /**
     * 在收集 [pagedFlow] 之前调用。
     */
    abstract suspend fun ensureLoaded()

    abstract fun createPagingFlow(args: Bundle?): Flow<PagingData<Topic>>
}
