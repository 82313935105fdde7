package net.evnotec.tools.forum.am

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.bbs.ForumServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import net.evnotec.tools.forum.ForumThreadAdapter
import net.evnotec.tools.forum.LoginDialogFragment
import net.evnotec.tools.forum.PostingDialogFragment

/** Job 8 from the AM forum's home: boards and newest threads listed, a thread opened with its posts. */
@RunWith(RobolectricTestRunner::class)
class AMScreensTest {
    @Before
    fun setUp() {
        ForumServer.start()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(activity: Activity, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(texts(activity.window.decorView).toString(), check())
    }

    @Test
    fun homeListsBoardsAndThreadsAndOpensAThread() {
        val home = Robolectric.buildActivity(AMHomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.postList)
        val subjects = { (list.adapter as ForumThreadAdapter).currentList.map { it.subject } }
        waitFor(home) { texts(home.window.decorView).containsAll(listOf("无障碍讨论", "视障助手")) && "读屏软件哪个好用" in subjects() }
        assertEquals("爱盲论坛", home.title)

        val position = subjects().indexOf("读屏软件哪个好用")
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        row.performClick()
        val intent: Intent = shadowOf(home).nextStartedActivity
        assertEquals(AMThreadDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(AMThreadDetailActivity::class.java, intent).setup().get()
        waitFor(detail) { texts(detail.window.decorView).containsAll(listOf("读屏软件哪个好用", "1楼", "2楼")) }
        assertTrue(texts(detail.window.decorView).any { it.contains("我用的是系统自带的。") })
    }

    @Test
    fun repliesFromTheThreadScreenOnceLoggedIn() {
        val app = RuntimeEnvironment.getApplication()
        AMUserManager.logout(app)
        val detail = Robolectric.buildActivity(AMThreadDetailActivity::class.java, AMThreadDetailActivity.intentFor(app, "2")).setup().get()
        waitFor(detail) { texts(detail.window.decorView).contains("1楼") }

        detail.findViewById<View>(R.id.reply).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val login = detail.supportFragmentManager.findFragmentByTag("am_login") as LoginDialogFragment
        login.binding.secondEditText.setText("老王")
        login.binding.editText.setText("secret")
        login.binding.button.performClick()
        waitFor(detail) { detail.supportFragmentManager.findFragmentByTag("publish") != null }
        val posting = (detail.supportFragmentManager.findFragmentByTag("publish") as PostingDialogFragment).binding
        posting.posting.findViewById<ViewGroup>(R.id.contents).getChildAt(0).let { (it as EditText).setText("公交提醒我也想要") }
        posting.publish.performClick()
        waitFor(detail) { texts(detail.window.decorView).any { it.contains("公交提醒我也想要") } }
    }

    @Test
    fun userPageShowsTheProfileOrTheSiteError() {
        val app = RuntimeEnvironment.getApplication()
        val user = Robolectric.buildActivity(AMUserActivity::class.java, AMUserActivity.intentFor(app, "3")).setup().get()
        waitFor(user) { texts(user.window.decorView).containsAll(listOf("小明", "注册会员")) }

        val missing = Robolectric.buildActivity(AMUserActivity::class.java, AMUserActivity.intentFor(app, "99")).setup().get()
        waitFor(missing) { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) }?.contains("抱歉，您指定的用户空间不存在") == true }
    }
}
