package net.evnotec.tools.network.bean.forum

/**
 * 话题详情
 *
 * @property topicUser ForumUser?
 * @property topic Topic?
 * @property collects List<CollectInfo>?
 * @property comments List<Comment>?
 * @property tags List<Tag>?
 * @property followed Boolean
 */
class TopicDetail() {
    /**
     * Every part defaults to null or false, so a detail with a missing topic or comments still
     * builds.
     */
    var topicUser: ForumUser? = null

    var topic: Topic? = null

    var collects: List<CollectInfo>? = null

    var comments: List<Comment>? = null

    var tags: List<Tag>? = null

    var followed: Boolean = false
}
