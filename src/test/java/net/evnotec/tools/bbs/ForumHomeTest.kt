/*
 * Drives the community forum screens against the local forum server: the home screen with its tab
 * bar and search, and the all-tags list leading to one tag's topics. Topic lists fill in later, so
 * each check polls for up to 10 s, laying the list out again on every pass so new rows become
 * children, and reads topic titles from topicTextOne.
 */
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForumHomeTest {
    /** The forum home opens from the home list; picking the "newest" tab lists the forum's topics. */
    @Test
    fun homeListsTopicsOfTheChosenTab() {
        ForumServer.start()
        val home = Robolectric.buildActivity(EvnotecHomeActivity::class.java, openFromHome("社区")).setup().get()
        val tabBar = home.findViewById<TextView>(R.id.tabBar)
        assertEquals("推荐", tabBar.text.toString())
        // The tab bar is a single TextView switched through an accessibility action; its label
        // then reads the newest tab.
        tabBar.performAccessibilityAction(R.id.category_action_third, null)
        assertEquals("最新", tabBar.text.toString())
        // The list can be missing while the tab loads, hence the null-safe calls; each call lays
        // it out again and collects the titles shown.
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
        // The titles are the failure message, so a timeout shows what was listed instead.
        assertTrue(titles().toString(), "欢迎来到社区" in titles())

        // Search from the home's search button.
        home.findViewById<android.view.View>(R.id.searchButton).performClick()
        val search = Robolectric.buildActivity(net.evnotec.tools.bbs.evnotec.TopicSearchActivity::class.java,
            shadowOf(home).nextStartedActivity).setup().get()
        // The query is a prefix of the welcome topic's title, so that topic must be among the
        // results.
        search.findViewById<TextView>(R.id.search_input).text = "欢迎"
        search.findViewById<android.view.View>(R.id.search_button).performClick()
        val found = waitForTitles(search.findViewById(R.id.result_list), "欢迎来到社区")
        assertTrue(found.toString(), "欢迎来到社区" in found)
    }

    /** All tags, and a tag's topics. */
    @Test
    fun tagListsItsTopics() {
        ForumServer.start()
        val boards = Robolectric.buildActivity(TotalBoardsActivity::class.java,
            TotalBoardsActivity.createIntent(RuntimeEnvironment.getApplication(), "evnotec")).setup().get()
        val list = boards.findViewById<RecyclerView>(R.id.boardList)
        val deadline = System.currentTimeMillis() + 10_000
        var row: android.view.View? = null
        // Polls until a row labelled with the tag appears; if none does within 10 s, row stays
        // null and the !! below throws.
        while (row == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tagLabel).text == "公告" }
        }
        row!!.performClick()
        val tag = Robolectric.buildActivity(net.evnotec.tools.bbs.evnotec.TagTopicsActivity::class.java,
            shadowOf(boards).nextStartedActivity).setup().get()
        assertEquals("公告", tag.findViewById<TextView>(R.id.tag_name_text).text.toString())
        assertTrue("欢迎来到社区" in waitForTitles(tag.findViewById(R.id.topic_list), "欢迎来到社区"))
    }

    /**
     * Polls every 20 ms for up to 10 s until title is among the laid-out rows, then returns the
     * titles seen last, whether or not it was found, so callers must assert on the result.
     */
    private fun waitForTitles(list: RecyclerView, title: String): List<String> {
        val titles = {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.topicTextOne)?.text?.toString() }
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (title !in titles() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return titles()
    }
}
