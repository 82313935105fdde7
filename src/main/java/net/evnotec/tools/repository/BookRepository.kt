/*
 * Repository that forwards book reads and writes to the book DAO from ServiceLocator, with no
 * caching or logic of its own beyond turning a null list into an empty one.
 */
package net.evnotec.tools.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.read.vo.Book

class BookRepository {
    private val bookDao = ServiceLocator.getInstance().bookDao()

    fun findById(bookId: String): Book? {
        return bookDao.getBookById(bookId)
    }

    fun insert(book: Book) {
        bookDao.insert(book)
    }

    fun update(book: Book) {
        bookDao.update(book)
    }
    //更新最后阅读的位置
    fun updateLastReadPosition(book: Book) {
        // Writes only the id, read position and last utterance id, so other changed fields of the
        // book are not saved by this call.
        bookDao.updateLastReadPosition(book.bookId,book.lastReadPosition,book.lastUtteranceId)
    }


    fun delete(book: Book) {
        bookDao.delete(book)
    }

    fun findAll(): List<Book> {
        return bookDao.all ?: emptyList()
    }
}
