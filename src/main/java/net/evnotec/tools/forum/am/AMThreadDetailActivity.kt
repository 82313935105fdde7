/*
 * Shows thread details for the "am" forum on top of the shared detail screen and hides its follow
 * button. Replying requires a valid AM cookie. Without one, a login dialog opens first and, once
 * it calls back, the posting dialog follows. Posted text goes to the model's reply call.
 */
package net.evnotec.tools.forum.am

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import net.evnotec.tools.forum.BaseThreadDetailsActivity
import net.evnotec.tools.forum.LoginDialogFragment
import net.evnotec.tools.forum.PostingDialogFragment

class AMThreadDetailActivity : BaseThreadDetailsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.follow.visibility = View.GONE
    }

    /**
     * The posting dialog gets null for all three leading arguments. Only its listener matters
     * here: it forwards the entered text to the model.
     */
    private fun replyInner() {
        PostingDialogFragment.create(null, null, null, listener = { text ->
            model.reply(text)
        }).show(supportFragmentManager, "publish")
    }

    /**
     * When the cookie is invalid, the login dialog's callback reopens the same posting path, so
     * the user reaches the editor right after logging in.
     */
    override fun reply() {
        if (AMUserManager.isCookieValid()) {
            replyInner()
        } else {
            LoginDialogFragment {
                replyInner()
            }.show(supportFragmentManager, "am_login")
        }
    }

    override val forumId = "am"

    companion object {
        /**
         * The tid may be null and is stored as is under the "tid" extra.
         */
        fun intentFor(context: Context, tid: String?): Intent {
            return Intent(context, AMThreadDetailActivity::class.java).apply {
                putExtra("tid", tid)
            }
        }
    }
}
