/*
 * Declares bookmark storage: insert, delete one or many, list a book's bookmarks, and find one by
 * page.
 */
package net.evnotec.tools.db;

import java.util.List;

import net.evnotec.tools.read.vo.BookMark;

public interface BookMarkDao {

    void insert(BookMark bookMark);

    void delete(BookMark book);

    void delete(List<BookMark> bookMarks);

    List<BookMark> selectAll(String bookId);

    BookMark query(String bookId, Integer pageNo);
}
