/*
 * Hosts the main screen: a two-page pager driven by a bottom navigation bar, shown only after
 * privacy consent. onCreate either sends the user to the policy screen and finishes, or sets up
 * analytics, SDKs, theme, notification permission, the pager, a one-shot user profile load and an
 * update check. A process-wide lifecycle observer sets clipboardCheckPending each time the app as
 * a whole comes to the foreground. onResume consumes that flag to scan the clipboard once for a
 * forum topic link. A matched link opens a dialog whose button syncs the forum user and then
 * starts the matching detail screen.
 */
package net.evnotec.tools.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import app.di.RepositoryEntryPoint
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.bbs.ForumUserService
import net.evnotec.tools.forum.evnotec.TopicDetailActivity
import net.evnotec.tools.bbs.zd.ZDTopicDetailsActivity
import net.evnotec.tools.databinding.ActivityHomeBinding
import net.evnotec.tools.ui.utils.setupWithViewPager2
import resources.ColorIds
import resources.ResourceIds3
import resources.TokenManager
import resources.UpdateHelper
import resources.UserManager
import app.AppInitializer
import app.ui.StatusBarHelper
import app.util2.AccessibilityHelper
import textutil.ClipboardHelper
import textutil.Logger2
import app.util2.PrefsUtils
import ui.MessageDialog
import java.util.regex.Pattern

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity() {
    private val binding by lazy { ActivityHomeBinding.inflate(layoutInflater) }
    /**
     * Scoped to this activity; its loadUser flow is read once in onCreate.
     */
    private val viewModel: HomeViewModel by viewModels()
    
    // 标记应用是否已在前台（onStart 置为 true，onStop 置为 false）
    private var shouldCheckClipboard = false
    // 标记是否需要在onResume中检查剪切板
    private var clipboardCheckPending = false

    /**
     * 处理剪切板中的链接
     * 识别论坛的帖子链接，并提示用户是否要打开
     */
    private fun handleClipboardLink() {
        // A null clipboard becomes an empty string, which matches neither pattern, so nothing is
        // shown.
        val clipboardText = ClipboardHelper.getText(this) ?: ""
        // The first pattern is tried first, and the second only when the first finds nothing, so a
        // clipboard holding both kinds of link opens only the first kind.
        val pattern = "https://bbs.forum.example/topic/[0-9]+"
        val pattern2 = "https://www.zd.hk/thread-[0-9]+.htm"
        val r = Pattern.compile(pattern)
        val r2 = Pattern.compile(pattern2)
        // find() searches anywhere in the text, so the link may sit inside longer shared text;
        // group() returns only the matched link.
        val m = r.matcher(clipboardText)
        if (m.find()) {
            val url = m.group()
            // The match is only digits after the prefix, so toIntOrNull yields null and the link
            // is ignored when the id has more digits than fits in an Int.
            val topicId = url.replace(
                "https://bbs.forum.example/topic/",
                ""
            ).toIntOrNull() ?: return
            // The title is the clipboard text with a fixed share prefix and the ",<link>" suffix
            // removed; e.g. "<prefix>Battery test,<link>" leaves "Battery test". If no comma
            // precedes the link, the link stays in the title.
            val title =
                clipboardText.toString()
                    .replace("复制打开示例工具箱，查看", "")
                    .replace(",$url", "")
            showTopicDialog(title, topicId)
            // Emptying the clipboard keeps the same link from prompting again on the next return
            // to the foreground.
            ClipboardHelper.setText(this, "")
        } else {
            val m2 = r2.matcher(clipboardText)
            if (m2.find()) {
                val url = m2.group()
                // The host in the second pattern has no digits, so the first digit run in the
                // matched link is the number after "thread-". It stays a String, with no Int
                // length limit.
                val pattern1 = "[0-9]+"
                val r1 = Pattern.compile(pattern1)
                val m1 = r1.matcher(url)
                if (m1.find()) {
                    val threadId = m1.group()
                    val title =
                        clipboardText.toString()
                            .replace("复制打开示例工具箱，查看", "")
                            .replace(",$url", "")
                    showZdDialog(title, threadId)
                    // The clipboard is cleared only when a dialog is actually shown.
                    ClipboardHelper.setText(this, "")
                }
            }
        }
    }

    /**
     * 设置应用生命周期监听器
     */
    private fun registerLifecycleObserver() {
        Logger2.d("HomeActivity", "设置应用生命周期监听器")
        
        // 注册应用级别生命周期观察者 - 监听应用前后台切换
        val observer = object : DefaultLifecycleObserver {
            // This runs at launch as well as on each return from the background. The guard sets
            // the pending flag once per foreground session.
            override fun onStart(owner: LifecycleOwner) {
                // 应用进入前台
                Logger2.d("HomeActivity", "应用生命周期 onStart - 应用进入前台")
                // 标记需要在前台检查剪切板
                if (!shouldCheckClipboard) {
                    shouldCheckClipboard = true
                    clipboardCheckPending = true
                    Logger2.i("HomeActivity", "应用从后台返回前台，标记需要检查剪切板: shouldCheckClipboardOnResume = true")
                } else {
                    Logger2.d("HomeActivity", "应用已在前台，无需标记检查剪切板")
                }
            }

            // The process lifecycle reports stop only after every activity has stopped, and the
            // library adds a short delay. Switching between activities or rotating does not reset
            // the flag.
            override fun onStop(owner: LifecycleOwner) {
                // 应用进入后台
                shouldCheckClipboard = false
                Logger2.i("HomeActivity", "应用生命周期 onStop - 应用进入后台")
            }
        }
        // This observer lives on the process lifecycle and would outlive the activity. The
        // observer below removes it on destroy, so a destroyed instance is not kept and a
        // recreated one does not add a second observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
            }
        })
    }

    /**
     * 显示论坛主题对话框
     */
    private fun showTopicDialog(title: String, topicId: Int) {
        // Only the primary button acts; dismissing the dialog leaves the topic unopened.
        MessageDialog(this)
            .setTitleWithIcon(title)
            .setPrimaryButton("查看") { _, _ ->
                lifecycleScope.launch {
                    // The coroutine is tied to this activity's lifecycle. The user sync is done
                    // before the intent is built, so the detail screen starts only after syncUser
                    // returns.
                    val entryPoint = EntryPointAccessors.fromApplication(
                        applicationContext, 
                        RepositoryEntryPoint::class.java
                    )
                    ForumUserService.syncUser(entryPoint.getForumUserRepository())
                    val intent = TopicDetailActivity.createIntent(
                        this@HomeActivity,
                        topicId
                    )
                    startActivity(intent)
                }
            }.show()
    }

    /**
     * 显示 zd.hk 论坛主题对话框
     */
    private fun showZdDialog(title: String, topicId: String) {
        // Same flow as showTopicDialog, but the id is passed as a String to the other forum's
        // detail screen.
        MessageDialog(this)
            .setTitleWithIcon(title)
            .setPrimaryButton("查看") { _, _ ->
                lifecycleScope.launch {
                    val entryPoint = EntryPointAccessors.fromApplication(
                        applicationContext, 
                        RepositoryEntryPoint::class.java
                    )
                    ForumUserService.syncUser(entryPoint.getForumUserRepository())
                    val intent = ZDTopicDetailsActivity.newIntent(
                        this@HomeActivity,
                        topicId
                    )
                    startActivity(intent)
                }
            }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 设置状态栏颜色
        StatusBarHelper.setStatusBarColor(this, getColor(ColorIds.statusBarColor), 0)
        
        // The layout is set before the consent check, so it is in place on the redirect path too.
        setContentView(binding.root)
        if (net.evnotec.tools.SdkInitializer.isPrivacyAccepted()) {
            val prefs = PrefsUtils.getDefaultPrefs(this)
            // Runs when the stored flag is true or absent, and writes true afterwards.
            if (prefs.getBoolean(getString(ResourceIds3.keyInitSdk), true)) {
                // 初始化统计分析服务（用户已同意隐私政策）
                net.evnotec.tools.SdkInitializer.initAnalytics(this)
                
                // 初始化 SDK
                (application as? net.evnotec.tools.ToolsApplication)?.initSdks()
                
                // 标记 SDK 已初始化
                prefs.edit()
                    .putBoolean(getString(ResourceIds3.keyInitSdk), true)
                    .apply()
            }

            // 初始化主题模式设置
            // 从 SharedPreferences 读取暗黑模式设置,默认为跟随系统
            val isDarkTheme = prefs.getBoolean(getString(ResourceIds3.keyDarkTheme), false)
            // A stored true forces night mode. False follows the system, so this code never forces
            // light mode.
            AppCompatDelegate.setDefaultNightMode(
                if (isDarkTheme) {
                    AppCompatDelegate.MODE_NIGHT_YES // 启用深色模式
                } else {
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM // 跟随系统
                }
            )

            // 检查并请求通知权限
            if (AccessibilityHelper.shouldRequestNotificationPermission()) {
                // Asks only when the permission is not already granted, with request code 1.
                if (!PermissionController.hasNotificationPermission(this)) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        1
                    )
                }
            }
            
            // 将底部导航与 ViewPager2 关联
            binding.pager.adapter = HomeFragmentAdapter(this)
            binding.bottomNavigation.setupWithViewPager2(binding.pager)
            // Swiping is disabled, so pages change only through the bottom navigation.
            binding.pager.isUserInputEnabled = false

            AppInitializer.initialize(applicationContext)

            lifecycleScope.launch {
                // result 是 HttpResult<User>，直接使用其 data 属性
                val result = viewModel.loadUser().firstOrNull()
                val userData = result?.data
                if (userData != null) {
                    // 更新用户信息到 UserManager
                    UserManager.updateUser(userData)
                    // 发送用户信息已刷新的广播
                    LocalBroadcastManager.getInstance(this@HomeActivity)
                        .sendBroadcast(Intent("net.evnotec.tools.action_USER_REFRESHED"))
                } else if (result?.code == 403) {
                    // A 403 clears the stored tokens. Any other failure leaves the current user
                    // state unchanged.
                    TokenManager.getInstance().clearTokens()
                }
            }
            
            // 设置应用生命周期监听器
            registerLifecycleObserver()
            
            // 检查应用更新
            UpdateHelper(this).checkForUpdate()
        } else {
            // 未同意隐私政策，跳转到隐私政策页面
            startActivity(Intent(this, PolicyActivity::class.java))
            // Finishing keeps Back from returning to this uninitialised screen.
            finish()
        }
    }
    
    /**
     * Activity 恢复时回调
     * 在 decorView 的下一个消息中检查剪切板
     */
    override fun onResume() {
        super.onResume()
        // Posting defers the check until after the current message. By then the window can hold
        // focus, which recent Android versions require before clipboard text can be read.
        window.decorView.post {
            checkClipboardIfPending()
        }
    }
    
    /**
     * 检查是否有待处理的剪切板检查
     */
    private fun checkClipboardIfPending() {
        // Clearing the flag after handling means each foreground entry scans at most once, even
        // when onResume runs again, e.g. returning from the opened topic.
        if (clipboardCheckPending) {
            handleClipboardLink()
            clipboardCheckPending = false
        }
    }

    /**
     * Backs the home pager; the bottom navigation switches between the two pages.
     */
    class HomeFragmentAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int {
            // Must match the cases in createFragment; positions 0 and 1 are the only valid ones.
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> HomeFragment()
                1 -> UserFragment()
                else -> throw IndexOutOfBoundsException("total count is $itemCount,index = $position")
            }
        }

    }

}
