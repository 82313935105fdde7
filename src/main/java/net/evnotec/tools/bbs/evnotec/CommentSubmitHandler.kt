/*
 * Handles a successfully posted comment on the topic details screen. It shows a toast, clears the
 * input, fills in the current user's name and avatar, adds the comment to the detail adapter and
 * then calls onSubmitted. For a top-level comment (parentId null) it also scrolls the list after a
 * 500 ms delay.
 */
package net.evnotec.tools.bbs.evnotec

import app.forum.UserSession
import net.evnotec.tools.network.bean.forum.Comment
import net.evnotec.tools.read.utils.scrollToItem
import resources.StringIds
import app.util2.ToastUtils

/**
 * 评论提交处理器
 */
internal class CommentSubmitHandler(
    private val activity: TopicDetailsActivity,
    private val onSubmitted: (Comment) -> Unit,
    private val parentId: Int?
) : (Comment) -> Unit {
    override fun invoke(comment: Comment) {
        ToastUtils.showToast(
            activity,
            StringIds.comment_successful
        )
        TopicDetailsActivity.setCommentContent(activity, "")
        comment.username = UserSession.getUsername()
        comment.avatar = UserSession.getAvatarUrl()
        // The username and avatar are set before addComment, so the added item already carries
        // them.
        TopicDetailsActivity.getDetailAdapter(activity)?.addComment(comment)
        onSubmitted(comment)
        if (parentId == null) {
            TopicDetailsActivity.getBinding(activity).root.postDelayed({
                scrollToBottom(activity)
            }, 500L)
        }
    }

    /**
     * Goes to position 3 when the adapter reports hasLoadMore, otherwise to the last item: 10
     * items give 9, and a null adapter falls back to 1, giving 0.
     */
    private fun scrollToBottom(activity: TopicDetailsActivity) {
        val hasLoadMore =
            TopicDetailsActivity.getDetailAdapter(activity)?.hasLoadMore() == true
        val position = if (hasLoadMore) {
            3
        } else {
            val itemCount =
                TopicDetailsActivity.getDetailAdapter(activity)?.itemCount ?: 1
            itemCount - 1
        }
        scrollToItem(
            TopicDetailsActivity.getBinding(activity).detailList,
            position
        )
    }
}
