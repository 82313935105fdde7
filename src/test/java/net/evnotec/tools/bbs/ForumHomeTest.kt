package net.evnotec.tools.bbs

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.audio.openFromHome
import net.evnotec.tools.bbs.evnotec.EvnotecHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForumHomeTest {
    /** Job 1: the forum home opens from the home list; picking the "newest" tab lists the forum's topics. */
    @Test
    fun homeListsTopicsOfTheChosenTab() {
        ForumServer.start()
        val home = Robolectric.buildActivity(EvnotecHomeActivity::class.java, openFromHome("社区")).setup().get()
        val tabBar = home.findViewById<TextView>(R.id.tabBar)
        assertEquals("推荐", tabBar.text.toString())
        tabBar.performAccessibilityAction(R.id.category_action_third, null)
        assertEquals("最新", tabBar.text.toString())
        val titles = {
            val list = home.findViewById<RecyclerView>(R.id.topic_recycler_view)
            list?.measure(0, 0); list?.layout(0, 0, 1080, 1920)
            (0 until (list?.childCount ?: 0)).mapNotNull { list!!.getChildAt(it).findViewById<TextView>(R.id.topicTextOne)?.text?.toString() }
        }
        val deadline = System.currentTimeMillis() + 10_000
        while ("欢迎来到社区" !in titles() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(titles().toString(), "欢迎来到社区" in titles())
    }
}
