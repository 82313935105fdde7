/*
 * Inserts two text-recognition records into ToolsDatabase, opens RecognizeHistoryManageActivity,
 * and waits until its RecyclerView shows both. A tap on a row must start MessageActivity with that
 * row's text in the "content" extra. A long click, the third history button and the dialog entry
 * labelled 删除 must then remove that row, leaving only the other record in the store.
 */
package net.evnotec.tools.vision

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.db.ToolsDatabase
import net.evnotec.tools.forum.evnotec.MessageActivity
import net.evnotec.tools.vo.RecognizeHistory
import net.evnotec.tools.vo.TYPE_RECOGNIZE_TEXT
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.ResourceIds

@RunWith(RobolectricTestRunner::class)
class RecognizeHistoryTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 100 times, each time running queued main-looper tasks and then sleeping 20 ms,
     * so it waits about two seconds at most. On timeout it simply returns, and the assertions that
     * follow report the failure.
     */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** The history lists the kept texts; a tap opens one, and the selected ones are deleted. */
    @Test
    fun historyListsOpensAndDeletes() {
        val db = ToolsDatabase.buildDatabase(app)
        runBlocking {
            for (text in listOf("今日特价", "牛奶五元")) db.drugDao().insert(RecognizeHistory().apply { result = text; type = TYPE_RECOGNIZE_TEXT })
        }
        val screen = Robolectric.buildActivity(RecognizeHistoryManageActivity::class.java).setup().visible().get()
        var list: RecyclerView? = null
        waitUntil {
            list = screen.findViewById(ResourceIds.recycler_view)
            (list?.adapter?.itemCount ?: 0) == 2
        }
        // The list is measured and laid out at 480x800 so that its first two child rows exist
        // before getChildAt reads them.
        list!!.measure(0, 0)
        list!!.layout(0, 0, 480, 800)
        val texts = (0 until 2).map { list!!.getChildAt(it).findViewById<TextView>(ResourceIds.text).text.toString() }
        // The texts are compared as sets, so no row order is assumed. The texts list keeps the
        // on-screen order, which the tap and delete checks below rely on.
        assertEquals(setOf("今日特价", "牛奶五元"), texts.toSet())

        list!!.getChildAt(0).performClick()
        assertEquals(texts[0], shadowOf(screen).nextStartedActivity.also {
            assertEquals(MessageActivity::class.java.name, it.component!!.className)
        }.getStringExtra("content"))

        list!!.getChildAt(0).performLongClick()
        screen.findViewById<android.view.View>(ResourceIds.history_third_button).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val delete = dialog.window!!.decorView.touchables.first { it is TextView && it.text == "删除" }
        delete.performClick()
        // The store is polled until one record remains, so the delete does not have to finish
        // synchronously.
        waitUntil { runBlocking { db.drugDao().observeLatest(TYPE_RECOGNIZE_TEXT).first() }.size == 1 }
        assertEquals(listOf(texts[1]), runBlocking { db.drugDao().observeLatest(TYPE_RECOGNIZE_TEXT).first() }.map { it.result })
        db.close()
    }
}
