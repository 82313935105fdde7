/*
 * Runs the publish request as a suspend block on a coroutine scope. It picks create or edit from
 * the activity's topic id, then passes each emitted response to the supplied callback.
 */
package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.vo.forum.ForumResponse
import net.evnotec.tools.vo.forum.Topic

// Creates a new topic, or edits the current one when a topic id is set.
class PublishTopicActivityPublishClosure(
    val activity: PublishTopicActivity,
    val title: String,
    val handleResult: (ForumResponse<Topic>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A topicId of zero or below counts as no existing topic, so the selected tag is sent only
        // when creating.
        val result = if (activity.topicId <= 0) {
            activity.model.createTopic(title, activity.selectedTag, activity.binding.editor.toHtml())
        } else {
            activity.model.editTopic(activity.topicId, title, activity.binding.editor.toHtml())
        }
        result.collectLatest { handleResult(it) }
    }
}
