/*
 * Forwards a loaded TopicDetail, with the position fixed at construction, to
 * TopicDetailsActivity.onTopicDetailLoaded for the given activity.
 */
package net.evnotec.tools.bbs.evnotec

import net.evnotec.tools.network.bean.forum.TopicDetail

/**
 * 话题详情处理器
 */
internal class TopicDetailConsumer(
    private val activity: TopicDetailsActivity,
    private val position: Int
) : (TopicDetail) -> Unit {
    override fun invoke(topicDetail: TopicDetail) {
        TopicDetailsActivity.onTopicDetailLoaded(activity, topicDetail, position)
    }
}
