/*
 * Decides VIP status by comparing the current time with a user's end time, either for a given user
 * or for one fetched from the repository.
 */
package net.evnotec.tools.user

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.utils.TimeUtils
import net.evnotec.tools.vo.User

fun isVip(user: User?): Boolean {
  if (user != null) {
    // A user is VIP only while now is strictly before the parsed end time; a null user is never
    // VIP.
    return Date().before(Date(TimeUtils.parseTime(user.endTime, "yyyy-MM-dd hh:mm:ss")))
  }
  return false
}

suspend fun isVip(): Boolean {
  var vip = false
  // The GlobalScope job is not a child of runBlocking, so runBlocking returns it at once and join
  // waits for the fetch.
  val job = runBlocking {
    GlobalScope.launch(Dispatchers.IO) {
      val userSync = UserRepository().userSync
      val user = userSync?.data
      vip = isVip(user)
    }
  }
  job.join()
  return vip
}
