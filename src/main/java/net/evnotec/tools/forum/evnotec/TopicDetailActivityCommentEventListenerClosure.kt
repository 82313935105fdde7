/*
 * Routes comment-row events from CommentViewHolder to the activity. Replies, edits, deletes,
 * blacklisting and child comments open activity dialogs or views, images open ImagesActivity, and
 * playback goes to playSource. Only voting calls the model directly: it launches in the lifecycle
 * scope and updates the widget count and the comment's upIds from the returned number.
 */
package net.evnotec.tools.forum.evnotec

import app.forum.UserSession

import android.widget.CheckedTextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.ui.ImagesActivity
import net.evnotec.tools.R
import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.showShortToast
import app.html.ImageTag
import net.evnotec.tools.network.bean.forum.Comment

class TopicDetailActivityCommentEventListenerClosure(
    private val activity: TopicDetailActivity
) : CommentViewHolder.CommentEventListener {
    override fun onReply(position: Int, comment: Comment) {
        activity.showCommentDialog(comment.topicId, comment)
    }

    override fun viewImages(images: List<ImageTag>) {
        activity.startActivity(ImagesActivity.createIntent(activity, ArrayList(images)))
    }

    override fun likesOrCancel(
        comment: Comment,
        widget: CheckedTextView,
        callback: (Boolean, Comment) -> Unit
    ) {
        activity.lifecycleScope.launch {
            // The new count is compared with the number currently shown on the widget, and a lower
            // count means the vote was withdrawn. For example, if the widget shows 5 and the
            // server returns 4, this user's id is removed from upIds.
            activity.model.voteComment(comment.id).collectLatest { response ->
                activity.dispatchForumResponse(response, onSuccess = { num: Int ->
                    val text = widget.text.toString()
                    val oldNum = text.toInt()
                    widget.text = num.toString()
                    val loginUserId = UserSession.getUserId()
                    if (num < oldNum) {
                        activity.showShortToast(R.string.cancel_likes_success)
                        // replace removes every occurrence of the id's digits in upIds and leaves
                        // the separating comma behind; a null upIds stays null.
                        comment.upIds = comment.upIds?.replace(loginUserId.toString(), "")
                    } else {
                        activity.showShortToast(R.string.likes_success)
                        // The id is appended after a comma only when upIds is non-null; a null
                        // upIds stays null.
                        comment.upIds = comment.upIds?.let { "${it},${loginUserId}" }
                    }
                    callback(true, comment)
                }, onFail = { error: String ->
                    activity.showShortToast(error)
                })
            }
        }
    }

    override fun viewChildren(children: List<Comment>, topicUserId: Int) {
        activity.showChildComments(children, topicUserId)
    }

    override fun deleteComment(commentId: Int, position: Int) {
        activity.showDeleteCommentDialog(commentId)
    }

    override fun editComment(comment: Comment, position: Int) {
        // true marks an edit.
        activity.showCommentDialog(comment.topicId, comment, true)
    }

    override fun onRequestPlay(title: String, url: String, type: Int) =
        activity.playSource(title, url, type)

    override fun addToBlackList(comment: Comment) {
        activity.showAddToBlackListDialog(comment.userId, comment.username)
    }
}
