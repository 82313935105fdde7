/*
 * Sends a site reply to the post, with PostingParams carrying site = true and the post's pid. The
 * fragment's reply runs at once, or after login when ZDUserManager holds no token.
 */
package net.evnotec.tools.forum

import android.view.View

import net.evnotec.tools.forum.zd.ZDUserManager
import net.evnotec.tools.vo.zd.ForumPost
import net.evnotec.tools.vo.zd.PostingParams

/**
 * Site reply click listener for PostDialogFragment.
 */
class PostDialogFragmentBindClosure3(
    private val fragment: PostDialogFragment,
    private val post: ForumPost
) : View.OnClickListener {
    override fun onClick(v: View) {
        val params = PostingParams()
        params.site = true
        params.pid = post.pid
        // Checked on each click rather than fixed when the listener is built.
        if (ZDUserManager.token == null) {
            LoginDialogFragment { fragment.reply(post, params) }.show(
                fragment.parentFragmentManager,
                "login"
            )
        } else {
            fragment.reply(post, params)
        }
    }
}
