/*
 * Holds one follow entry: a user's id, avatar, name and a time.
 */
package net.evnotec.tools.network.bean.forum

class ForumFollow {
    var userId: Int = 0
    var avatar: String? = null
    var username: String? = null
    var time: Long = 0

}
