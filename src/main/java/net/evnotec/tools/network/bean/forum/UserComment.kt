/*
 * Holds one comment record; only id, topicId and inTime are non-null.
 */
package net.evnotec.tools.network.bean.forum

data class UserComment(
    var id: Int,
    var topicId: Int,
    var commentUsername: String?,
    var topicUsername: String?,
    var title: String?,
    var content: String?,
    var inTime: Long
)
