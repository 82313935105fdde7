/*
 * Starts an edit of the post by passing PostingParams with edit = true and the post's pid to the
 * fragment's reply, behind a login dialog when shouldLogin is set.
 */
package net.evnotec.tools.forum

import android.view.View

import net.evnotec.tools.vo.zd.ForumPost
import net.evnotec.tools.vo.zd.PostingParams

/**
 * Edit click listener for PostDialogFragment.
 */
class PostDialogFragmentBindClosure4(
    private val fragment: PostDialogFragment,
    private val post: ForumPost,
    private val shouldLogin: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Built before the branch so that the login callback and the direct call both use the same
        // params.
        val params = PostingParams()
        params.edit = true
        params.pid = post.pid
        if (shouldLogin) {
            LoginDialogFragment { fragment.reply(post, params) }.show(
                fragment.parentFragmentManager,
                "login"
            )
        } else {
            fragment.reply(post, params)
        }
    }
}
