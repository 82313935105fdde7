/*
 * Imports a generated three-chapter TXT file and a non-book file through LocalBook.importFiles. It
 * then checks the stored book, its chapter split and the first chapter's text as ReadBook loads
 * it.
 */
package net.evnotec.tools.read.shelf

import android.net.Uri
import app.util2.FileUtils2
import database.AppDatabaseProvider
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.model.localBook.LocalBook
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The newer shelf's import: a TXT file becomes a listed book split into chapters, read by ReadBook. */
@RunWith(RobolectricTestRunner::class)
class ImportBookTest {
    private val db get() = AppDatabaseProvider.getDatabase()

    @Test
    fun aTxtFileIsImportedSplitAndRead() {
        // The tables are cleared on a worker thread because Room refuses the main thread; this
        // also makes single() below valid.
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val txt = File(dir, "红楼梦.txt").apply {
            // Each chapter is a heading line "第N章 回目N" followed by 40 identical body lines, so the
            // split should yield exactly three titles.
            writeText((1..3).joinToString("") { "第${it}章 回目$it\n" + "宝玉黛玉$it。\n".repeat(40) })
        }
        val other = File(dir, "封面.png").apply { writeText("x") }

        val messages = mutableListOf<String>()
        // The return value counts imported books: of the TXT and PNG given, only the TXT counts,
        // and the PNG alone yields 0.
        assertEquals(1, LocalBook.importFiles(listOf(Uri.fromFile(txt), Uri.fromFile(other)), 0L) { messages += it })
        assertEquals(0, LocalBook.importFiles(listOf(Uri.fromFile(other)), 0L) {})

        val book = db.bookDao().getAll().single()
        assertEquals("红楼梦", book.name)
        // the 最近 tab lists it (local-book type bits), its row tagged by the file's extension
        assertEquals(listOf("红楼梦"), runBlocking { db.bookDao().observeAll().first() }.map { it.name })
        assertEquals("txt", FileUtils2.getExtension(book.customTag!!))
        val chapters = db.bookChapterDao().getChapterList(book.bookId.toString())
        assertEquals(listOf("第1章 回目1", "第2章 回目2", "第3章 回目3"), chapters.map { it.title })
        // resetData points ReadBook at this book before loadContent(0) reads the first chapter,
        // whose first two text items are its heading and first body line.
        ReadBook.resetData(book)
        assertEquals(listOf("第1章 回目1", "宝玉黛玉1。"), ReadBook.loadContent(0).map { it.text }.take(2))
    }
}
