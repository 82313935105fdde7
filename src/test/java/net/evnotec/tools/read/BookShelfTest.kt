package net.evnotec.tools.read

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import net.evnotec.tools.R
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.read.ui.BookReadActivity
import net.evnotec.tools.read.ui.BookShelfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import net.evnotec.tools.read.vo.Book
import net.evnotec.tools.utils.FileUtils
import java.util.concurrent.Executors
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookShelfTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ServiceLocator.getInstance().initLocalService(app)
    }

    /** Runs the main looper until cond holds, giving the IO threads time to post back. */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun importTxtSplitsChaptersAndOpensTheBook() {
        val txt = File(app.cacheDir, "三国.txt")
        txt.writeText("第一章 桃园结义\n话说天下大势，分久必合。\n第二章 温酒斩华雄\n关公提刀上马。\n")
        val shelf = Robolectric.buildActivity(
            BookShelfActivity::class.java,
            Intent(app, BookShelfActivity::class.java).setData(Uri.fromFile(txt))
        ).setup().get()

        // the shelf asks whether to split the book into chapters: yes
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
        waitFor { shadowOf(shelf).peekNextStartedActivity() != null }

        val next = shadowOf(shelf).nextStartedActivity
        assertEquals(BookReadActivity::class.java.name, next.component?.className)
        assertEquals("三国", next.getStringExtra("book_name"))
        val book = Executors.newSingleThreadExecutor().submit<List<Book>> {
            ServiceLocator.getInstance().bookDao().all
        }.get().single()
        assertEquals("三国", book.bookName)
        // the catalogue holds both chapters
        val catalogue = File(FileUtils.getBookCacheDir(app), "三国/catalogue.txt").readText()
        assertTrue(catalogue.contains("桃园结义") && catalogue.contains("温酒斩华雄"))
    }
}
