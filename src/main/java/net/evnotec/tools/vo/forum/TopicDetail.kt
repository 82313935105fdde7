/*
 * Bundles a topic with its author, tags, comments, collects and a followed flag.
 */
package net.evnotec.tools.vo.forum

class TopicDetail {
    var followed: Boolean = false
    var collects: List<CollectInfo>? = null
    var comments: List<Comment>? = null
    var tags: List<Tag>? = null
    var topicUser: ForumUser? = null
    var topic: Topic? = null
}
