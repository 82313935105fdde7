/*
 * Reacts to a comment the server accepted by toasting a confirmation, clearing the draft, adding
 * it to the list and passing it on.
 */
package net.evnotec.tools.bbs.evnotec

import util.showToast

import net.evnotec.tools.network.bean.forum.Comment

import resources.Strings

class CommentSubmittedAction(
    private val activity: TopicDetailsActivity,
    private val callback: (Comment) -> Unit,
) : (Comment) -> Unit {
    override fun invoke(comment: Comment) {
        showToast(
            activity,
            activity.getString(
                Strings.submittedFormat,
                activity.getString(Strings.commentLabel)
            )
        )
        // The draft is emptied before the callback runs, so the callback sees an empty draft.
        activity.replyDraft = ""
        // With a null adapter the list is left as is, but the callback still runs.
        activity.adapter?.addComment(comment)
        callback(comment)
    }
}
