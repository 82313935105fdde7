/*
 * Robolectric tests of BookReadingViewModel against the app database and the shared ReadBook
 * object. A TXT book is imported with LocalBook.importFiles and opened by its bookUrl, and the
 * model's LiveData is awaited for paragraphs, the next chapter or the error message; a logged
 * table-of-contents error is also checked. ReadBook keeps the current book and reading position
 * across models, so the tests set ReadBook.book to null wherever a new model must load the book
 * again.
 */
package net.evnotec.tools.read.reading

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import app.di.RepositoryEntryPoint
import app.log.AppLogger
import dagger.hilt.android.EntryPointAccessors
import database.AppDatabaseProvider
import java.io.File
import java.util.concurrent.Executors
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.read.ui.read.BookReadingViewModel
import net.evnotec.tools.read.vo.Paragraph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The newer reading screen's model: open a book, its chapters, next chapter, reopen at the last place. */
@RunWith(RobolectricTestRunner::class)
class ReadingModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabaseProvider.getDatabase()

    private fun model() = BookReadingViewModel(
        EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getRecognizeRepository()
    )

    /**
     * Observes forever and idles the main looper up to 200 times with 20 ms sleeps, about 4
     * seconds, returning the first value delivered or throwing AssertionError if none arrives.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no value")
    }

    @Test
    fun readNextChapterAndReopenAtTheLastPlace() {
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
        val txt = File(app.cacheDir, "三国.txt").apply {
            // Three chapters, each a heading line followed by 40 paragraphs, so the import finds
            // chapters 1 to 3.
            writeText((1..3).joinToString("") { "第${it}章 标题$it\n" + "段落$it。\n".repeat(40) })
        }
        LocalBook.importFiles(listOf(Uri.fromFile(txt)), 0L) {}
        val book = db.bookDao().getAll().single()

        val model = model()
        model.openBook(app, book.bookUrl)
        assertEquals("第1章 标题1", model.paragraphs.await().first().text)
        assertEquals(3, ReadBook.chapterSize)
        model.prefetchChapter(1)
        // prefetchChapter(1) loads the second chapter, index 1, and its heading arrives first
        // through bookmarkData.
        assertEquals("第2章 标题2", model.bookmarkData.await().first().text)

        ReadBook.setDurReadIndex(2, 5)
        // Chapter index 2, paragraph 5 is set; waiting on an empty task submitted to
        // ReadBook.executor lets the work queued before it finish before the book is dropped.
        ReadBook.executor.submit {}.get()
        ReadBook.book = null
        val reopened = model()
        reopened.openBook(app, book.bookUrl)
        val chapter: List<Paragraph> = reopened.paragraphs.await()
        assertEquals("第3章 标题3", chapter.first().text)
        assertEquals(5, ReadBook.durChapterParagraphIndex)
    }

    @Test
    fun aBookThatIsNotThereShowsTheMessage() {
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
        ReadBook.book = null
        val model = model()
        model.openBook(app, "/nowhere/none.txt")
        assertEquals("没有可阅读的书籍", model.errorMessage.await())
    }

    /** A book whose file changed and whose chapter list can't be read: the error is kept in the app's log. */
    @Test
    fun aChapterListThatCannotBeReadIsLogged() {
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
        val txt = File(app.cacheDir, "水浒.txt").apply { writeText("第1章 标题\n" + "段落。\n".repeat(40)) }
        LocalBook.importFiles(listOf(Uri.fromFile(txt)), 0L) {}
        val book = db.bookDao().getAll().single()
        // catalogue.txt next to the book now holds only "{", which is not a whole JSON value, and
        // the text file's modified time is set a minute ahead so that the book looks changed.
        File(File(book.bookUrl).parentFile, "catalogue.txt").writeText("{")
        File(book.bookUrl).setLastModified(System.currentTimeMillis() + 60_000)
        ReadBook.book = null
        model().openBook(app, book.bookUrl)
        // Keeps idling while the log is empty, for at most 200 rounds of 20 ms, and stops idling
        // once any entry appears.
        repeat(200) { if (AppLogger.logs.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertTrue(AppLogger.logs.any { it.toString().startsWith("LoadTocError:") })
    }
}
