/*
 * Loads the current user on an IO thread and reports through two LiveData fields: user on success,
 * error otherwise.
 */
package net.evnotec.tools.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import net.evnotec.tools.IOExecutor
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.vo.User

class UserViewModel : ViewModel() {

  private val repository = UserRepository()
  val user = MutableLiveData<User>()
  val error = MutableLiveData<String>()

  fun getUser() {
    // Cleared before fetching so observers see no stale user; this direct set requires getUser to
    // run on the main thread.
    user.value = null
    IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Any?> {
      override fun run(): Any? {
        fetchUser()
        return Unit
      }

      fun fetchUser() {
        repository.userSync?.let {
          // A 403 and any other failure both post an empty error; a null response does too.
          if (it.code == 403) {
            error.postValue("")
          } else if (it.code == 0 && it.data != null) {
            user.postValue(it.data)
          } else {
            error.postValue("")
          }
        } ?: error.postValue("")
      }
    })
  }

}
