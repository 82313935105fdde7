package net.evnotec.tools.bbs.evnotec

import android.app.Activity

import net.evnotec.tools.forum.evnotec.TopicDetailActivity
import net.evnotec.tools.network.bean.forum.Topic

/**
 * Runs after a topic was published: returns to the caller when editing,
 * otherwise opens the new topic, then drops the draft and closes the screen.
 */
class PublishedTopicCallback(
    private val activity: PublishEvnotecTopicActivity
) : (Topic) -> Unit {

    override fun invoke(topic: Topic) {
        // For an edited topic the caller only gets RESULT_OK; no details screen is opened.
        if (activity.topicId > 0) {
            activity.setResult(Activity.RESULT_OK)
        } else {
            val intent = TopicDetailActivity.createIntent(
                activity,
                topic.id
            )
            activity.startActivity(intent)
        }
        // A failure to delete the draft is ignored so the screen still closes.
        try {
            activity.getDraftFile().delete()
        } catch (e: Exception) {
        }
        activity.finish()
    }
}
