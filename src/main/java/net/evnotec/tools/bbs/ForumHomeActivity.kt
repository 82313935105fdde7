/*
 * Provides the base home screen for a forum. A subclass supplies forumName and onMenuAction, and
 * forumName selects the ForumHomeViewModel that provides parallel arrays of tab titles and tab
 * keys. selectedIndex is the shared state: onCreate restores it from preferences. The category
 * popup and the tab bar's accessibility actions both change it, store it with saveIndex and call
 * showCurrentTab, which swaps the fragment in the container. The more menu popup sends each button
 * to publishing, the board list, settings, the rules page or the subclass's onMenuAction.
 */
package net.evnotec.tools.bbs

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bbs.di.ForumNames
import app.bbs.di.ForumViewModels
import net.evnotec.tools.bbs.evnotec.FolloweeTopicsFragment
import net.evnotec.tools.bbs.evnotec.PublishEvnotecTopicActivity
import net.evnotec.tools.bbs.zd.PublishZDTopicActivity
import net.evnotec.tools.databinding.ActivityForumHomeBinding
import net.evnotec.tools.databinding.ViewForumMoreMenuBinding
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.ui.DefaultStatusBarActivity
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter
import resources.ColorIds
import resources.EventLogger
import resources.StringIds
import resources.ViewIds
import app.util2.AccessibilityHelper
import app.util2.PrefsUtils
import app.util2.ToastUtils
import ui.dismissDelayed

/**
 * bbs主页
 */
abstract class ForumHomeActivity : DefaultStatusBarActivity() {
    protected val binding: ActivityForumHomeBinding by lazy { ActivityForumHomeBinding.inflate(layoutInflater) }
    /**
     * Index into both the title array and the key array. showCurrentTab indexes both directly, so
     * the value must stay within their bounds.
     */
    var selectedIndex = 0

    /**
     * 论坛名称
     */
    abstract val forumName: String

    /**
     * 菜单
     */
    abstract fun onMenuAction(id: Int)

    /**
     * home 信息
     */
    protected val viewModel: ForumHomeViewModel by lazy { ForumViewModels.getHomeViewModel(this, forumName) }

    /**
     * onCreate
     *
     * 当activity第一次被创建的时候被系统回调。
     *
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        //初始化内容
        binding.logo.contentDescription = ForumNames.getForumName(this, forumName)
        //菜单按钮
        binding.menuButton.setOnClickListener { showMoreMenu() }
        ForumUserService.setEnabled(true)
        //分类标签
        val tabTitles = viewModel.getTabTitles(applicationContext)
        // Action ids for tab positions 0 to 5. A tab index is recovered from an action id by its
        // position in this array.
        val menuIds = arrayOf(
            ViewIds.category_action_first,
            ViewIds.category_action_second,
            ViewIds.category_action_third,
            ViewIds.category_action_fourth,
            ViewIds.category_action_fifth,
            ViewIds.category_action_sixth,
        )
        // Exposes tab switching as custom accessibility actions on the tab bar, so a tab can be
        // chosen without opening the category popup.
        binding.tabBar.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                //设置角色描述
                info.extras.putCharSequence(
                    "AccessibilityNodeInfo.roleDescription",
                    getString(StringIds.role_popup_button)
                )

                if (AccessibilityHelper.supportsCustomActions()) {
                    //为无障碍用户添加Action，从下一个分类开始依次排列
                    for (index in selectedIndex + 1 until tabTitles.size) {
                        info.addAction(
                            AccessibilityNodeInfo.AccessibilityAction(
                                menuIds[index],
                                tabTitles[index]
                            )
                        )
                    }
                    for (index in 0..selectedIndex) {
                        info.addAction(
                            AccessibilityNodeInfo.AccessibilityAction(
                                menuIds[index],
                                tabTitles[index]
                            )
                        )
                    }
                }
            }

            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                // indexOf gives -1 for any action not in menuIds, such as standard actions, and
                // those go on to the default handling.
                val index = menuIds.indexOf(action)
                if (index >= 0) {
                    selectedIndex = index
                    saveIndex(selectedIndex)
                    showCurrentTab()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }
        binding.tabBar.setOnClickListener { showCategoryMenu() }
        // Restore last position
        val prefs = PrefsUtils.getDefaultPrefs(this)
        // The computed default is used as the fallback when nothing is saved under this forum's
        // key.
        selectedIndex = defaultIndex()
        // The preference key is built from forumName, so each forum keeps its own last tab.
        selectedIndex = prefs.getInt(getString(StringIds.sp_savefid, forumName), selectedIndex)
        showCurrentTab()
    }

    private fun defaultIndex(): Int {
        // For "evnotec" the default is the "recommend" tab if it exists, otherwise index 0; every
        // other forum starts at 0.
        return if (forumName == "evnotec") viewModel.getTabKeys(this).indexOf("recommend")
            .takeIf { it >= 0 } ?: 0 else 0
    }

    /**
     * Uses the same key format that onCreate reads. apply writes asynchronously.
     */
    private fun saveIndex(index: Int) {
        PrefsUtils.getDefaultPrefs(this).edit()
            .putInt(getString(StringIds.sp_savefid, forumName), index).apply()
    }

    /**
     * 菜单
     */
    private fun showMoreMenu() {
        val popup = PopupWindow(this)
        val menuBinding = ViewForumMoreMenuBinding.inflate(layoutInflater)
        if (AccessibilityHelper.isAtLeastP()) {
            menuBinding.root.accessibilityPaneTitle = getString(StringIds.more_menu_title)
        }
        // The popup is 45% of the root width; for example, a 1080 px root gives a 486 px popup.
        popup.width = (binding.root.width * 0.45f).toInt()
        popup.contentView = menuBinding.root
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isFocusable = true
        popup.isOutsideTouchable = false

        if (forumName == "evnotec") {
            // Only the button label changes for evnotec; clicking it still opens
            // TotalBoardsActivity.
            menuBinding.fourthButton.setText(StringIds.all_boards_title_evnotec)
        }
        // Handling of the fifth button is left to the subclass, which receives the clicked view's
        // id.
        menuBinding.fifthButton.setOnClickListener {
            popup.dismissDelayed()
            onMenuAction(it.id)
        }
        //发帖
        menuBinding.secondButton.setOnClickListener {
            popup.dismissDelayed()
            // Forums other than evnotec and zd open no publish screen, but the event below is
            // still logged.
            when (forumName) {
                "evnotec" -> startActivity(
                    PublishEvnotecTopicActivity.createIntent(this)
                )
                "zd" -> {
                    startActivity(Intent(this, PublishZDTopicActivity::class.java))
                }
            }
            EventLogger.logEvent(this, "${forumName}_发帖")
        }
        //所有板块
        menuBinding.fourthButton.setOnClickListener {
            popup.dismissDelayed()
            //所有版块
            startActivity(TotalBoardsActivity.createIntent(this, forumName))
            EventLogger.logEvent(this, "${forumName}_所有板块")
        }
        //论坛设置
        menuBinding.thirdButton.setOnClickListener {
            popup.dismissDelayed()
            startActivity(ForumSettingsActivity.createIntent(this, forumName))
        }

        //社区规范
        if (forumName == "evnotec") {
            menuBinding.convention.setOnClickListener {
                popup.dismiss()
                net.evnotec.tools.openUrl(this, "https://bbs.example/static/bbs_rules.html")
            }
        }else{
            // Forums other than evnotec hide the rules entry.
            menuBinding.convention.hide()
        }

        // Anchored below the menu button and aligned to its end edge, shifted 10 px left and 10 px
        // down.
        popup.showAsDropDown(binding.menuButton, -10, 10, Gravity.END)
    }

    /**
     * 板块
     */
    private fun showCategoryMenu() {
        val titles = viewModel.getTabTitles(applicationContext)
        val contentView = RecyclerView(this)
        contentView.layoutManager = LinearLayoutManager(this)
        val padding = ToastUtils.dp2px(this, 10)
        contentView.setPadding(padding, 0, padding, 0)
        val popup = PopupWindow(this)
        if (AccessibilityHelper.isAtLeastP()) {
            contentView.accessibilityPaneTitle = "所有分类"
        }
        popup.width = WindowManager.LayoutParams.MATCH_PARENT
        popup.contentView = contentView
        popup.setBackgroundDrawable(ColorDrawable(getColor(ColorIds.popup_background)))
        popup.isFocusable = true
        popup.isOutsideTouchable = false
        // The list opens with the current tab checked. Picking a tab updates, stores and shows it,
        // then closes the popup.
        val adapter = SingleChoiceAdapter(titles, selectedIndex, 1004) { index ->
            selectedIndex = index
            //保存
            saveIndex(selectedIndex)
            showCurrentTab()
            popup.dismiss()
        }
        contentView.adapter = adapter
        popup.showAsDropDown(binding.tabBar, 0, 0, Gravity.END)
    }

    /**
     * 显示选中tab的内容
     */
    fun showCurrentTab() {
        // Titles and keys are read separately and indexed by the same selectedIndex, so the view
        // model must return both arrays in the same order.
        val title = viewModel.getTabTitles(this)[selectedIndex]
        binding.tabBar.text = title
        EventLogger.logEvent(this, "${forumName}_${title}")
        val key = viewModel.getTabKeys(this)[selectedIndex]
        // The "follows" key gets the followee fragment; any other key is treated as a topic list
        // for this forum.
        val frag: Fragment = if (key == "follows") {
            FolloweeTopicsFragment()
        } else {
            //帖子列表
            TopicListFragment.newInstance(forumName, key)
        }
        // replace drops the previous tab's fragment, so every tab switch builds a fresh fragment
        // instead of reusing one.
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, frag)
            .commit()
    }
}
