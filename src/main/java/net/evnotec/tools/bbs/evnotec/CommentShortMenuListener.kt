/*
 * Runs the action for the row tapped in a comment's reduced options dialog. It uses the same label
 * matching as the full menu but handles only copy, profile, report, like and favorite. The comment
 * and text come from the constructor, while context and presenter are fetched from the holder on
 * each use.
 */
package net.evnotec.tools.bbs.evnotec

import android.app.Dialog
import android.content.Context
import net.evnotec.tools.network.bean.forum.Comment
import resources.R
import util.copyText
import util.showToast

/**
 * Handles the choice made in a comment's reduced options dialog.
 */
class CommentShortMenuListener(
    private val labels: List<String>,
    private val holder: CommentViewHolder,
    private val text: CharSequence,
    private val comment: Comment
) : (Dialog, Int) -> Unit {

    private val context: Context
        get() = holder.context

    private val presenter
        get() = holder.presenter

    /**
     * A label with no matching branch is ignored, and the dialog still closes afterwards.
     */
    fun onItemClick(dialog: Dialog, position: Int) {
        when (labels[position]) {
            context.getString(R.string.copy_comment) -> {
                context.copyText(text)
                context.showToast(R.string.text_copied)
            }
            // Unlike the full menu, opening the profile here logs no event.
            context.getString(R.string.people_information) -> {
                context.startActivity(
                    ForumUserActivity.buildIntent(context, comment.username)
                )
            }
            context.getString(R.string.report_comment) -> {
                presenter.reportComment(comment)
            }
            context.getString(R.string.like_comment) -> {
                // The holder's current layout position tells the presenter which row to update.
                presenter.toggleLike(comment.id, holder.layoutPosition)
            }
            context.getString(R.string.favorite_comment) -> {
                presenter.toggleFavorite(comment, holder.layoutPosition)
            }
        }
        dialog.dismiss()
    }

    override fun invoke(dialog: Dialog, position: Int) = onItemClick(dialog, position)
}
