/*
 * Sends comment content for a topic, with an optional comment id, through the model's comment
 * flow. On success it shows a toast, clears the model's comment cache, sets the session username
 * on the returned comment, and inserts it into the adapter.
 */
package net.evnotec.tools.forum.evnotec

import app.forum.UserSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.R
import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.showShortToast
import net.evnotec.tools.network.bean.forum.Comment

class TopicDetailActivityCommentClosure(
    private val activity: TopicDetailActivity,
    private val content: String,
    private val topicId: Int,
    private val commentId: Int?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.comment(content, topicId, commentId).collectLatest {
            // Passes true as dispatchForumResponse's second argument. If the adapter is null, the
            // scroll target falls back to position 0. The scroll is posted on the root view to run
            // 500 ms later.
            activity.dispatchForumResponse(it, true, onSuccess = { comment: Comment ->
                activity.showShortToast(R.string.comment_success)
                activity.model.commentCache = null
                comment.username = UserSession.getUsername()
                val position = activity.adapter?.addComment(comment) ?: 0
                activity.binding.root.postDelayed({ activity.binding.recyclerView.scrollToPosition(position) }, 500L)
            })
        }
    }
}
