/*
 * Declares the data-access contract for books. It covers lookups of one book by name and author,
 * URL or id, and existence checks by URL, name, origin or title. It has varargs insert, upsert and
 * update, plus deletion and group removal. Flow-returning methods let callers observe all books, a
 * group, an id, a search key or a shelf count.
 */
package app.book.dao;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import net.evnotec.tools.read.data.entities.Book;

public interface BookDao {
  Book getByNameAndAuthor(String name, String author);

  Book getByUrl(String bookUrl);

  Boolean existsByUrl(String bookUrl);

  Boolean existsByName(String name);

  Boolean existsByOrigin(String origin);

  void insert(Book... books);

  void upsert(Book... books);

  void update(Book... books);

  List<Book> getListByGroup(long group);

  int count();

  void deleteById(long id);

  Book getLatest();

  Flow<List<Book>> observeAll();

  Flow<List<Book>> observeByGroup(String group);

  List<Book> getAll();

  Flow<List<Book>> observeById(long group);

  Book getById(long id);

  Flow<Integer> observeShelf();

  Boolean existsByTitle(String title);

  Flow<List<Book>> observeSearch(String key);

  void removeFromGroup(long id);
}
