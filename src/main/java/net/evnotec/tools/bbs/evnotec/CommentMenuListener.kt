/*
 * Runs the action for the row tapped in a comment's full options dialog, then closes the dialog.
 * The constructor supplies the labels, the comment, its shown text and a comment list. Context and
 * presenter are read from the holder on each use. The tapped label text is compared with localized
 * strings to choose between presenter calls, clipboard copy, the user profile screen and the
 * holder's text selection.
 */
package net.evnotec.tools.bbs.evnotec

import android.app.Dialog
import android.content.Context
import net.evnotec.tools.network.bean.forum.Comment
import resources.EventLogger
import resources.R
import ui.getString
import util.copyText
import util.showToast

/**
 * Handles the choice made in a comment's full options dialog.
 */
class CommentMenuListener(
    private val labels: ArrayList<String>,
    private val holder: CommentViewHolder,
    private val comment: Comment,
    private val text: CharSequence,
    private val items: List<Comment>
) : (Dialog, Int) -> Unit {

    /**
     * This is read through the holder each time, so the listener keeps no context of its own.
     */
    private val context: Context
        get() = holder.context

    private val presenter
        get() = holder.presenter

    /**
     * Branches are tried in order, and the first one whose string equals the tapped label wins. A
     * label that matches none of them only closes the dialog. A position outside labels throws
     * before the dismissal.
     */
    fun onItemClick(dialog: Dialog, position: Int) {
        val label = labels[position]
        when (label) {
            context.getString(R.string.delete) -> {
                presenter.delete(comment.topicId, comment)
            }
            context.getString(R.string.copy_comment) -> {
                context.copyText(text)
                context.showToast(R.string.text_copied)
            }
            context.getString(R.string.batch_operate) -> {
                presenter.batchOperate(items)
            }
            context.getString(R.string.people_information) -> {
                context.startActivity(
                    ForumUserActivity.buildIntent(context, comment.username)
                )
                EventLogger.logEvent(context, "查看TA的信息")
            }
            context.getString(R.string.report_comment) -> {
                presenter.reportComment(comment)
            }
            holder.getString(R.string.reply_to_comment) -> {
                presenter.editComment(comment)
            }
            context.getString(R.string.like_comment) -> {
                // layoutPosition is read at click time, so it is the row's position when the user
                // tapped.
                presenter.toggleLike(comment.id, holder.layoutPosition)
            }
            context.getString(R.string.favorite_comment) -> {
                presenter.toggleFavorite(comment, holder.layoutPosition)
            }
            holder.getString(R.string.select_text) -> {
                holder.showTextSelection(comment, text)
            }
        }
        dialog.dismiss()
    }

    /**
     * This lets the listener be passed where a (Dialog, Int) -> Unit callback is expected.
     */
    override fun invoke(dialog: Dialog, position: Int) = onItemClick(dialog, position)
}
