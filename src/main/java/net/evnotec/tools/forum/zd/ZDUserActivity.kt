/*
 * Shows a user's profile for the uid passed in the launching intent. The screen has a two-page
 * pager of that user's threads and replies, and a header filled from the ZDUser the view model
 * loads. onCreate registers observers on the view model's error, signResult and user LiveData
 * before calling getUser, and any of the three dismisses the shared loading dialog. When the uid
 * is the signed-in one, the screen offers the sign button and logout. For any other uid it offers
 * follow and unfollow, kept in ZDUserManager's local set and also sent through the view model.
 */
package net.evnotec.tools.forum.zd

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityZdUserBinding
import net.evnotec.tools.forum.LoginDialogFragment
import net.evnotec.tools.forum.PostListFragment
import net.evnotec.tools.utils.TimeUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.RoundBackgroundDialog
import net.evnotec.tools.vo.zd.ZDUser

/**
 * 个人信息界面
 */
class ZDUserActivity : DisplayHomeAsUpActivity() {

    private lateinit var binding: ActivityZdUserBinding
    private lateinit var model: ZDUserViewModel
    /**
     * One dialog instance is reused for the initial load and for sign requests, so whichever
     * observer fires first hides it.
     */
    private val loadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZdUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = ViewModelProvider(this).get(ZDUserViewModel::class.java)
        // getStringExtra returns null when the extra is absent, and that null is passed unchanged
        // to the pager and the view model.
        val uid = intent.getStringExtra("uid")

        binding.viewPager.adapter = UserPageAdapter(this, uid)
        // Tab labels are taken from this array by position, so it needs at least two entries;
        // bindUser later overwrites both labels with counts.
        val names = resources.getStringArray(R.array.zd_user_tabs)
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = names[position]
        }.attach()
        model.error.observe(this) {
            loadingDialog.dismissDialog()
            ToastUtils.showShortToast(applicationContext, it)
        }
        model.signResult.observe(this) {
            loadingDialog.dismissDialog()
            showSignSuccessDialog(it)
        }
        model.user.observe(this) {
            loadingDialog.dismissDialog()
            bindUser(it)
        }
        // TextUtils.equals counts two nulls as equal, so with no uid extra and no stored token
        // this own-account branch is taken.
        if (TextUtils.equals(uid, ZDUserManager.getUid())) {
            binding.buttonSing.visibility = View.VISIBLE
            binding.buttonFollows.visibility = View.GONE
            binding.buttonSing.setOnClickListener {
                loadingDialog.create(this@ZDUserActivity).show()
                model.sign()
            }
            binding.logout.visibility = View.VISIBLE
            binding.logout.setOnClickListener {
                showLogoutDialog()
            }
            title = getString(R.string.account_manage)
        } else {
            binding.buttonSing.visibility = View.GONE
            binding.buttonFollows.visibility = View.VISIBLE
            updateFollowState(uid)
        }
        // The dialog is shown only after the observers exist, so the result of getUser can dismiss
        // it.
        loadingDialog.create(this).show()
        model.getUser(uid)
    }

    /**
     * The click listener captures followed as read here. follow() calls this method again, so the
     * label and the captured state flip together: followed=false, click, follow(uid,true), the
     * label becomes unfollow, and the next click passes false.
     */
    private fun updateFollowState(uid: String?) {
        val followed = ZDUserManager.isFollowed(uid)
        if (followed) {
            binding.buttonFollows.setText(R.string.unfollow)
        } else {
            binding.buttonFollows.setText(R.string.follow)
        }
        binding.buttonFollows.setOnClickListener {
            // With no token, the toggle is not run now; it is handed to LoginDialogFragment as its
            // callback.
            if (ZDUserManager.token == null) {
                LoginDialogFragment {
                    follow(uid, !followed)
                }.show(supportFragmentManager, "login")
            } else {
                follow(uid, !followed)
            }
        }
    }

    private fun follow(uid: String?, isFollow: Boolean) {
        // The local set changes before the view model call, so updateFollowState shows the new
        // label without waiting for any response.
        if (isFollow) {
            ZDUserManager.follow(uid)
            model.follow(uid)
        } else {
            ZDUserManager.unfollow(uid)
            model.unfollow(uid)
        }
        updateFollowState(uid)
    }

    private fun bindUser(user: ZDUser) {
        binding.username.text = user.username
        binding.userId.text =
            "争渡号:${user.uid}\u3000加入争渡${TimeUtils.getDayFormat(user.regdate)}"
        // The fallback text is used for both the visible signature and the spoken description
        // below.
        val signature =
            if (TextUtils.isEmpty(user.sign)) "这个人很懒，什么都没有" else user.sign
        binding.personalSignature.text = "签名:$signature"
        binding.follows.text = "${user.follows} 关注"
        binding.followeds.text = "${user.followeds} 粉丝"
        // Indexes 0 and 1 match the adapter's pages, where 0 is the thread list and 1 is the reply
        // list.
        binding.tabs.getTabAt(0)?.text = "主题(${user.threads})"
        binding.tabs.getTabAt(1)?.text = "回帖(${user.posts})"
        // The header layout gets one spoken description that repeats the visible fields in order.
        binding.userLayout.contentDescription = "${user.username},争渡号:${user.uid}," +
            "加入争渡${TimeUtils.getDayFormat(user.regdate)},签名:${signature}," +
            "${user.follows}个关注,${user.followeds}个粉丝"
    }

    private fun showLogoutDialog() {
        AppleThemeDialog(this)
            .setDialogTitle(R.string.dialog_message_logout)
            .setPositiveButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, _ ->
                    logout()
                    dialog.dismiss()
                })
            .setNegativeButton(android.R.string.cancel,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
            .setPositiveButtonTextColor(resources.getColor(R.color.colorRed))
            .show()
    }

    private fun logout() {
        ZDUserManager.logout(applicationContext)
        // RESULT_OK lets the caller know the account was logged out before this screen closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showSignSuccessDialog(signResult: String) {
        // The title depends on model.signSuccess as read when signResult fires, and the message is
        // the signResult string unchanged.
        val r = if (model.signSuccess) {
            "签到成功"
        } else {
            "今日已签到"
        }
        RoundBackgroundDialog(this)
            .setTitle(r)
            .setIcon(R.drawable.ic_sign_success)
            .setCloseButtonVisible(false)
            .setMessage(signResult)
            .setPositiveButton(getString(android.R.string.ok)) {
                it.dismiss()
            }
            .show()
    }

    companion object {
        /**
         * The "uid" key must match the one read in onCreate.
         */
        fun intentFor(context: Context, uid: String?): Intent {
            val intent = Intent(context, ZDUserActivity::class.java)
            intent.putExtra("uid", uid)
            return intent
        }
    }

    class UserPageAdapter(activity: FragmentActivity, private val uid: String?) : FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Position 0 uses a "user_"-prefixed key, so uid 42 gives "user_42"; every other
                // position uses ZDMyPostFragment.
                0 -> PostListFragment.createFragment("user_$uid")
                else -> ZDMyPostFragment.create(uid)
            }
        }

        /**
         * There are exactly two pages, matching the two tab labels rewritten in bindUser.
         */
        override fun getItemCount(): Int = 2
    }
}
