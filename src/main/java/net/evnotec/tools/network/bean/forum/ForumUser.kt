package net.evnotec.tools.network.bean.forum

/**
 * Holds both evnotecUserId and id as separate values.
 */
class ForumUser {
    var evnotecUserId: Int = 0
    var id: Int = 0
    var score: Int = 0
    var inTime: Long = 0
    var username: String? = null
    var avatar: String? = null
    var bio: String? = null
}
