package net.evnotec.tools.bbs.zd

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ZdThreadTest {
    /** Job 7: a thread shows its floors; a reply from the reply box is listed; leaving keeps the reading position. */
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
        assertTrue(posts().toString(), ZdScreens.waitFor { posts().any { "第一次来争渡" in it } })

        controller.pause()
        val model = ViewModelProvider(screen)[ZDTopicDetailsViewModel::class.java]
        assertTrue(ZdScreens.waitFor { runBlocking { model.getBrowseHistory(1) } != null })
    }
}
