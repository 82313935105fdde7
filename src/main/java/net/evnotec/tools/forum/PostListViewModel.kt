/*
 * Drives a paged forum thread list. requestRepo stores a (type, page) pair, and repoResult turns
 * each new pair into a LiveData backed by the data source's flow for that pair. listScrolled asks
 * the data source to load more threads for the pair currently held once the list nears its end.
 * isHomePage is read when a pair is switched in and again on each load-more call, so it should be
 * set before requestRepo.
 */
package net.evnotec.tools.forum

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.bean.PagingResult

class PostListViewModel(private val dataSource: ForumDataSource) : PagingViewModel() {

    private val typeLiveData = MutableLiveData<Pair<String, Int>>()

    /**
     * For each new pair, switchMap drops the previous inner LiveData, so only the latest (type,
     * page) source feeds repoResult.
     */
    val repoResult: LiveData<PagingResult> = typeLiveData.switchMap { (type, page) ->
        liveData {
            emitSource(
                dataSource.getTreadList(type, page, isHomePage).asLiveData(Dispatchers.Main)
            )
        }
    }

    var isHomePage: Boolean = true

    fun requestRepo(type: String, result: Int) {
        // postValue is delivered later on the main thread, so typeLiveData.value can still hold
        // the old pair right after this call.
        typeLiveData.postValue(Pair(type, result))
    }

    override fun listScrolled(
        visibleItemCount: Int,
        lastVisibleItemPosition: Int,
        totalItemCount: Int
    ) {
        val value = typeLiveData.value
        // Load more threads once the list is within five items of its end
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount && value != null) {
            viewModelScope.launch {
                dataSource.requestMoreThread(value.first, value.second, isHomePage)
            }
        }
    }

    class Factory(
        private val dataSource: ForumDataSource
    ) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds a PostListViewModel, hence the unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PostListViewModel(dataSource) as T
        }
    }
}
