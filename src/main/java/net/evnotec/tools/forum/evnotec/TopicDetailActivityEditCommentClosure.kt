/*
 * Sends edited text for one comment and passes each response to the shared forum response
 * dispatcher, which hands the updated Comment to the success block.
 */
package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.showShortToast
import net.evnotec.tools.network.bean.forum.Comment

class TopicDetailActivityEditCommentClosure(
    private val activity: TopicDetailActivity,
    private val commentId: Int,
    private val content: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // On success the model's comment cache is cleared before the adapter is given the new
        // comment.
        activity.model.editComment(commentId, content).collectLatest { response ->
            activity.dispatchForumResponse(response, true, onSuccess = { after: Comment ->
                activity.showShortToast("更新成功")
                activity.model.commentCache = null
                activity.adapter?.updateComment(after)
            })
        }
    }
}
