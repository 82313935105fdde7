/*
 * A like-toggle callback that rebinds the dialog's holder with the updated comment, using the
 * default showFloor, when the result is true.
 */
package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.network.bean.forum.Comment

class CommentViewHolderShowCommentOperateDialogDialogClosure1x1(private val dialogClosure: CommentViewHolderShowCommentOperateDialogDialogClosure) : (Boolean, Comment) -> Unit {
    override fun invoke(result: Boolean, newComment: Comment) {
        if (result) {
            dialogClosure.holder.bind(newComment, dialogClosure.topicUserId)
        }
    }
}
