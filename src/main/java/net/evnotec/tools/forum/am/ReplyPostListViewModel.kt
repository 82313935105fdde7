/*
 * Lists a user's reply posts by uid with paging: requestData sets the uid, repoResult switches to
 * the repository's flow for that uid, and listScrolled asks the repository for more as the list
 * nears its end.
 */
package net.evnotec.tools.forum.am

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
import net.evnotec.tools.network.repository.AMMyPostRepository

class ReplyPostListViewModel : PagingViewModel() {

    private val repository = AMMyPostRepository()

    private val uidLiveData = MutableLiveData<String?>()

    fun requestData(uid: String?) {
        // postValue delivers asynchronously, so uidLiveData.value may still hold the old uid or
        // null right after this call.
        uidLiveData.postValue(uid)
    }

    val repoResult = uidLiveData.switchMap { uid ->
        liveData {
            val data = repository.postList(uid).asLiveData(Dispatchers.Main)
            emitSource(data)
        }
    }

    override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
        // With 10 visible, last position 35 and 50 items, 10 + 35 + 5 = 50 reaches the total and
        // loads more; every qualifying scroll launches its own request.
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
            val uid = uidLiveData.value
            viewModelScope.launch {
                repository.requestMore(uid)
            }
        }
    }

    class Factory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ReplyPostListViewModel() as T
        }
    }
}
