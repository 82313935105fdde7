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
import org.robolectric.Shadows.shadowOf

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
        val screen = { texts(home.window.decorView) }
        waitFor(home) { screen().containsAll(listOf("无障碍讨论", "视障助手")) && screen().any { it.endsWith("读屏软件哪个好用") } }
        assertEquals("爱盲论坛", home.title)

        val row = home.findViewById<RecyclerView>(R.id.postList).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).any { t -> t.endsWith("读屏软件哪个好用") } }
        }
        row.performClick()
        val intent: Intent = shadowOf(home).nextStartedActivity
        assertEquals(AMThreadDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(AMThreadDetailActivity::class.java, intent).setup().get()
        waitFor(detail) { texts(detail.window.decorView).containsAll(listOf("读屏软件哪个好用", "1楼", "2楼")) }
        assertTrue(texts(detail.window.decorView).any { it.contains("我用的是系统自带的。") })
    }
}
