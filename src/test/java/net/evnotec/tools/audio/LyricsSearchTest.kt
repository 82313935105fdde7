/*
 * Exercises the lyrics search screen against the ForumServer. Searching lists hits, opening a hit
 * fetches its lyric into the detail screen and the history, and saving writes a text file. History
 * entries can also be selected and deleted. The screens post results from background work, so each
 * step is followed by settle. The second test covers an empty result and a hit whose lyric cannot
 * be loaded.
 */
package net.evnotec.tools.audio

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.misc.lyrics.LyricDetailActivity
import net.evnotec.tools.misc.lyrics.LyricsSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import net.evnotec.tools.bbs.ForumServer

@RunWith(RobolectricTestRunner::class)
class LyricsSearchTest {

    @Before
    fun startServer() {
        // the one replacement server of the test run, with the app's base-URL settings pointed at it
        ForumServer.start()
    }

    /** Lets coroutines, Room and the HTTP calls finish. */
    private fun settle() {
        // Twenty rounds of an idle and a 30 ms sleep give background work about 0.6 s, and each
        // idle runs what it posted.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
    }

    private fun RecyclerView.row(i: Int): View {
        // Measured and laid out on every call, since new data leaves rows without holders until
        // the next layout pass.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun search(activity: LyricsSearchActivity, key: String): RecyclerView {
        // The test relies on a text change alone starting the search, with no submit step.
        activity.findViewById<EditText>(R.id.search_edit_text).setText(key)
        settle()
        return activity.findViewById(R.id.result_list)
    }

    @Test
    fun searchOpenStoreAndDeleteHistory() {
        // Entering through home also checks that the tool is listed there.
        val intent = openFromHome("歌词搜索")
        val search = Robolectric.buildActivity(LyricsSearchActivity::class.java, intent).setup()
        val activity = search.get()
        val results = search(activity, "晴天")
        assertEquals(1, results.adapter!!.itemCount)
        assertEquals("晴天 - 周杰伦", results.row(0).findViewById<TextView>(R.id.title_text).text.toString())

        // opening the hit fetches its lyric and opens the detail screen, which keeps it in the history
        results.row(0).performClick()
        settle()
        val detailIntent = shadowOf(activity).nextStartedActivity
        assertEquals(LyricDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(LyricDetailActivity::class.java, detailIntent).setup().get()
        settle()
        val lines = detail.findViewById<RecyclerView>(R.id.lyricsList)
        // The fetched lyric has four lines.
        assertEquals(4, lines.adapter!!.itemCount)
        // saving writes the lyric without its time tags to a text file
        detail.findViewById<View>(R.id.lyricsDetailButton).performClick()
        // The save lands in the app's external documents folder, where writeToDisk puts a new file
        // per save; single requires exactly one.
        val saved = detail.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)!!.listFiles()!!.single()
        // The file's first line is the first lyric line with its time tags stripped.
        assertEquals("故事的小黄花", saved.readLines().first())

        // back on the search screen with the field cleared, the history lists it
        activity.findViewById<EditText>(R.id.search_edit_text).setText("")
        // A pause and resume makes the screen reload its history.
        search.pause().resume()
        settle()
        val history = activity.findViewById<RecyclerView>(R.id.lyrics_list)
        assertEquals(1, history.adapter!!.itemCount)

        // long press selects it; delete in the selection bar and confirm
        history.row(0).performLongClick()
        activity.findViewById<View>(R.id.btn_manage).performClick()
        // The latest dialog is the delete confirmation opened by the manage button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        settle()
        // Right after deletion, count_view is visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.count_view).visibility)
        search.pause().resume()
        settle()
        // Once reloaded with an empty history, the list is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lyrics_list).visibility)
    }

    @Test
    fun nothingFoundAndALyricThatFailsToLoad() {
        val activity = Robolectric.buildActivity(LyricsSearchActivity::class.java).setup().get()
        // A search with no hits shows the empty view.
        search(activity, "不存在的歌")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)

        val results = search(activity, "夜的钢琴曲")
        results.row(0).performClick()
        settle()
        assertEquals("歌词不存在", ShadowToast.getTextOfLatestToast())
        // A failed lyric starts nothing, so the queue of started activities is empty.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
