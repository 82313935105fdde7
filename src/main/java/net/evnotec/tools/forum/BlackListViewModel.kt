/*
 * Exposes the blacklist to the UI: loadBlackList fetches through BlackListManager in
 * viewModelScope and posts the result to blackList, and delete passes straight to the manager.
 */
package net.evnotec.tools.forum

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.evnotec.tools.vo.ForumBlackUser

class BlackListViewModel : ViewModel() {
    val blackList = MutableLiveData<List<ForumBlackUser>>()

    fun loadBlackList(){
        viewModelScope.launch {
            val list = BlackListManager.getBlackList()
            blackList.value = list
        }
    }

    fun delete(list: List<ForumBlackUser>) {
        BlackListManager.delete(list)
    }
}
