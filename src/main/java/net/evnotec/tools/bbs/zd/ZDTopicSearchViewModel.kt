package net.evnotec.tools.bbs.zd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.ZDForumRepository

/** Keyword search over ZD threads, paged. */
@HiltViewModel
class ZDTopicSearchViewModel @Inject constructor(
    private val repository: ZDForumRepository
) : ViewModel() {
    private val keyword = MutableLiveData<String?>()

    /** A new keyword cancels the previous search's pages. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingData = keyword.asFlow().flatMapLatest { k -> repository.search(k!!) }
        .cachedIn(viewModelScope)

    fun search(newKeyword: String) {
        if (keyword.value != newKeyword) {
            keyword.value = newKeyword
        }
    }
}
