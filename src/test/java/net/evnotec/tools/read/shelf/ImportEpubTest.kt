package net.evnotec.tools.read.shelf

import android.net.Uri
import database.AppDatabaseProvider
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.model.localBook.LocalBook
import nl.siegmann.epublib.domain.Resource
import nl.siegmann.epublib.epub.EpubWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import nl.siegmann.epublib.domain.Book as EpubBook

/** The newer shelf's EPUB import: its contents become chapters, read by ReadBook; a bookmark of it is listed. */
@RunWith(RobolectricTestRunner::class)
class ImportEpubTest {
    private val db get() = AppDatabaseProvider.getDatabase()

    @Test
    fun anEpubIsImportedReadAndBookmarked() {
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
        val epub = EpubBook().apply {
            metadata.addTitle("西游记")
            (1..2).forEach {
                addSection("第${it}回", Resource("<html><body><h1>第${it}回</h1><p>悟空$it。</p><p>八戒$it。</p></body></html>".toByteArray(), "c$it.xhtml"))
            }
        }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "xyj.epub")
        file.outputStream().use { EpubWriter().write(epub, it) }

        assertEquals(1, LocalBook.importFiles(listOf(Uri.fromFile(file)), 0L) {})
        val book = db.bookDao().getAll().single()
        assertEquals("西游记", book.name)
        assertEquals(listOf("第1回", "第2回"), db.bookChapterDao().getChapterList(book.bookId.toString()).map { it.title })
        ReadBook.resetData(book)
        assertEquals(listOf("第2回", "悟空2。", "八戒2。"), ReadBook.loadContent(1).map { it.text })

        db.bookmarkDao().insertBookmarks(book.createBookMark().apply { chapterIndex = 1; bookText = "悟空2。"; content = "笔记" })
        val notes = runBlocking { db.bookmarkDao().observeBookmarks(book.name, book.author).first() }
        assertEquals(listOf("悟空2。" to "笔记"), notes.map { it.bookText to it.content })
    }
}
