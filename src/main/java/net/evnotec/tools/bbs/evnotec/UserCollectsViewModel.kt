/*
 * Provides a user's collected topics as paged data: setUsername stores the name in LiveData, whose
 * flow switches to the repository's pages and is cached in the ViewModel scope.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import net.evnotec.tools.network.repository.ForumUserRepository

@HiltViewModel
class UserCollectsViewModel @Inject constructor(private val repository: ForumUserRepository) : ViewModel(){
    private val keyword = MutableLiveData<String?>()

    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingData = keyword.asFlow().flatMapLatest { k -> repository.getUserCollects(k) }.cachedIn(viewModelScope)

    fun setUsername(username: String?){
        // Only the first non-null name sticks; later calls, as after view recreation, change
        // nothing.
        if (keyword.value == null){
            keyword.value = username
        }
    }
}
