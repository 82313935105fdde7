/*
 * Thin repository over the bookmark DAO obtained from ServiceLocator; each method forwards
 * straight to that DAO, adding only a null fallback for list reads.
 */
package net.evnotec.tools.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.read.vo.BookMark

class BookMarkRepository {
    private val bookMarkDao = ServiceLocator.getInstance().bookMarkDao()

    fun getBookMarkList(bookId: String): MutableList<BookMark> {
        return (bookMarkDao.selectAll(bookId) ?: emptyList()) as MutableList<BookMark>
    }

    fun insert(book: BookMark) {
        bookMarkDao.insert(book)
    }


    fun delete(book: BookMark) {
        bookMarkDao.delete(book)
    }

    fun delete(list: List<BookMark>) {
        bookMarkDao.delete(list)
    }
    /**
     * 查询书签
     */
    fun query(book: BookMark): BookMark {
        // Looks a bookmark up by its book id and page number only; any other fields of the
        // argument are ignored.
        return bookMarkDao.query(book.bookId, book.pageNo)
    }
}
