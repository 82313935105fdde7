/*
 * Runs when a row of a comment's action dialog is tapped. It closes the dialog, matches the chosen
 * label to an action and forwards it to the holder's listener. Copying and opening the user page
 * are handled here directly.
 */
package net.evnotec.tools.forum.evnotec

import android.widget.CheckedTextView
import androidx.appcompat.app.AlertDialog
import app.html.ImageTag
import net.evnotec.tools.R
import net.evnotec.tools.bbs.evnotec.ForumUserActivity
import net.evnotec.tools.copyToClipboard
import net.evnotec.tools.network.bean.forum.Comment
import net.evnotec.tools.showShortToast

/**
 * A tap in a comment's action list. The tapped label is looked up in [items], the same list the
 * dialog shows, so the options that were left out for this comment never shift the actions.
 */
class CommentViewHolderShowCommentOperateDialogDialogClosure(
    val holder: CommentViewHolder,
    private val items: List<String>,
    private val comment: Comment,
    private val content: CharSequence,
    val topicUserId: Int,
    private val imageUrls: List<ImageTag>
) : (AlertDialog, Int) -> Unit {
    override fun invoke(dialog: AlertDialog, index: Int) {
        dialog.dismiss()
        val context = holder.context
        val listener = holder.listener
        // Each branch compares against the label string resolved now, so the dialog's items must
        // be built from these same string resources. A label that matches no branch does nothing.
        when (items[index]) {
            context.getString(R.string.label_reply_comment) -> listener.onReply(holder.bindingAdapterPosition, comment)
            context.getString(R.string.label_copy_comment) -> {
                context.copyToClipboard(content)
                context.showShortToast(R.string.copy_success)
            }
            context.getString(R.string.label_edit_comment) -> listener.editComment(comment, holder.bindingAdapterPosition)
            context.getString(R.string.label_delete_comment) -> listener.deleteComment(comment.id, holder.bindingAdapterPosition)
            // Both like labels lead to the same listener call. The like count view must be a
            // CheckedTextView or the cast throws.
            context.getString(R.string.label_likes_comment), context.getString(R.string.label_cancel_likes) ->
                listener.likesOrCancel(comment, holder.viewBinding.likeCount as CheckedTextView,
                    CommentViewHolderShowCommentOperateDialogDialogClosure1x1(this))
            // A comment with no children passes an empty list rather than null.
            context.getString(R.string.label_view_child_comment) -> listener.viewChildren(comment.childrenComment.orEmpty(), topicUserId)
            context.getString(R.string.label_view_images) -> listener.viewImages(imageUrls)
            context.getString(R.string.label_view_user) ->
                context.startActivity(ForumUserActivity.createIntent(context, comment.username))
            context.getString(R.string.label_add_to_black_list) -> listener.addToBlackList(comment)
        }
    }
}
