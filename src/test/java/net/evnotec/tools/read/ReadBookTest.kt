/*
 * Checks that ReadBook cuts a local TXT chapter out of a UTF-16BE file by byte offsets and applies
 * only the enabled replace rules to its text. The book, its two chapters and three rules are
 * written straight into the database, and ReadBook.resetData then loads them before loadContent is
 * asked for each chapter index.
 */
package net.evnotec.tools.read

import database.AppDatabaseProvider
import java.io.File
import java.util.concurrent.Executors
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.data.entities.ReplaceRule
import net.evnotec.tools.read.model.ReadBook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A local TXT book's chapter read through ReadBook, with the book's replace rules applied. */
@RunWith(RobolectricTestRunner::class)
class ReadBookTest {
    /**
     * A getter, so every use asks the provider for the current database.
     */
    private val db get() = AppDatabaseProvider.getDatabase()

    @Test
    fun aChapterOfATxtBookIsReadWithItsEnabledRulesOnly() {
        // Room refuses clearAllTables on the main thread, so it runs on a worker thread and get()
        // waits for it to finish.
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
        // the book file as the reader keeps it: UTF-16BE, chapters by byte offsets
        val first = "第一回\n大圣来了\n本章未完，请翻页\n"
        val file = File(RuntimeEnvironment.getApplication().filesDir, "西游记.txt")
        file.writeBytes((first + "第二回\n八戒来了\n").toByteArray(Charsets.UTF_16BE))
        db.bookDao().insert(Book(name = "西游记", origin = "local", originName = "西游记.txt", bookUrl = file.path))
        val book = db.bookDao().getAll().single()
        // Every character here takes 2 bytes in UTF-16BE: 18 characters give end = 36, which is
        // where chapter two begins.
        val end = first.length * 2L
        db.bookChapterDao().insertChapters(
            BookChapter(url = "0", bookId = book.bookId, title = "第一回", index = 0, start = 0, end = end),
            BookChapter(url = "1", bookId = book.bookId, title = "第二回", index = 1, start = end, end = file.length()))
        db.replaceRuleDao().insert(
            ReplaceRule(id = 1, name = "改称呼", pattern = "大圣", replacement = "悟空", isRegex = false, scope = "global"),
            ReplaceRule(id = 2, name = "去提示", pattern = "本章未完.*", replacement = "", scope = "global", order = 1),
            ReplaceRule(id = 3, name = "关掉的", pattern = "来了", replacement = "走了", scope = "global", isEnabled = false))

        ReadBook.resetData(book)
        assertEquals(2, ReadBook.chapterSize)
        // Rule 1 turns 大圣 into 悟空, rule 2 erases the whole 本章未完，请翻页 line so it leaves no
        // paragraph, and the disabled rule 3 leaves 来了 as it is.
        assertEquals(listOf("第一回", "悟空来了"), ReadBook.loadContent(0).map { it.text })
        assertEquals(listOf("第二回", "八戒来了"), ReadBook.loadContent(1).map { it.text })
        // a chapter the book does not have reads as nothing
        assertTrue(ReadBook.loadContent(5).isEmpty())
    }
}
