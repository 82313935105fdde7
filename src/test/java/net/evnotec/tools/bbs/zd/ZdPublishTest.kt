/*
 * Covers PublishZDTopicActivity for a new thread and for an edit. The first test picks a board in
 * the popup, fills in the title and the rich editor, and publishes. It then reads the index paging
 * source to match the new thread's id with the one handed to the detail screen. The second test
 * posts through the repository, opens the thread and goes through the first floor's menu to the
 * edit action. It builds the publish screen from the intent that action started for a result, then
 * checks the saved title through the API.
 */
package net.evnotec.tools.bbs.zd

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagingSource
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.paging.IndexZdTopicPagingSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.ResourceIds
import kotlinx.coroutines.flow.first

@RunWith(RobolectricTestRunner::class)
class ZdPublishTest {
    /** A thread written on the publish screen, its board picked from the list, is posted and opened. */
    @Test
    fun threadIsPublishedAndOpened() {
        ZdScreens.logIn("争渡发帖人")
        val screen = Robolectric.buildActivity(PublishZDTopicActivity::class.java).setup().get()
        // The board picker is clicked only after the view model's list has loaded, so the popup
        // has rows to show.
        assertTrue(ZdScreens.waitFor { screen.viewModel.boardList.isNotEmpty() })

        screen.binding.tagSelect.performClick()
        val boards = shadowOf(ZdScreens.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("电脑技术", "手机应用", "生活休闲"), ZdScreens.texts(boards, R.id.text1))
        // Child 2 is the third row, 生活休闲, as the row order asserted just above shows.
        boards.getChildAt(2).performClick()
        assertTrue(screen.binding.tagSelect.text.toString().endsWith("生活休闲"))

        screen.binding.titleInput.setText("争渡新人报到")
        (screen.binding.editor.findViewById<View>(R.id.edit_container) as android.view.ViewGroup).getChildAt(0).let { it as EditText }.setText("大家好")
        screen.binding.publishButton.performClick()
        // Publishing runs in the background, so the test polls until the screen finishes before
        // reading the activity it started.
        assertTrue(ZdScreens.waitFor { screen.isFinishing })
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ZDTopicDetailsActivity::class.java.name, opened.component!!.className)

        // A Refresh with no key and a load size of 20 reads the first page of the index straight
        // from ZDForumApi, outside the screen. The cast expects a Page and not an error.
        val home = runBlocking { IndexZdTopicPagingSource(ZDForumApi.create(), "tid").load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        val thread = (home as PagingSource.LoadResult.Page<Int, Topic>).data.first { it.title == "争渡新人报到" }
        assertEquals(thread.id.toString(), opened.getStringExtra("_tid"))
    }

    /** Editing one's own thread from its first floor opens the publish screen filled in; the new title is saved. */
    @Test
    @Suppress("UNCHECKED_CAST")
    fun ownThreadIsEdited() {
        ZdScreens.logIn("争渡编辑人")
        val posted = runBlocking { ZdScreens.repository.postingThread(7, "<p>原来的内容</p>", "原来的标题", 0, 0).first() }
        // The new thread's id is taken from the thread map nested in the response's message.
        val tid = ((posted.message as Map<String, Any?>)["thread"] as Map<String, Any?>)["tid"].toString()
        val detail = Robolectric.buildActivity(ZDTopicDetailsActivity::class.java, ZDTopicDetailsActivity.newIntent(ZdScreens.app, tid)).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(ZdScreens.waitFor { ZdScreens.texts(list, R.id.postContentId).any { "原来的内容" in it } })
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.postContentId)?.text?.contains("原来的内容") == true }.performClick()
        // Clicking the floor opens a dialog listing actions. The row is found by the text of
        // R.string.edit_post, so the menu's order does not matter.
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(ResourceIds.listRecyclerView)
        menu.getChildAt(ZdScreens.texts(menu, R.id.title_text).indexOf(detail.getString(R.string.edit_post))).performClick()

        // Editing opens the publish screen for a result, so the intent comes from the for-result
        // queue and the screen is built from it by hand.
        val edit = shadowOf(detail).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(PublishZDTopicActivity::class.java, edit).setup().get()
        assertEquals("原来的标题", screen.binding.titleInput.text.toString())
        screen.binding.titleInput.setText("改过的标题")
        screen.binding.publishButton.performClick()
        assertTrue(ZdScreens.waitFor { screen.isFinishing })
        // The saved title is checked on page 1 of the thread details fetched straight from the
        // API, not on any screen.
        val thread = runBlocking { ZDForumApi.create().getThreadDetails(tid, 1).message as Map<String, Any?> }["thread"] as Map<String, Any?>
        assertEquals("改过的标题", thread["subject"])
    }
}
