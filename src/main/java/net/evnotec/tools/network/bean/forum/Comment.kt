/*
 * Holds one comment on a topic, with fields for nesting and display, and copy builds a new
 * instance field by field.
 */
package net.evnotec.tools.network.bean.forum

class Comment {

    var id: Int = 0

    var topicId: Int = 0
    var userId: Int = 0
    var content: String? = null
    var inTime: Long = 0
    var commentId: Int? = null
    var upIds: String? = null
    var username: String? = null
    var avatar: String? = null

    var layer: Int = 0
    var parent: Comment? = null
    var childrenComment: List<Comment>? = null

    var isAd: Boolean = false
    var floor: Int = 0

    fun copy(): Comment {
        val comment = Comment()
        comment.id = id
        comment.topicId = topicId
        comment.userId = userId
        comment.content = content
        comment.inTime = inTime
        comment.commentId = commentId
        comment.upIds = upIds
        comment.username = username
        comment.avatar = avatar
        comment.layer = layer

        // parent and childrenComment are assigned by reference, so the copy shares its parent and
        // its child list with the original.
        comment.parent = parent
        comment.childrenComment = childrenComment
        return comment
    }
}
