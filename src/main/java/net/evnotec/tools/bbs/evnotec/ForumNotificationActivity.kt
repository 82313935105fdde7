/*
 * Shows forum notifications in two tabs once the user is logged in. It loads the list after login
 * and again on each action-button tap. Each result is published through the notifications
 * LiveData, which both tab fragments observe. A load triggers markRead only when the result
 * reports unread items.
 */
package net.evnotec.tools.bbs.evnotec

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.forum.ForumLoginHelper
import app.ui.alertMessage
import app.ui.handleForumResponse
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityBbsNotificationsBinding
import net.evnotec.tools.forum.evnotec.ForumNotificationViewModel
import net.evnotec.tools.network.bean.forum.NotificationDto
import resources.StringsIds

/**
 * 社区通知：未读与已读两页（notification/list），打开后标记已读（notification/markRead）。
 */
@AndroidEntryPoint
class ForumNotificationActivity : Hilt_ForumNotificationActivity() {
    /**
     * Lazy, so the layout is inflated on first use in onCreate, just before setContentView needs
     * its root.
     */
    private val binding by lazy { ActivityBbsNotificationsBinding.inflate(layoutInflater) }
    val model: ForumNotificationViewModel by viewModels()

    /** The last loaded list, read by the pages. */
    val notifications = MutableLiveData<NotificationDto>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.titleText.setText(StringsIds.notifications)
        binding.backImage.setOnClickListener { finish() }
        binding.actionButton.setOnClickListener { getNotificationList() }
        // Tab order drives the pages: position 0 is the unread tab and gets newInstance(true), and
        // position 1 is the read tab and gets false.
        val pages = arrayOf(StringsIds.notificationsUnread, StringsIds.notificationsRead)
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int): Fragment = SystemNotificationFragment.newInstance(position == 0)
        }
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position -> tab.setText(pages[position]) }.attach()
        // The first load waits for login; on failure the message is shown, and confirming it
        // finishes the activity.
        ForumLoginHelper(this).ensureLoggedIn { success, message ->
            if (success) getNotificationList() else alertMessage(message, finishOnConfirm = true)
        }
    }

    fun getNotificationList() {
        // lifecycleScope runs on the main thread, so setting notifications.value below is allowed,
        // and the coroutine is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            // firstOrNull takes only the first emission, or null if the flow completes without
            // one.
            handleForumResponse(model.getNotificationList().firstOrNull(), isAlert = true, onSuccess = {
                val dto = it as NotificationDto
                dto.process()
                notifications.value = dto
                // 打开即视为已读，主页的角标下次回到主页时清零
                if (dto.notReadCount > 0) model.markRead()
            })
        }
    }
}
