/*
 * Starts a plain reply to the given post with default PostingParams, going through a login dialog
 * first when the shouldLogin flag is set.
 */
package net.evnotec.tools.forum

import android.view.View

import net.evnotec.tools.vo.zd.ForumPost
import net.evnotec.tools.vo.zd.PostingParams

class PostDialogFragmentBindClosure2(
    private val fragment: PostDialogFragment,
    private val shouldLogin: Boolean,
    private val post: ForumPost
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (shouldLogin) {
            // The reply runs only from the login dialog's callback, not right away.
            LoginDialogFragment { fragment.reply(post, PostingParams()) }.show(
                fragment.parentFragmentManager,
                "login"
            )
        } else {
            fragment.reply(post, PostingParams())
        }
    }
}
