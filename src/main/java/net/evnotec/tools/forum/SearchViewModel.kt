/*
 * Holds the current search text and turns it into a paged thread list. Each new value of
 * searchLiveData is mapped through switchMap to the data source's stream for the key "search_"
 * plus the text, so the previous query's source is dropped. Scrolling near the end asks the data
 * source for more threads under the same key. Factory builds the model around a given data source.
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

class SearchViewModel(private val dataSource: ForumDataSource): PagingViewModel(){
    val searchLiveData = MutableLiveData<String>()
    val repoResult: LiveData<PagingResult> = searchLiveData.switchMap {
        liveData {
            val data = dataSource.getTreadList("search_$it", 0, false)
                .asLiveData(Dispatchers.Main)
            emitSource(data)
        }
    }
    fun search(text: String?) {
        if (text != null) {
            // postValue delivers later on the main thread, so searchLiveData.value read in
            // listScrolled can briefly still hold the previous query.
            searchLiveData.postValue(text)
        }
    }

    override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
        // For example, with 10 visible, the last visible item at 20 and 35 in total, 10 + 20 + 5
        // reaches 35, so another page is requested.
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
            val query = searchLiveData.value
            if (query != null) {
                viewModelScope.launch {
                    dataSource.requestMoreThread("search_$query", 0, false)
                }
            }
        }
    }
    class Factory(private val dataSource: ForumDataSource) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            SearchViewModel(dataSource) as T
    }
}
