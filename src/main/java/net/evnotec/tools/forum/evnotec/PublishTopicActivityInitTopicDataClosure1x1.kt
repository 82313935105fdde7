/*
 * Receives the topic-detail response in edit mode, reaches the activity through outer.activity and
 * lets dispatchForumResponse choose between the success and failure branches.
 */
package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.alertMessage
import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.vo.forum.ForumResponse
import net.evnotec.tools.vo.forum.TopicDetail

/**
 * Fills the title and content editors with the loaded topic, or shows the error message.
 */
class PublishTopicActivityInitTopicDataClosure1x1(
    private val outer: PublishTopicActivityInitTopicDataClosure
) : suspend (ForumResponse<TopicDetail>) -> Unit {

    override suspend fun invoke(response: ForumResponse<TopicDetail>) {
        val activity = outer.activity
        // A failure finishes the screen after the message, since an edit cannot continue without
        // the topic. A null topic passes null to both editors.
        activity.dispatchForumResponse(response,
            onSuccess = { detail: TopicDetail ->
                activity.binding.editView.setText(detail.topic?.title)
                activity.binding.editor.setHtml(detail.topic?.content)
            }, onFailure = { msg: String ->
                activity.alertMessage(msg, finish = true)
            })
    }
}
