/*
 * Turns a user id into a paged stream of that user's topics. Each setUid value switches, through
 * flatMapLatest, to a new repository stream and drops the previous one. cachedIn keeps loaded
 * pages for the life of the view model.
 */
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

@HiltViewModel
class UserThreadViewModel @Inject constructor(
    private val repository: ZDForumRepository
) : ViewModel() {
    /**
     * Nothing is emitted into threads until setUid is called for the first time.
     */
    private val uidLiveData = MutableLiveData<String?>()

    @OptIn(ExperimentalCoroutinesApi::class)
    val threads = uidLiveData.asFlow().flatMapLatest { uid ->
        repository.userThread(uid!!)
    }.cachedIn(viewModelScope)

    fun setUid(uid: String?) {
        uidLiveData.value = uid
    }
}
