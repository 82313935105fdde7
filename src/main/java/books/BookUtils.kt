package books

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
}
