/*
 * Streams one topic by id from the activity's model and passes each emission to
 * TopicDetailActivityCollectTopicClosure1x1; collectLatest cancels unfinished handling when newer
 * data arrives.
 */
package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class TopicDetailActivityCollectTopicClosure(
    private val activity: TopicDetailActivity,
    private val topicId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.collectTopic(topicId).collectLatest(TopicDetailActivityCollectTopicClosure1x1(activity))
    }
}
