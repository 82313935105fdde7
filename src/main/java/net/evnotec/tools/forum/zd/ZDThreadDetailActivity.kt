/*
 * Thread detail screen for the "zd" forum, adding a follow button and login-gated replies to
 * BaseThreadDetailsActivity. When the base class sets up a thread, the author's uid drives the
 * follow button's label and click handler. Following and replying both check ZDUserManager for a
 * token first. Without a token they show LoginDialogFragment and pass it the action as a callback.
 * userModel must be created in onCreate before any follow click runs.
 */
package net.evnotec.tools.forum.zd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.R
import net.evnotec.tools.forum.BaseThreadDetailsActivity
import net.evnotec.tools.forum.LoginDialogFragment
import net.evnotec.tools.forum.PostingDialogFragment
import net.evnotec.tools.vo.zd.ForumThreadDetail

class ZDThreadDetailActivity : BaseThreadDetailsActivity() {

    private lateinit var userModel: ZDUserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userModel = ViewModelProvider(this).get(ZDUserViewModel::class.java)
    }

    override fun setupThread(item: ForumThreadDetail) {
        super.setupThread(item)
        val uid = item.thread?.uid
        updateFollowState(uid)
    }

    /**
     * Updates both ZDUserManager and userModel, then redraws the button so its label and the next
     * click's direction match the new state.
     */
    private fun follow(uid: String?, isFollow: Boolean) {
        if (isFollow) {
            ZDUserManager.follow(uid)
            userModel.follow(uid)
        } else {
            ZDUserManager.unfollow(uid)
            userModel.unfollow(uid)
        }
        updateFollowState(uid)
    }

    /**
     * The listener captures followed as it is now. Each call replaces the previous listener, so
     * after a follow the next click unfollows.
     */
    private fun updateFollowState(uid: String?) {
        val followed = ZDUserManager.isFollowed(uid)
        if (followed) {
            binding.follow.setText(R.string.unfollow)
        } else {
            binding.follow.setText(R.string.follow)
        }
        binding.follow.setOnClickListener {
            if (ZDUserManager.getToken() == null) {
                LoginDialogFragment {
                    follow(uid, !followed)
                }.show(supportFragmentManager, "login")
            } else {
                follow(uid, !followed)
            }
        }
    }

    private fun replyInner() {
        // Whatever the posting dialog hands back goes to model.reply, with null as the second
        // argument.
        PostingDialogFragment.create(null, null, null) {
            model.reply(it, null)
        }.show(supportFragmentManager, "publish")
    }

    override fun reply() {
        if (ZDUserManager.getToken() == null) {
            LoginDialogFragment {
                replyInner()
            }.show(supportFragmentManager, "login")
        } else {
            replyInner()
        }
    }

    override fun getForumId(): String {
        // This id tells the base class which forum the thread belongs to.
        return "zd"
    }

    companion object {

        fun intentFor(context: Context, tid: String?): Intent {
            val intent = Intent(context, ZDThreadDetailActivity::class.java)
            // The thread id is stored under "tid", so whatever opens the thread must read that
            // same key.
            intent.putExtra("tid", tid)
            return intent
        }
    }
}
