package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Loads an existing topic so it can be edited.
class PublishTopicActivityInitTopicDataClosure(
    val activity: PublishTopicActivity,
    val topicId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels the handler still running for an older emission, so only the
        // newest topic value is fully applied to the screen.
        activity.model.getTopic(topicId).collectLatest(PublishTopicActivityInitTopicDataClosure1x1(this))
    }
}
