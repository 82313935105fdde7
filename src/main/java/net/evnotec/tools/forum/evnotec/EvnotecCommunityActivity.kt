package net.evnotec.tools.forum.evnotec

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.igexin.sdk.PushManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityEvnotecCommunityBinding
import net.evnotec.tools.forum.BlackListManager
import net.evnotec.tools.forum.evnotec.search.SearchActivity
import net.evnotec.tools.forum.evnotec.user.ForumUserActivity
import net.evnotec.tools.view.AppleThemeDialog

/**
 * 听见社区首页，展示帖子列表，提供发帖、消息通知和搜索入口
 *
 */
@AndroidEntryPoint
class EvnotecCommunityActivity : Hilt_EvnotecCommunityActivity() {

    val binding by lazy { ActivityEvnotecCommunityBinding.inflate(layoutInflater) }
    val model: CommunityHomeViewModel by viewModels()
    val loginHelper by lazy { LoginHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        lifecycleScope.launch {
            BlackListManager.getBlackList()
        }
        val titles = arrayOf("关注", "最新", "最热", "无人问津", "精华")
        val tabs = arrayOf("", "newest", "hot", "noanswer", "good")

        binding.viewPager.adapter = ForumPageAdapter(this, tabs)

        for (title in titles) {
            binding.tabs.addTab(binding.tabs.newTab())
        }
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        binding.tabs.getTabAt(1)?.select()
        lifecycleScope.launchWhenResumed {
            loginHelper.loginByToken(autoLogin = false, showLoadingDialog = false) { status, _ ->
                if (status) {
                    refreshNotReadNotificationCount()
                }
            }

        }

        binding.search.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }

        binding.publish.setOnClickListener {
            if (ForumLoginUser.isLogin()) {
                startActivity(PublishTopicActivity.intentFor(this))
            } else {
                loginHelper.loginByToken(autoLogin = true, showLoadingDialog = true) { status, _ ->
                    if (status) {
                        startActivity(PublishTopicActivity.intentFor(this))
                    }
                }
            }
        }

        binding.user.setOnClickListener {
            if (ForumLoginUser.isLogin()) {
                startActivity(ForumUserActivity.intentFor(this, ForumLoginUser.username))
            } else {
                loginHelper.loginByToken(autoLogin = true, showLoadingDialog = true) { status, _ ->
                    if (status) {
                        startActivity(
                            ForumUserActivity.intentFor(this, ForumLoginUser.username))
                    }
                }
            }
        }


        binding.message.setOnClickListener {
            val intent = Intent(this, NotificationActivity::class.java)
            startActivity(intent)
        }
        binding.back.setOnClickListener { finish() }

        if (!PushManager.getInstance().areNotificationsEnabled(this)) {
            showOpenNotificationDialog()
        }
    }

    fun showOpenNotificationDialog() {
        val key = getString(R.string.pref_show_open_notification_key)
        val dialog = AppleThemeDialog(this)
            .setDialogTitle("开启新消息提醒")
            .setMessage1("开启后当有人回复你或者评论了你话题，将会在第一时间收到消息。")
            .setNegativeButton()
            .setPositiveButton("立即开启") { _, _ ->
                PushManager.getInstance().openNotification(this@EvnotecCommunityActivity)
            }
            .setPrefsKey(key)
        if (dialog.shouldShow()) {
            dialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshNotReadNotificationCount()
    }

    fun refreshNotReadNotificationCount() {
        lifecycleScope.launch(block = EvnotecCommunityActivityRefreshNotReadNotificationCountClosure(this))
    }

    @SuppressLint("StringFormatInvalid")
    fun updateBadge(count: Int) {
        binding?.apply {
            if (count <= 0) {
                badge.isVisible = false
                message.contentDescription = getString(R.string.label_message_list)
            } else {
                badge.isVisible = true
                badge.text = count.toString()
                message.contentDescription = getString(R.string.template_new_notification_count, count)
            }
        }
    }

    class ForumPageAdapter(
        activity: FragmentActivity,
        private val tabs: Array<String>
    ) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                FolloweeTopicsFragment()
            } else {
                TopicListFragment.create(tabs[position])
            }
        }
    }


}
