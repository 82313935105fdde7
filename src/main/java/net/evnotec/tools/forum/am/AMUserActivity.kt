/*
 * Shows an AM user's profile: name, group, dates, points and two tabbed post lists. The id comes
 * from the "uid" extra and is passed to the view model. The view model's user and error streams
 * fill the header or show an alert, and both close the loading dialog. Tabs and pager are visible
 * only while the AM cookie is valid. Otherwise a login prompt replaces them and refreshes the page
 * state after login. A logout action appears only when the shown user matches the stored username.
 */
package net.evnotec.tools.forum.am

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityAmUserBinding
import net.evnotec.tools.forum.LoginDialogFragment
import net.evnotec.tools.forum.PostListFragment
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.am.AMUser

/**
 * AM用户信息的页面。
 */
class AMUserActivity : DisplayHomeAsUpActivity() {

    private val binding by lazy { ActivityAmUserBinding.inflate(layoutInflater) }

    private val model by viewModels<AMUserViewModel> { AMUserViewModel.Factory() }

    /**
     * Built once per activity. It is shown just before the request and dismissed by whichever of
     * the two observers fires.
     */
    private val loadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val uid = intent.getStringExtra("uid")
        // Observers are registered before getUser runs, so the first result or error reaches them.
        model.user.observe(this) {
            loadingDialog.dismissDialog()
            user(it)
        }
        model.error.observe(this) {
            loadingDialog.dismissDialog()
            alertMessage(this, it)
        }
        binding.buttonLogin.setOnClickListener {
            LoginDialogFragment {
                updatePageState()
            }.show(supportFragmentManager, "am_login")
        }
        binding.viewPager.adapter = UserPageAdapter(this, uid)
        // Titles are indexed by pager position. With two pages, the array needs at least two
        // entries. The user() method later replaces both titles with counts.
        val tabs = resources.getStringArray(R.array.zd_user_tabs)
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = tabs[position]
        }.attach()
        updatePageState()
        loadingDialog.create(this).show()
        model.getUser(uid)
    }

    private fun user(user: AMUser?) {
        user?.let {
            binding.username.text = it.username
            // The prefix "用户组" is three characters, so substring(3) removes it; for example,
            // "用户组Admin" becomes "Admin". Groups without the prefix leave the view's text
            // untouched.
            if (it.group?.startsWith("用户组") == true) {
                binding.group.text = user.group?.substring(3)
            }
            binding.registerTime.text =
                (user.registerDate ?: "") + "　　" + (user.onlineTime ?: "")
            binding.lastPostTime.text = user.lastPostTime
            binding.lastVisitTime.text = user.lastVisit
            binding.points.text = (user.point ?: "") + "　　" + (user.money ?: "")
            // The visible text uses a full-width space as separator, while the description uses a
            // comma instead.
            binding.points.contentDescription = (user.point ?: "") + "," + (user.money ?: "")
            binding.tabs.getTabAt(0)?.text = "主题(" + user.threads + ")"
            binding.tabs.getTabAt(1)?.text = "回帖(" + user.posts + ")"
        }
        // TextUtils.equals is also true when both names are null, so the logout action shows in
        // that case too.
        if (TextUtils.equals(
                user?.username,
                AMUserManager.getUsername(this)
            )
        ) {
            binding.logout.visibility = View.VISIBLE
            binding.logout.setOnClickListener { showLogoutDialog() }
        }
    }

    private fun updatePageState() {
        if (AMUserManager.isCookieValid()) {
            binding.tabs.visibility = View.VISIBLE
            binding.viewPager.visibility = View.VISIBLE
            binding.loginLayout.visibility = View.GONE
        } else {
            binding.tabs.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            binding.loginLayout.visibility = View.VISIBLE
        }
    }

    private fun showLogoutDialog() {
        AppleThemeDialog(this)
            .setDialogTitle(R.string.dialog_message_logout)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                AMUserManager.logout(this)
                // The activity closes right after logout instead of redrawing for the logged-out
                // state.
                finish()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButtonTextColor(resources.getColor(R.color.colorRed))
            .show()
    }

    private class UserPageAdapter(activity: FragmentActivity, private val uid: String?) :
        FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Kotlin string concatenation turns a null uid into "user_null".
                0 -> PostListFragment.createFragment("user_" + uid)
                else -> AMMyPostFragment.create(uid)
            }
        }
    }

    companion object {
        fun intentFor(context: Context, uid: String?): Intent {
            return Intent(context, AMUserActivity::class.java).apply {
                putExtra("uid", uid)
            }
        }
    }
}
