/*
 * Collects each response of the model's delete-comment flow for one comment; on code 200 it shows
 * a success toast and removes the comment from the list.
 */
package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.R
import net.evnotec.tools.showShortToast

class TopicDetailActivityDeleteCommentClosure(
    private val activity: TopicDetailActivity,
    private val commentId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.deleteComment(commentId).collectLatest { response ->
            if (response.code == 200) {
                activity.showShortToast(activity.getString(R.string.delete_success))
                // When no adapter is set, the list update is skipped and only the toast is shown.
                activity.adapter?.removeComment(commentId)
            }
        }
    }
}
