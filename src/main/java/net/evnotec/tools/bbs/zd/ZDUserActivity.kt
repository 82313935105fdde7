/*
 * Shows a forum user's profile for the uid passed in the "_uid" intent extra, which createIntent
 * sets. onCreate checks the uid, builds a two-page pager of thread and reply lists with matching
 * tabs, and starts a one-shot fetch through ZDUserViewModel. On success, handleZdResponseActivity
 * hands the result to bindUser, which fills the header and stores the user in the view model. On
 * the signed-in account's own profile, bindUser turns the follow button into a sign-in button and
 * shows a menu whose single entry leads, through a confirmation dialog, to logout, which returns
 * RESULT_OK and closes the screen.
 */
package net.evnotec.tools.bbs.zd

import account.AppState
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dialog.showLoadingDialog
import app.ui.AvatarGenerator
import app.ui.StatusBarHelper
import app.ui.handleZdResponseActivity
import ui.showMessageAlert
import app.ui.showSingleChoiceBottomSheet
import app.util2.AccessibilityHelper
import app.util2.DateUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.bbs.UserTitlesAdapter
import net.evnotec.tools.databinding.ActivityForumUserBinding
import net.evnotec.tools.network.bean.zd.ZDUser
import resources.ColorIds
import resources.ResourceIds3
import ui.MessageDialog

@AndroidEntryPoint
class ZDUserActivity : Hilt_ZDUserActivity() {

    /**
     * Inflated on first access; onCreate reaches it first through setContentView, so every later
     * use shares that one view tree.
     */
    private val binding by lazy {
        ActivityForumUserBinding.inflate(layoutInflater)
    }
    private val viewModel: ZDUserViewModel by viewModels()

    companion object {
        fun createIntent(context: android.content.Context, uid: String) =
            Intent(context, ZDUserActivity::class.java).apply {
                // The key must match the one read in onCreate; a missing or empty uid makes the
                // screen close at once.
                putExtra("_uid", uid)
            }
    }

    private fun bindUser(user: ZDUser) {
        binding.nickname.text = user.username
        binding.about.text = user.username
        val titles = mutableListOf<String>()
        // Each string becomes one row of the titles list: registration age in days, attendance
        // credits, then the group name only if it is non-null and non-empty.
        titles.add(getString(ResourceIds3.register_info, DateUtils.daysSince(user.regdate)))
        titles.add(getString(ResourceIds3.forum_credit, user.attendancecredits))
        user.groupname?.let {
            if (it.isNotEmpty()) {
                titles.add(user.groupname!!)
            }
        }
        binding.topicList.adapter = UserTitlesAdapter(titles)
        binding.fansCount.text = getString(ResourceIds3.zd_follows_count, user.follows.toString())
        binding.followCount.text = getString(ResourceIds3.zd_followeds_count, user.followeds.toString())
        // A null sign leaves the text null; only an empty sign falls back to the no-signature
        // string.
        binding.brief.text = user.sign?.ifEmpty { getString(ResourceIds3.no_signature) }
        // Replaces the plain labels set by TabLayoutMediator in onCreate with labels that carry
        // counts; for example, 12 threads gives a label ending in "(12)".
        binding.tabBar.getTabAt(0)?.text = "主题(${user.threads})"
        binding.tabBar.getTabAt(1)?.text = "回帖(${user.posts})"
        // Replaces the empty placeholder ZDUser that the view model starts with.
        viewModel.user = user
        // On the user's own profile the follow button becomes a sign-in button and the management
        // menu appears; on anyone else's profile the button is hidden.
        if (user.uid == AppState.currentUserId()) {
            binding.follow.setText(ResourceIds3.sign_in)
            binding.follow.setOnClickListener {
                // Stays disabled until signIn's coroutine finishes, so repeated taps cannot start
                // overlapping sign requests.
                binding.follow.isEnabled = false
                signIn(user.uid.toString())
            }
            binding.menuButton.visibility = View.VISIBLE
            binding.menuButton.setOnClickListener { showConfirmDialog() }
        } else {
            binding.follow.visibility = View.GONE
        }
        binding.title.text = user.username
        binding.userInfo.contentDescription = user.username
        val avatarBitmap = AvatarGenerator.createAvatar(this, user.username)
        binding.avatar.setImageBitmap(avatarBitmap)
        // With accessibility enabled, status bar icons are drawn in the light style.
        if (AccessibilityHelper.isAccessibilityEnabled()) {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsController.isAppearanceLightStatusBars = false
        }
    }

    private fun logout() {
        AppState.logout(applicationContext)
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showLogoutDialog() {
        MessageDialog(this)
            .setTitleResWithIcon(ResourceIds3.sure_logout)
            .setDefaultIcon()
            .setMessageResWithClick { _, _ -> logout() }
            .show()
    }

    private fun showConfirmDialog() {
        // There is only one entry, so index 0 is the only branch that acts.
        val info = listOf(getString(ResourceIds3.reserve_logout))
        showSingleChoiceBottomSheet(
            info,
            getString(ResourceIds3.user_manager),
        ) { dialog, index ->
            dialog.dismiss()
            when (index) {
                0 -> showLogoutDialog()
                else -> {}
            }
        }
    }

    private fun signIn(uid: String) {
        val loading = showLoadingDialog(this)
        lifecycleScope.launch {
            // Only the first value the flow emits is used; an empty flow gives null.
            val response = viewModel.sign(uid).firstOrNull()
            loading.dismiss()
            val data = response?.data
            val msg = response?.msg
            // A non-empty msg is shown as-is and takes priority over data; otherwise data supplies
            // the cumulative sign-in count and credits.
            if (!msg.isNullOrEmpty()) {
                this@ZDUserActivity.showMessageAlert(response?.msg)
            } else if (data != null) {
                MessageDialog(this@ZDUserActivity).setTitleWithIcon("签到成功")
                    .setLinkMessage("截止到今天，您已经累计签到${data.count}次，共获得签到积分${data.credits}")
                    .setMessageResWithClick().show()
            } else {
                this@ZDUserActivity.showMessageAlert("签到成功")
            }
            // Runs after every outcome, re-enabling the button that the click handler in bindUser
            // disabled.
            binding.follow.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarHelper.setStatusBarColor(this, getColor(ColorIds.status_bar_color), 0)
        // A missing or empty uid falls through to the elvis branch and finishes the activity.
        intent.getStringExtra("_uid")?.takeIf { it.isNotEmpty() }?.let { uid ->
            binding.fansCount.visibility = View.GONE
            binding.followCount.visibility = View.GONE
            // uid must be numeric, because toInt throws on anything else.
            if (uid.toInt() == AppState.currentUserId()) {
                title = getString(ResourceIds3.my)
            }
            val titles = arrayOf("主题", "回帖")
            binding.viewPager.adapter = UserPagerAdapter(this, uid)
            TabLayoutMediator(binding.tabBar, binding.viewPager) { tab, position ->
                tab.text = titles[position]
            }.attach()
            // Show the toolbar title once most of the header has scrolled away
            binding.appBar.addOnOffsetChangedListener(object :
                AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    binding.title.visibility =
                        if (verticalOffset <= -(binding.headerLayout.height * 0.63).toInt()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            })
            val loadingDialog = showLoadingDialog(this)
            lifecycleScope.launch {
                // Only the first emission is used; a null response is passed on to
                // handleZdResponseActivity as it is.
                val response = viewModel.fetchUserInfo(uid).firstOrNull()
                loadingDialog.dismiss()
                this@ZDUserActivity.handleZdResponseActivity(
                    response,
                    isAlert = true,
                    finishOnConfirm = true,
                    onSuccess = {
                        bindUser(it as ZDUser)
                    })
            }
            binding.levelIcon.setOnClickListener { finish() }
        } ?: finish()
    }

    /**
     * Pages 0 and 1 map to the thread and reply lists for the same uid, matching the two tab
     * titles set in onCreate.
     */
    class UserPagerAdapter(activity: FragmentActivity, private val uid: String) :
        FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> UserThreadFragment.newInstance(uid)
                1 -> UserPostsFragment.newInstance(uid)
                else -> {
                    throw IndexOutOfBoundsException("item count is $itemCount,position is $position")
                }
            }
        }

    }
}
