/*
 * Walks from the all-boards list into one ZD board. A thread is first posted through the
 * repository so the board has content. The board row is clicked, and the intent it starts is used
 * to build BoardTopicsActivity, whose tabs and paged thread list are then checked.
 */
package net.evnotec.tools.bbs.zd

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.bbs.TotalBoardsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZdBoardsTest {
    /** All boards lists the ZD boards; a board opens with its sub-type tabs and lists its threads. */
    @Test
    fun boardOpensWithSubTypesAndThreads() {
        ZdScreens.logIn("版块读者")
        // The first emission must report status 1 before any screen is opened, so a failed post
        // stops the test here.
        assertEquals(1, runBlocking { ZdScreens.repository.postingThread(4, "<p>安卓问题</p>", "读屏怎么设置", 3, 0).first().status })
        val boards = Robolectric.buildActivity(TotalBoardsActivity::class.java, TotalBoardsActivity.createIntent(ZdScreens.app, "zd")).setup().get()
        val list = boards.findViewById<RecyclerView>(R.id.boardList)
        assertTrue(ZdScreens.waitFor { "手机应用" in ZdScreens.texts(list, R.id.title_text) })
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title_text).text == "手机应用" }.performClick()
        // nextStartedActivity takes the queued intent, and building the board screen from it
        // checks that the intent alone carries what that screen needs.
        val intent = shadowOf(boards).nextStartedActivity
        val board = Robolectric.buildActivity(BoardTopicsActivity::class.java, intent).setup().get()
        assertEquals("手机应用", board.findViewById<TextView>(R.id.title_text).text.toString())
        val tabs = board.findViewById<com.google.android.material.tabs.TabLayout>(R.id.topics_tabs)
        assertEquals(listOf("全部", "苹果"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Each poll measures and lays out the view pager at 1080 by 1920 so its current page
        // creates its RecyclerView. Until then findViewById returns null, orEmpty gives an empty
        // list, and the wait goes on.
        val threads = { board.findViewById<View>(R.id.view_pager).let { pager ->
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 1920)
            pager.findViewById<RecyclerView>(R.id.recycler_view)?.let { ZdScreens.texts(it, R.id.topicTextOne) }.orEmpty()
        } }
        assertTrue(ZdScreens.waitFor { "读屏怎么设置" in threads() })
    }
}
