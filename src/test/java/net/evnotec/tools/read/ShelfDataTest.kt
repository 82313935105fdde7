/*
 * Covers the newer shelf's data side with no screens: moving books into a new group, turning their
 * updates off, and how ContentProcessor applies replace rules to one chapter's text.
 * BookLastedViewModel reports completion through a callback, so await runs the main looper until
 * that callback fires. For the rules, ContentProcessor.upReplaceRules must run after the rules are
 * inserted, before the text is processed.
 */
package net.evnotec.tools.read

import android.os.Looper
import app.book.dao.BookGroupDao
import content.ContentProcessor
import database.AppDatabaseProvider
import java.util.concurrent.Executors
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.data.entities.BookGroup
import net.evnotec.tools.read.data.entities.ReplaceRule
import net.evnotec.tools.read.ui.bookshelf.BookLastedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The newer shelf's data side: groups, enable/disable, replace rules on a chapter's text. */
@RunWith(RobolectricTestRunner::class)
class ShelfDataTest {
    /**
     * A getter, so every use asks the provider for the current database.
     */
    private val db get() = AppDatabaseProvider.getDatabase()

    @Before
    fun emptyTables() {
        // Room refuses clearAllTables on the main thread, so a worker thread clears the tables and
        // get() waits for it.
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
    }

    /**
     * Inserts two local TXT books and returns them as stored, with their generated ids.
     */
    private fun shelf(): List<Book> {
        db.bookDao().insert(Book(name = "三体", origin = "local", bookUrl = "/books/a.txt", type = 256),
            Book(name = "围城", origin = "local", bookUrl = "/books/b.txt", type = 256))
        return db.bookDao().getAll()
    }

    /**
     * Passes start a callback that sets done, then idles the main looper every 10 ms for up to 5
     * s; the test fails if the callback never ran.
     */
    private fun await(start: (() -> Unit) -> Unit) {
        var done = false
        start { done = true }
        val until = System.currentTimeMillis() + 5000
        while (!done && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        assertTrue(done)
    }

    @Test
    fun selectedBooksMoveToANewGroupAndAreDisabled() {
        val books = shelf()
        val groups = db.bookGroupDao()
        groups.upsert(BookGroup(groupId = 0, groupName = "默认"))
        val flag = BookGroupDao.GroupFlags.nextFreeFlag(groups)
        groups.upsert(BookGroup(groupId = flag, groupName = "小说"))
        // With 默认 at 0 and 小说 at the returned flag, the next free flag is 2.
        assertEquals(2L, BookGroupDao.GroupFlags.nextFreeFlag(groups))

        val model = BookLastedViewModel(RuntimeEnvironment.getApplication())
        // The selection is keyed by each Book's toString(), so the key must come from the same
        // stored objects that are passed in.
        val key = setOf(books.first { it.name == "三体" }.toString())
        await { model.moveToGroup(books, key, flag, it) }
        assertEquals(listOf("三体"), db.bookDao().getListByGroup(flag).map { it.name })

        await { model.toggleBooks(db.bookDao().getAll(), setOf(db.bookDao().getAll().first { it.name == "围城" }.toString()), false, it) }
        // Only 围城 was switched off; 三体 keeps canUpdate true.
        assertEquals(mapOf("三体" to true, "围城" to false), db.bookDao().getAll().associate { it.name to it.canUpdate })
    }

    @Test
    fun rulesApplyToTheChapterTextOfTheirBooksOnly() {
        val book = shelf().first { it.name == "三体" }
        db.bookChapterDao().insertChapters(BookChapter(url = "c1", bookId = book.bookId, title = "第一章", bookUrl = book.bookUrl, start = 100L))
        // The chapter is read back by the book id as a string and index 0.
        val chapter = db.bookChapterDao().getChapter(book.bookId.toString(), 0)
        db.replaceRuleDao().insert(
            ReplaceRule(id = 1, name = "去广告", pattern = "本章未完.*", replacement = "", scope = "global"),
            ReplaceRule(id = 2, name = "改名", pattern = "叶文洁", replacement = "叶老师", isRegex = false, scope = "[${book.bookId}]"),
            ReplaceRule(id = 3, name = "别的书", pattern = "红岸", replacement = "X", isRegex = false, scope = "围城"),
            ReplaceRule(id = 4, name = "坏", pattern = "(未闭合", replacement = "", scope = "global"),
            ReplaceRule(id = 5, name = "停用", pattern = "基地", replacement = "X", isRegex = false, scope = "global", isEnabled = false),
        )
        // The rules are loaded again here; otherwise the processor would not see the rules just
        // inserted.
        ContentProcessor.upReplaceRules()
        val text = "叶文洁走进红岸基地。本章未完，点击下一页\n\n  她停下了。  "
        val paragraphs = ContentProcessor.get(book.name, book.origin).getContent(book, chapter, text).paragraphs()
        // 叶文洁 becomes 叶老师 through the rule scoped to this book's id; 红岸 stays because its rule is
        // scoped to 围城; 基地 stays because that rule is disabled; the bad regex does not stop the
        // others; 本章未完.* removes everything to the line's end; the blank line is dropped and the
        // spaces are trimmed.
        assertEquals(listOf("叶老师走进红岸基地。", "她停下了。"), paragraphs.map { it.text })
        // A paragraph's start includes the chapter's start of 100.
        assertEquals(100L, paragraphs[0].start)

        // a book that does not use the rules reads its text as it is
        book.useReplaceRule = false
        assertEquals("叶文洁走进红岸基地。本章未完，点击下一页",
            ContentProcessor.get(book.name, book.origin).getContent(book, chapter, text).paragraphs()[0].text)
        // Disabled rules are never among the processor's rules.
        assertFalse(ContentProcessor.get(book.name, book.origin).getReplaceRules().any { it.name == "停用" })
    }
}
