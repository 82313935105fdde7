package books

import bookhelper.isLocal
import net.evnotec.tools.read.data.entities.Book

/**
 * 书籍判断工具
 */
object BookUtils {

    /** The formats the book shelf imports (its picker's TXT, EPUB, Word and PDF). */
    private val bookFileRegex = Regex(".+\\.(txt|epub|docx?|pdf)", RegexOption.IGNORE_CASE)

    /**
     * 是否为书架可导入的图书文件（按原文件名的扩展名判断）
     */
    fun isBookFile(book: Book): Boolean = bookFileRegex.matches(book.originName)

    /** Whether the book is split into chapters. */
    fun hasChapters(book: Book): Boolean = book.totalChapterNum > 0

    /** Whether the book is one of the device's own files. */
    fun isLocal(book: Book): Boolean = book.isLocal

    /** Whether the book is read through a content provider (content:// url) rather than a file. */
    fun isContentBook(book: Book): Boolean = book.bookUrl.startsWith("content://")

    /** Whether the book is a cloud-parsed document (its type carries the 0x400 flag the parse record sets). */
    fun isDocument(book: Book): Boolean = book.type and 0x400 != 0

    /** Whether the whole book has been listened to (finishing sets the read index to the word count). */
    fun isReadToEnd(book: Book): Boolean = book.totalWordCount > 0 && book.durReadIndex >= book.totalWordCount
}
