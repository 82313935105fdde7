/*
 * Drives the saved-record list screen: requestData posts to requestRecords, whose switchMap points
 * reposResult at a fresh repository flow on the main dispatcher. Scrolling near the end asks the
 * repository for the next page in viewModelScope, and failed deletions surface through error.
 */
package net.evnotec.tools.zhouyi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.network.repository.BaZiRepository

class BaZiHomeViewModel : PagingViewModel() {
    private val repository = BaZiRepository()
    val error = MutableLiveData<String>()

    private val requestRecords = MutableLiveData<Boolean>()
    /**
     * Each value posted to requestRecords drops the previous source and emits from a new
     * requestRecordList flow; the Boolean itself is ignored.
     */
    val reposResult: LiveData<PagingResult> =
            requestRecords.switchMap {
                liveData {
                    emitSource(
                            repository.requestRecordList()
                                    .asLiveData(Dispatchers.Main)
                    )
                }
            }

    fun requestData() {
        requestRecords.postValue(true)
    }

    override fun listScrolled(
            visibleItemCount: Int,
            lastVisibleItemPosition: Int,
            totalItemCount: Int
    ) {
        // Load the next page once the list is scrolled close to its end.
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
            // Example: 10 visible, last visible 40, 55 total gives 55 >= 55, so a page is
            // requested.
            viewModelScope.launch { repository.requireMore() }
        }
    }

    fun deleteBazi(id: String, callback: (Boolean) -> Unit) {
        // The failure message is set with value, not postValue, so the error callback must run on
        // the main thread.
        repository.deleteBazi(id, callback, { error.value = it })
    }
}
