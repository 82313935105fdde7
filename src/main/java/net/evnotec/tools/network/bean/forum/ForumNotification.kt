/*
 * Holds one forum notification, and the action constants below name the kinds it can carry.
 */
package net.evnotec.tools.network.bean.forum

class ForumNotification {
    var id: Int = 0
    var content: String? = null
    var action: String? = null
    var targetUserId: Int = 0
    var inTime: Long = 0L
    var read: Boolean = false
    var title: String? = null

    // 对应ACTION_COMMENT，指向帖子id
    var topicId: Int = 0

    var userId: Int = 0

    var username: String? = null

    /**
     * Defaults to 1, and NotificationDto sets it to the number of comment notifications merged
     * into this one for the same topic.
     */
    var commentCount: Int = 1
}

const val ACTION_COMMENT = "COMMENT"

const val ACTION_FOLLOWED = "FOLLOWED"

const val ACTION_REPLY = "REPLY"

const val ACTION_COLLECT = "COLLECT"
