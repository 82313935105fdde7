/*
 * Drives ZDTopicDetailsActivity on thread 1 and on a long thread built for the test. Floors are
 * read from the post list through ZdScreens.listText. Replies go through the dialog that
 * secondText opens, either from its text box or from the full-screen editor popup behind its image
 * button. The page picker is the popup that firstButton opens. Every check that depends on loading
 * is polled.
 */
package net.evnotec.tools.bbs.zd

import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ZdThreadTest {
    /** A thread shows its floors; a reply from the reply box is listed; leaving keeps the reading position. */
    @Test
    fun threadRepliedAndPositionKept() {
        ZdScreens.logIn("楼层读者")
        val controller = Robolectric.buildActivity(ZDTopicDetailsActivity::class.java, ZDTopicDetailsActivity.newIntent(ZdScreens.app, "1")).setup()
        val screen = controller.get()
        val posts = { ZdScreens.listText(screen, R.id.recyclerView, R.id.postContentId) }
        assertTrue(ZdScreens.waitFor { posts().any { "欢迎来到争渡论坛" in it } })
        assertEquals("欢迎来到争渡", screen.findViewById<TextView>(R.id.fifthText).text.toString())

        screen.findViewById<TextView>(R.id.secondText).performClick()
        val box = ShadowDialog.getLatestDialog()
        box.findViewById<EditText>(R.id.reply_topic_edit_text).setText("第一次来争渡")
        box.findViewById<android.view.View>(R.id.reply_topic_submit_button).performClick()
        // The floor texts are passed as the failure message, so a failed wait shows which floors
        // did load.
        assertTrue(posts().toString(), ZdScreens.waitFor { posts().any { "第一次来争渡" in it } })

        controller.pause()
        // ViewModelProvider on the same activity returns the screen's own view model.
        // getBrowseHistory for thread 1 is polled after the pause until it gives a record.
        val model = ViewModelProvider(screen)[ZDTopicDetailsViewModel::class.java]
        assertTrue(ZdScreens.waitFor { runBlocking { model.getBrowseHistory(1) } != null })
    }

    /** The reply box's expand button opens the full-screen rich editor; what is written there is posted. */
    @Test
    fun fullScreenReplyIsPosted() {
        ZdScreens.logIn("全屏回复者")
        val screen = Robolectric.buildActivity(ZDTopicDetailsActivity::class.java, ZDTopicDetailsActivity.newIntent(ZdScreens.app, "1")).setup().get()
        val posts = { ZdScreens.listText(screen, R.id.recyclerView, R.id.postContentId) }
        assertTrue(ZdScreens.waitFor { posts().isNotEmpty() })
        screen.findViewById<TextView>(R.id.secondText).performClick()
        // reply_topic_image opens the full-screen editor as a popup window, found through the
        // application's latestPopupWindow.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.reply_topic_image).performClick()
        val window = shadowOf(ZdScreens.app).latestPopupWindow.contentView
        val editor = window.findViewById<android.view.ViewGroup>(R.id.edit_container)
        (editor.getChildAt(0) as EditText).setText("全屏写的回复")
        window.findViewById<android.view.View>(R.id.btn_commit).performClick()
        assertTrue(posts().toString(), ZdScreens.waitFor { posts().any { "全屏写的回复" in it } })
    }

    /** The page button's picker opens another page of a long thread (41 floors, 20 a page); the list stays on it as the pages before load. */
    @Test
    @Suppress("UNCHECKED_CAST")
    fun anotherPageIsPicked() {
        ZdScreens.logIn("翻页读者")
        val repo = ZdScreens.repository
        // This makes 41 floors: the first post plus 40 replies labelled 2 to 41 by it + 2, for it
        // from 0 to 39. At 20 floors a page, that is pages of 1–20, 21–40 and 41, hence "1 / 3".
        val tid = runBlocking {
            val posted = repo.postingThread(7, "<p>长帖一楼</p>", "长帖", 0, 0).first()
            val tid = ((posted.message as Map<String, Any?>)["thread"] as Map<String, Any?>)["tid"].toString()
            // A second login supplies the auth string that replyThread needs, since
            // ZdScreens.logIn does not return it.
            val auth = (repo.login("翻页读者", "secret").first().message as Map<String, Map<String, Any?>>)["user"]!!["auth"].toString()
            repeat(40) { repo.replyThread(7, tid.toInt(), auth, "<p>回复${it + 2}楼</p>").first() }
            tid
        }
        val screen = Robolectric.buildActivity(ZDTopicDetailsActivity::class.java, ZDTopicDetailsActivity.newIntent(ZdScreens.app, tid)).setup().get()
        val posts = { ZdScreens.listText(screen, R.id.recyclerView, R.id.postContentId) }
        assertTrue(ZdScreens.waitFor { posts().any { "长帖一楼" in it } })
        // Floor 21 must be absent before paging, which shows that only page 1 has loaded.
        assertTrue(posts().none { "回复21楼" in it })
        assertEquals("1 / 3", screen.findViewById<TextView>(R.id.firstButton).text.toString())
        screen.findViewById<TextView>(R.id.firstButton).performClick()
        val picker = shadowOf(ZdScreens.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals((1..3).map { screen.getString(R.string.current_page, it) }, ZdScreens.texts(picker, R.id.radio_button))
        // Row index 1 is page 2, whose first floor is 回复21楼.
        picker.getChildAt(1).performClick()
        assertTrue(posts().toString(), ZdScreens.waitFor { posts().any { "回复21楼" in it } })
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // More than 40 rows must be in the adapter before the visible floors are read.
        assertTrue(ZdScreens.waitFor { list.adapter!!.itemCount > 40 })
        // This call is made only for its measure and layout. Its result is dropped so the floors
        // can be read below with the isShown filter.
        ZdScreens.texts(list, R.id.floorId)
        // isShown drops bound rows whose floorId view or one of its parents is hidden, so the
        // first entry is the first floor actually shown.
        val floors = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.floorId) }.filter { it.isShown }.map { it.text.toString() }
        assertEquals(floors.toString(), "21楼", floors.first())
        assertEquals("2 / 3", screen.findViewById<TextView>(R.id.firstButton).text.toString())
        screen.findViewById<TextView>(R.id.firstButton).performClick()
        val again = shadowOf(ZdScreens.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // Laying out the new picker creates its rows. Row 1 must be checked, marking page 2 as the
        // current page.
        ZdScreens.texts(again, R.id.radio_button)
        assertTrue(again.getChildAt(1).findViewById<CheckedTextView>(R.id.radio_button).isChecked)
    }
}
