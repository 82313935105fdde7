/*
 * Holds one comment on a topic, and copy() duplicates it; parent and childrenComment let comments
 * link into a tree.
 */
package net.evnotec.tools.vo.forum

class Comment {
    var id = 0
    var topicId = 0
    var userId = 0
    var avatar: String? = null
    var upIds: String? = null
    var floor = 0
    var content: String? = null
    var inTime: Long = 0
    var username: String? = null
    var commentId: Int? = null
    var layer = 0
    var parent: Comment? = null
    var childrenComment: List<Comment>? = null

    /**
     * Shallow copy: the new comment points at the same parent and the same children list as the
     * original.
     */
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
        comment.parent = parent
        comment.childrenComment = childrenComment
        return comment
    }
}
