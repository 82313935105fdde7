/*
 * Builds one chapter per distinct page of a parsed document and stores those chapters for a saved
 * book. buildPageWeights sums a rough weight for each page. buildChapters turns those weights into
 * running start/end offsets and gives each chapter a JSON file path inside the book's cache
 * directory. persistChapters replaces the book's stored chapters with the new list. The path
 * helpers create the cache directories under the app's files directory whenever they are asked for
 * them, and deleteCache removes a book's directory.
 */
package app.document2

import com.tencent.mars.xlog.Log
import database.AppDatabaseProvider
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.document.model.DocumentItem
import splitties.init.appCtx
import java.io.File
import java.util.Locale

object DocumentChapterStore {

    fun buildChapters(book: Book, items: List<DocumentItem>): List<BookChapter> {
        // Throws IllegalArgumentException for an unsaved book, and persistChapters calls this
        // before deleting anything, so stored chapters stay untouched in that case.
        require(book.bookId > 0) { "Book must be saved before generating chapters" }
        if (items.isEmpty()) {
            Log.w("DocumentChapterStore", "buildChapters skipped: empty document items bookUrl=${book.bookUrl}")
            return emptyList()
        }

        // distinct keeps first-appearance order, so chapter numbers follow the item order rather
        // than page numbers: pageIdx [3, 1, 3] gives chapter 0 for page 3 and chapter 1 for page
        // 1.
        val pageIndexes = items.map { it.pageIdx }.distinct()
        if (pageIndexes.isEmpty()) {
            Log.w("DocumentChapterStore", "buildChapters skipped: no distinct pageIdx bookUrl=${book.bookUrl}")
            return emptyList()
        }

        val pageTotals = buildPageWeights(items)
        // 每页字数粗略累计，作为 start/end 的近似索引
        var currentIndex = 0L
        return pageIndexes.mapIndexed { index, pageIdx ->
            val chapterFile = chapterFile(book, index)
            val baseTitle = formatPageTitle(index, pageIdx)
            val chapterLength = pageTotals[pageIdx] ?: 0L
            val chapter = BookChapter(
                url = chapterFile.absolutePath,
                bookId = book.bookId,
                title = baseTitle,
                bookUrl = book.bookUrl,
                index = index,
                tag = "page:${pageIdx}",
                start = currentIndex,
                end = currentIndex + chapterLength
            )
            currentIndex += chapterLength
            Log.i("DocumentChapterStore", "chapterCreate: bookUrl=${book.bookUrl}, index=$index, pageIdx=$pageIdx, start=${chapter.start}, end=${chapter.end}, path=${chapterFile.absolutePath}")
            chapter
        }
    }

    fun chapterFile(book: Book, chapterIndex: Int): File {
        return File(bookCacheDir(book), "chapter_$chapterIndex.json")
    }

    fun formatPageTitle(index: Int, pageIdx: Int): String {
        // A non-negative pageIdx gives a one-based page number (pageIdx 4 gives page 5); a
        // negative one falls back to the list position plus one.
        val pageNumber = if (pageIdx >= 0) pageIdx + 1 else index + 1
        return String.format(Locale.getDefault(), "第%d页", pageNumber)
    }

    /**
     * Text counts its characters, an image counts 50, a table counts 100 and any other type counts
     * 0; the linked map keeps pages in first-appearance order.
     */
    fun buildPageWeights(items: List<DocumentItem>): Map<Int, Long> {
        val pageTotals = linkedMapOf<Int, Long>()
        items.forEach { item ->
            val pageIdx = item.pageIdx
            val length = when (item.type) {
                "text" -> (item.text?.length ?: 0).toLong()
                "image" -> 50L // 图片固定权重
                "table" -> 100L // 表格固定权重
                else -> 0L
            }
            val total = pageTotals.getOrElse(pageIdx) { 0L }
            pageTotals[pageIdx] = total + length
        }
        return pageTotals
    }

    fun deleteCache(book: Book) {
        val dir = bookCacheDir(book)
        if (dir.exists()) {
            dir.deleteRecursively()
        }
    }

    fun bookCacheDir(book: Book): File {
        val safeName = bookDirName(book)
        val dir = File(cacheRoot(), safeName)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun bookDirName(book: Book): String {
        // Name source, in order: a non-blank customTag, then bookUrl, then the book name if
        // bookUrl is blank.
        val raw = book.customTag?.takeIf { it.isNotBlank() } ?: book.bookUrl.ifBlank { book.name }
        // Letters in any script and digits are kept, along with '_', '-' and '.'; every other
        // character becomes '_'. Edge underscores are then trimmed. For example, "my book?.pdf"
        // becomes "my_book_.pdf".
        val sanitized = raw.map { ch ->
            when {
                ch.isLetterOrDigit() -> ch
                ch == '_' || ch == '-' || ch == '.' -> ch
                else -> '_'
            }
        }.joinToString("")
            .trim('_')
        return if (sanitized.isNotBlank()) {
            sanitized.take(80)
        } else {
            // Used when nothing printable survives; the hash is formatted as unsigned hex.
            val hash = raw.hashCode().toUInt().toString(16)
            "doc_$hash"
        }
    }

    fun cacheRoot(): File {
        val dir = File(appCtx.filesDir, "document_cache")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun persistChapters(book: Book, items: List<DocumentItem>): List<BookChapter> {
        val chapters = buildChapters(book, items)
        // Deletion happens even when no chapters were built, so an empty item list clears the
        // book's chapters.
        AppDatabaseProvider.getDatabase().bookChapterDao().deleteChapters(book.bookId.toString())
        if (chapters.isNotEmpty()) {
            AppDatabaseProvider.getDatabase().bookChapterDao().insertChapters(*chapters.toTypedArray())
        }
        Log.i("DocumentChapterStore", "persist: bookUrl=${book.bookUrl}, chapters=${chapters.size}")
        return chapters
    }
}
