/*
 * Loads a topic for the detail screen: it restores the saved scroll position from browse history,
 * then collects the topic detail flow. Success hands the data to showData; failure alerts.
 */
package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.alertMessage
import net.evnotec.tools.dispatchForumResponse

internal class TopicDetailActivityOnCreateClosure(
  private val activity: TopicDetailActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val topicId = activity.topicId
    // -1 marks a missing topic id, so the activity closes before any load.
    if (topicId == -1) {
      activity.finish()
      return
    }
    val browseHistory = activity.model.getBrowseHistory("evnotec", topicId.toString())
    // Saved scroll position for this topic under the "evnotec" source, or 0 when it has never been
    // browsed.
    activity.scrollPosition = browseHistory?.browsePosition ?: 0;
    // Failure shows an alert with finishActivity set, so no half-loaded screen is kept.
    activity.model.getTopicDetail(topicId).collectLatest { response ->
      activity.dispatchForumResponse(response, onSuccess = {
        activity.showData(it)
      }, onFail = { msg: String ->
        activity.alertMessage(msg, finishActivity = true)
      })
    }
  }
}
