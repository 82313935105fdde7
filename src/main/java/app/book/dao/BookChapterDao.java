/*
 * Declares chapter storage for books: list all or per book, fetch by index, count, bulk insert,
 * delete per book or everything.
 */
package app.book.dao;

import java.util.List;

import net.evnotec.tools.read.data.entities.BookChapter;

public interface BookChapterDao {

  List<BookChapter> getAll();

  List<BookChapter> getChapterList(String book);

  BookChapter getChapter(String book, int index);

  int getChapterCount(String book);

  void insertChapters(BookChapter... chapter);

  void clearAll();

  void deleteChapters(String book);

}
