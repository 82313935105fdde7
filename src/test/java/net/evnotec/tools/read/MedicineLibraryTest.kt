/*
 * Drives the medicine e-book library against a replacement server, first through
 * MedicineBookViewModel directly and then through the MedicineBookActivity screen. Both tests
 * start the server on a free port and set the "evnotec.tools" system property before any ToolsApi
 * is built, so requests reach the server. The screen test has no synchronous hooks, so waitFor
 * lets posted main-looper work run while the asserted state is still pending: tag rows, toasts,
 * the book popup, the import dialog and finally the BookShelfActivity start for the downloaded
 * file.
 */
package net.evnotec.tools.read

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import net.evnotec.tools.R
import net.evnotec.tools.read.ui.BookShelfActivity
import net.evnotec.tools.read.ui.MedicineBookActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.EBookRepository
import net.evnotec.tools.read.ui.MedicineBookViewModel
import nl.siegmann.epublib.epub.EpubReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ReplacementServer

/** The medicine e-book library's model against the replacement server: tags, search, download. */
@RunWith(RobolectricTestRunner::class)
class MedicineLibraryTest {
    @Test
    fun browseByTagSearchAndDownloadABook() = runBlocking {
        // Port 0 lets the server pick any free port; url() reports the one chosen.
        val server = ReplacementServer.start(0)
        try {
            System.setProperty("evnotec.tools", server.url() + "tool/")
            val model = MedicineBookViewModel(EBookRepository(ToolsApi.create()))
            // Each call's flow is read only for its first emission, and data!! makes a null
            // payload fail the test right away.
            val tags = model.getEBookTags().first().data!!
            // bookCount is a string, so the server's "2" is compared as text, not as a number.
            assertEquals("中医经典" to "2", tags[0].bookTag to tags[0].bookCount)
            val classics = model.getBooksByTag("中医经典").first().data!!
            assertEquals(listOf("黄帝内经", "伤寒论"), classics.map { it.bookName })
            assertEquals(listOf("药理学"), model.searchEBook("药理").first().data!!.map { it.bookName })
            assertTrue(model.searchEBook("不存在的书").first().data!!.isEmpty())

            // Index 1 is 伤寒论, following the order the previous assertion checked.
            val response = model.downloadEBook(classics[1].bookUrl).first()
            assertTrue(response.isSuccessful)
            // Parsing the body with epublib proves the download is a readable EPUB, not just a
            // successful status.
            val epub = EpubReader().readEpub(response.body()!!.byteStream())
            assertEquals("伤寒论", epub.title)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop()
        }
    }

    /**
     * Polls for up to 10 s, idling the main looper each round so posted callbacks run; on timeout
     * it returns quietly and the next assertion reports the failure.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The screen: tags from the server, a tag's books, search, then download a book and open it on the shelf. */
    @Test
    fun theScreenBrowsesSearchesAndOpensADownloadedBook() {
        val server = ReplacementServer.start(0)
        try {
            System.setProperty("evnotec.tools", server.url() + "tool/")
            val screen = Robolectric.buildActivity(MedicineBookActivity::class.java).setup().get()
            val tags = screen.findViewById<RecyclerView>(R.id.recycler_view)
            waitFor { tags.childCount > 0 }
            val first = tags.getChildAt(0)
            assertEquals("中医经典", first.findViewById<TextView>(R.id.tagLabel).text.toString())
            // The screen shows the server's count "2" with 本 after it.
            assertEquals("2本", first.findViewById<TextView>(R.id.tagExtra).text.toString())

            // a blank search is refused; a search with no match says so
            val search = screen.findViewById<TextView>(R.id.medicine_search_edit_text)
            // Whitespace only counts as blank, so no request is sent and the toast appears without
            // waiting.
            search.text = "  "
            screen.findViewById<android.view.View>(R.id.medicine_second_image).performClick()
            assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
            search.text = "不存在的书"
            screen.findViewById<android.view.View>(R.id.medicine_second_image).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "没有找到结果" }
            assertEquals("没有找到结果", ShadowToast.getTextOfLatestToast())

            // Clicking a tag row opens a popup window that lists that tag's books.
            first.performClick()
            val app = RuntimeEnvironment.getApplication()
            waitFor { shadowOf(app).latestPopupWindow?.isShowing == true }
            val books = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.list)
            waitFor { books.childCount == 2 }
            assertEquals("伤寒论", books.getChildAt(1).findViewById<TextView>(R.id.tagLabel).text.toString())
            books.getChildAt(1).performClick()
            // "import and start reading"
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
            // The activity starts only after the download is written, so the test waits for it
            // instead of reading it at once.
            waitFor { shadowOf(screen).peekNextStartedActivity() != null }
            val open = shadowOf(screen).nextStartedActivity
            assertEquals(BookShelfActivity::class.java.name, open.component!!.className)
            assertEquals("伤寒论.epub", open.data!!.lastPathSegment)
            // The intent's path names the stored file, and a non-zero length shows the bytes were
            // written.
            assertTrue(java.io.File(open.data!!.path!!).length() > 0)
        } finally {
            server.stop()
        }
    }
}
