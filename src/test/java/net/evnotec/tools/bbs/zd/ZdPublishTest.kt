package net.evnotec.tools.bbs.zd

import android.view.View
import android.widget.EditText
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

@RunWith(RobolectricTestRunner::class)
class ZdPublishTest {
    /** Job 7: a thread written on the publish screen, its board picked from the list, is posted and opened. */
    @Test
    fun threadIsPublishedAndOpened() {
        ZdScreens.logIn("争渡发帖人")
        val screen = Robolectric.buildActivity(PublishZDTopicActivity::class.java).setup().get()
        assertTrue(ZdScreens.waitFor { screen.viewModel.boardList.isNotEmpty() })

        screen.binding.tagSelect.performClick()
        val boards = shadowOf(ZdScreens.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("电脑技术", "手机应用", "生活休闲"), ZdScreens.texts(boards, R.id.text1))
        boards.getChildAt(2).performClick()
        assertTrue(screen.binding.tagSelect.text.toString().endsWith("生活休闲"))

        screen.binding.titleInput.setText("争渡新人报到")
        (screen.binding.editor.findViewById<View>(R.id.edit_container) as android.view.ViewGroup).getChildAt(0).let { it as EditText }.setText("大家好")
        screen.binding.publishButton.performClick()
        assertTrue(ZdScreens.waitFor { screen.isFinishing })
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ZDTopicDetailsActivity::class.java.name, opened.component!!.className)

        val home = runBlocking { IndexZdTopicPagingSource(ZDForumApi.create(), "tid").load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        val thread = (home as PagingSource.LoadResult.Page<Int, Topic>).data.first { it.title == "争渡新人报到" }
        assertEquals(thread.id.toString(), opened.getStringExtra("_tid"))
    }
}
