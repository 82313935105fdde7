/*
 * Declares the bookmark operations on Bookmark entities: vararg insert and delete, Flow reads per
 * book or per chapter (a book being its name and author), and blocking one-shot reads.
 * getBookmarksByPosition filters on the book name, chapter and paragraph without the author.
 */
package app.book.dao;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import net.evnotec.tools.read.data.entities.Bookmark;

public interface BookmarkDao {

  void insertBookmarks(Bookmark... bookmark);

  void deleteBookmarks(Bookmark... bookmark);

  Flow<List<Bookmark>> searchBookmarks(String bookName, String bookAuthor, String key);

  /**
   * Notes of one chapter of a book.
   */
  Flow<List<Bookmark>> observeBookmarksByChapter(String bookName, String bookAuthor, int chapterIndex);

  Flow<List<Bookmark>> observeBookmarks(String bookName, String bookAuthor);

  List<Bookmark> getBookmarksByPosition(String bookName, int chapterIndex, int durChapterParagraphIndex);

  List<Bookmark> getAll();

}
