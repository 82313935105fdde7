/*
 * Fetches a forum user for the UI, passing the cookie AMUserManager holds at call time and
 * publishing the user or an error message through LiveData.
 */
package net.evnotec.tools.forum.am

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.network.repository.AMForumRepository
import net.evnotec.tools.vo.am.AMUser

class AMUserViewModel : ViewModel() {
    private val repository = AMForumRepository()
    val user = MutableLiveData<AMUser>()
    val error = MutableLiveData<String>()
    fun getUser(uid: String?) {
        repository.getUser(uid, AMUserManager.cookie, {
            user.value = it
        }, { error.value = it })
    }

    class Factory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds an AMUserViewModel, so the cast only holds when
            // that class is requested.
            return AMUserViewModel() as T
        }
    }
}
