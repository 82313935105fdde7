/*
 * Turns a uid into a paged post list. Setting uidLiveData starts a repository flow that feeds
 * repoResult. listScrolled asks the repository for the next page of the current uid when the user
 * nears the end of the list.
 */
package net.evnotec.tools.forum.zd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.PagingResult
import net.evnotec.tools.network.repository.ZDMyPostRepository

class ZDMyPostViewModel: PagingViewModel() {
    private val repository = ZDMyPostRepository()
    private val uidLiveData = MutableLiveData<String>()
    /**
     * Each new uid swaps in a fresh liveData block that calls postList again and mirrors its flow
     * on the main thread. Emissions for the previous uid are dropped.
     */
    val repoResult: LiveData<PagingResult> = Transformations.switchMap(uidLiveData) { uid ->
        liveData {
            val flow = repository.postList(uid)
            emitSource(flow.asLiveData(Dispatchers.Main))
        }
    }

    fun requestData(uid: String?) {
        uid?.let {
            // postValue sets the value later on the main thread, so uidLiveData.value stays null
            // until then.
            uidLiveData.postValue(uid)
        }
    }

    override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
        // With 10 items visible, the last visible at position 30 and 45 in total, 10 + 30 + 5 = 45
        // >= 45, so more posts are requested.
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
            uidLiveData.value?.let {
                viewModelScope.launch {
                    repository.requestMore(it)
                }
            }
        }
    }
}
