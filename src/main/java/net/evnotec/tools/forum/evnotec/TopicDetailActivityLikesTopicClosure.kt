/*
 * Sends a vote for one topic and collects the response flow, passing each response through
 * dispatchForumResponse. Success writes the returned like count into the likes view and picks a
 * toast by comparing it with the count shown before. Failure toasts the message and toggles the
 * view back.
 */
package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.R
import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.showShortToast

internal class TopicDetailActivityLikesTopicClosure(
  private val activity: TopicDetailActivity,
  private val topicId: Int
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    activity.model.voteTopic(topicId).collectLatest { response ->
      activity.dispatchForumResponse(response, onSuccess = { likes: Int ->
        val currentLikes = activity.binding.checkedText1.text.toString().toInt()
        activity.binding.checkedText1.contentDescription = activity.getString(R.string.template_likes, likes)
        activity.binding.checkedText1.text = likes.toString()
        if (currentLikes > likes) {
          // A drop, e.g. 5 shown and 4 returned, means the like was withdrawn.
          activity.showShortToast(R.string.cancel_likes_success)
        } else {
          activity.showShortToast(R.string.likes_success)
        }
      }, onFail = { msg: String ->
        activity.showShortToast(msg)
        // revert the optimistic toggle of the likes view
        activity.binding.checkedText1.toggle()
      })
    }
  }
}
