/*
 * Runs a follow request for one user as a suspend block over a CoroutineScope by collecting the
 * model's response flow. On code 200 it updates the adapter, shows a fixed toast and broadcasts a
 * topic-list refresh; any other code toasts the response description.
 */
package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.bbs.TopicListFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.showShortToast

internal class TopicDetailActivityFollowClosure(
  private val activity: TopicDetailActivity,
  private val userId: Int
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // collectLatest drops handling of an earlier response if a newer one arrives.
    activity.model.follow(userId).collectLatest { response ->
      if (response.code == 200) {
        activity.adapter?.notifyFollowSucceed()
        activity.showShortToast("关注成功")
        TopicListFragment.sendRefreshBroadcast(activity)
      } else {
        activity.showShortToast(response.description)
      }
    }
  }
}
