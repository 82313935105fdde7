/*
 * Persists Bookmark objects in the SQLite table `bookmarks` through Room and reads them back. The
 * constructor builds three reusable statement adapters: insert-or-replace, delete matched on
 * `time`, and update matched on `time`. The write methods drive these adapters inside one database
 * transaction. Three reads return a Flow that re-runs its query whenever the `bookmarks` table
 * changes, and two reads run once on the calling thread. Every read turns each cursor row into a
 * Bookmark from the same nine columns in the same order, so the column list, the bind indices and
 * the Bookmark constructor must stay aligned.
 */
package app.book.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import net.evnotec.tools.read.data.entities.Bookmark;

public final class BookmarkDaoImpl implements BookmarkDao {
  /**
   * Database that every statement runs against; it also owns the transactions used by the write
   * methods and the table-change tracking that drives the Flows.
   */
  public final RoomDatabase __db;

  /**
   * Shared insert statement; INSERT OR REPLACE means a row whose key conflicts with an existing
   * row replaces it instead of raising an error.
   */
  public final EntityInsertionAdapter __insertionAdapterOfBookmark;

  /**
   * Shared delete statement; only `time` is bound, so the other fields of the Bookmark passed in
   * play no part in choosing the row.
   */
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfBookmark;

  /**
   * Shared update statement; OR ABORT makes a constraint conflict abort the statement instead of
   * replacing rows.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfBookmark;

  public BookmarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow the column list left to right, and the bind indices 1 to 9
        // below must follow the same order.
        return "INSERT OR REPLACE INTO `bookmarks` (`time`,`bookName`,`bookAuthor`,`chapterIndex`,`durChapterParagraphIndex`,`chapterPos`,`chapterName`,`bookText`,`content`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        stmt.bindLong(1, value.getTime());
        stmt.bindString(2, value.getBookName());
        stmt.bindString(3, value.getBookAuthor());
        stmt.bindLong(4, value.getChapterIndex());
        stmt.bindLong(5, value.getDurChapterParagraphIndex());
        stmt.bindLong(6, value.getChapterPos());
        stmt.bindString(7, value.getChapterName());
        stmt.bindString(8, value.getBookText());
        stmt.bindString(9, value.getContent());
      }
    };
    this.__deletionAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // A bookmark is identified here by its `time` value alone.
        return "DELETE FROM `bookmarks` WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        stmt.bindLong(1, value.getTime());
      }
    };
    this.__updateAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 9 are the new column values, and placeholder 10 selects the row to
        // change.
        return "UPDATE OR ABORT `bookmarks` SET `time` = ?,`bookName` = ?,`bookAuthor` = ?,`chapterIndex` = ?,`durChapterParagraphIndex` = ?,`chapterPos` = ?,`chapterName` = ?,`bookText` = ?,`content` = ? WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        stmt.bindLong(1, value.getTime());
        stmt.bindString(2, value.getBookName());
        stmt.bindString(3, value.getBookAuthor());
        stmt.bindLong(4, value.getChapterIndex());
        stmt.bindLong(5, value.getDurChapterParagraphIndex());
        stmt.bindLong(6, value.getChapterPos());
        stmt.bindString(7, value.getChapterName());
        stmt.bindString(8, value.getBookText());
        stmt.bindString(9, value.getContent());
        // Index 10 reuses the bookmark's own time as the WHERE match, so the row is located by the
        // same value written to column 1 and `time` itself never changes through this statement.
        stmt.bindLong(10, value.getTime());
      }
    };
  }

  // No type converters are needed by this DAO.
  public static List getRequiredConverters() {
    // Collections.emptyList is immutable, so callers cannot add converters to the returned list.
    return Collections.emptyList();
  }

  @Override
  public void insertBookmarks(final Bookmark... bookmark) {
    // Rejects this blocking call when it is made inside a coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    // All bookmarks in the array go in under one transaction, so either every row is stored or
    // none is.
    __db.beginTransaction();
    try {
      // An empty varargs array inserts nothing, and the transaction then commits with no change.
      __insertionAdapterOfBookmark.insert(bookmark);
      // If insert throws, this line is skipped and endTransaction in the finally block rolls back
      // every row written so far.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBookmarks(final Bookmark... bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes one row per bookmark by time; the affected-row count that handleMultiple returns
      // is discarded, so a bookmark with no matching row is silently ignored.
      __deletionAdapterOfBookmark.handleMultiple(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow searchBookmarks(String bookName, String bookAuthor, String key) {
    // '%'||?||'%' wraps the key into a substring pattern, for example key "rain" becomes "%rain%"
    // and matches a chapterName "The Rain". SQLite LIKE ignores ASCII case by default, and any %
    // or _ inside the key acts as a wildcard.
    final String _sql = "SELECT * FROM bookmarks \n        where bookName = ? and bookAuthor = ? \n        and (chapterName like '%'||?||'%' or content like '%'||?||'%')\n        order by chapterIndex";
    // The argument count of 4 must equal the number of placeholders, because the key fills two of
    // them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookName);
    _argIndex = 2;
    _statement.bindString(_argIndex, bookAuthor);
    _argIndex = 3;
    _statement.bindString(_argIndex, key);
    _argIndex = 4;
    // The key is bound a second time because the chapterName test and the content test each have
    // their own placeholder.
    _statement.bindString(_argIndex, key);
    // Flow watching `bookmarks`: Room calls the Callable on first collection and again after each
    // change to the table, emitting a fresh list every time. The `false` means the query is not
    // wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"bookmarks"}, new Callable<List<Bookmark>>() {
      @Override
      public List<Bookmark> call() throws Exception {
        // Runs the bound statement without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, and a missing column throws
          // before any row is read.
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
          final int _cursorIndexOfBookAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "bookAuthor");
          final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
          final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
          final int _cursorIndexOfChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPos");
          final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
          final int _cursorIndexOfBookText = CursorUtil.getColumnIndexOrThrow(_cursor, "bookText");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          // Pre-sizing with the row count avoids growth while filling; a query with no matches
          // yields an empty list, never null.
          final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Bookmark _item;
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpBookName;
            _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
            final String _tmpBookAuthor;
            _tmpBookAuthor = _cursor.getString(_cursorIndexOfBookAuthor);
            final int _tmpChapterIndex;
            _tmpChapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
            final int _tmpDurChapterParagraphIndex;
            _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
            final int _tmpChapterPos;
            _tmpChapterPos = _cursor.getInt(_cursorIndexOfChapterPos);
            final String _tmpChapterName;
            _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
            final String _tmpBookText;
            _tmpBookText = _cursor.getString(_cursorIndexOfBookText);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            // The argument order must match the Bookmark constructor; swapping two ints such as
            // chapterIndex and chapterPos would compile but store wrong values.
            _item = new Bookmark(_tmpTime,_tmpBookName,_tmpBookAuthor,_tmpChapterIndex,_tmpDurChapterParagraphIndex,_tmpChapterPos,_tmpChapterName,_tmpBookText,_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays bound because the Flow can run
          // this Callable again.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled statement goes back to Room only when the Callable is finalized, so its bound
        // arguments remain available for every re-run until then.
        _statement.release();
      }
    });
  }

  @Override
  public Flow observeBookmarksByChapter(String bookName, String bookAuthor,
      int chapterIndex) {
    // Has no ORDER BY, so rows come out in whatever order SQLite returns them.
    final String _sql = "select * from bookmarks \n        where bookName = ? and bookAuthor = ? and chapterIndex = ?\n       ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookName);
    _argIndex = 2;
    _statement.bindString(_argIndex, bookAuthor);
    _argIndex = 3;
    // chapterIndex widens from int to long for binding, so any int value is stored unchanged.
    _statement.bindLong(_argIndex, chapterIndex);
    // Same re-running Flow as in searchBookmarks, scoped to one chapter of one book.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"bookmarks"}, new Callable<List<Bookmark>>() {
      @Override
      public List<Bookmark> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
          final int _cursorIndexOfBookAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "bookAuthor");
          final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
          final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
          final int _cursorIndexOfChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPos");
          final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
          final int _cursorIndexOfBookText = CursorUtil.getColumnIndexOrThrow(_cursor, "bookText");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Bookmark _item;
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpBookName;
            _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
            final String _tmpBookAuthor;
            _tmpBookAuthor = _cursor.getString(_cursorIndexOfBookAuthor);
            final int _tmpChapterIndex;
            _tmpChapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
            final int _tmpDurChapterParagraphIndex;
            _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
            final int _tmpChapterPos;
            _tmpChapterPos = _cursor.getInt(_cursorIndexOfChapterPos);
            final String _tmpChapterName;
            _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
            final String _tmpBookText;
            _tmpBookText = _cursor.getString(_cursorIndexOfBookText);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new Bookmark(_tmpTime,_tmpBookName,_tmpBookAuthor,_tmpChapterIndex,_tmpDurChapterParagraphIndex,_tmpChapterPos,_tmpChapterName,_tmpBookText,_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow observeBookmarks(String bookName, String bookAuthor) {
    // Rows are ordered by chapterIndex only, so bookmarks in the same chapter come out in no fixed
    // order among themselves.
    final String _sql = "select * from bookmarks \n        where bookName = ? and bookAuthor = ? \n        order by chapterIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookName);
    _argIndex = 2;
    _statement.bindString(_argIndex, bookAuthor);
    // Emits the whole list for the given book and author again whenever any row in `bookmarks`
    // changes, including rows of other books.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"bookmarks"}, new Callable<List<Bookmark>>() {
      @Override
      public List<Bookmark> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
          final int _cursorIndexOfBookAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "bookAuthor");
          final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
          final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
          final int _cursorIndexOfChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPos");
          final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
          final int _cursorIndexOfBookText = CursorUtil.getColumnIndexOrThrow(_cursor, "bookText");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Bookmark _item;
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpBookName;
            _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
            final String _tmpBookAuthor;
            _tmpBookAuthor = _cursor.getString(_cursorIndexOfBookAuthor);
            final int _tmpChapterIndex;
            _tmpChapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
            final int _tmpDurChapterParagraphIndex;
            _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
            final int _tmpChapterPos;
            _tmpChapterPos = _cursor.getInt(_cursorIndexOfChapterPos);
            final String _tmpChapterName;
            _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
            final String _tmpBookText;
            _tmpBookText = _cursor.getString(_cursorIndexOfBookText);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new Bookmark(_tmpTime,_tmpBookName,_tmpBookAuthor,_tmpChapterIndex,_tmpDurChapterParagraphIndex,_tmpChapterPos,_tmpChapterName,_tmpBookText,_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Bookmark> getBookmarksByPosition(String bookName, int chapterIndex,
      int durChapterParagraphIndex) {
    // Filters on bookName without bookAuthor, so bookmarks from books by different authors but
    // with the same title are all returned.
    final String _sql = "select * from bookmarks \n        where bookName = ? and chapterIndex = ? and durChapterParagraphIndex = ?\n        order by chapterIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookName);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterIndex);
    _argIndex = 3;
    _statement.bindLong(_argIndex, durChapterParagraphIndex);
    // This read blocks the calling thread, and Room rejects it when it is called inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
      final int _cursorIndexOfBookAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "bookAuthor");
      final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
      final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
      final int _cursorIndexOfChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterPos");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfBookText = CursorUtil.getColumnIndexOrThrow(_cursor, "bookText");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Bookmark _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        final String _tmpBookAuthor;
        _tmpBookAuthor = _cursor.getString(_cursorIndexOfBookAuthor);
        final int _tmpChapterIndex;
        _tmpChapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
        final int _tmpDurChapterParagraphIndex;
        _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
        final int _tmpChapterPos;
        _tmpChapterPos = _cursor.getInt(_cursorIndexOfChapterPos);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final String _tmpBookText;
        _tmpBookText = _cursor.getString(_cursorIndexOfBookText);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item = new Bookmark(_tmpTime,_tmpBookName,_tmpBookAuthor,_tmpChapterIndex,_tmpDurChapterParagraphIndex,_tmpChapterPos,_tmpChapterName,_tmpBookText,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The query runs only once, so the cursor is closed and the statement is released together
      // when the method exits, even after an exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Bookmark> getAll() {
    // Each column is aliased in a fixed order so the loop below can read by position instead of by
    // name. `collate localized` sorts bookName and bookAuthor by the device locale's rules, and
    // chapterIndex and then chapterPos break ties within one book.
    final String _sql = "\n        select `bookmarks`.`time` AS `time`, `bookmarks`.`bookName` AS `bookName`, `bookmarks`.`bookAuthor` AS `bookAuthor`, `bookmarks`.`chapterIndex` AS `chapterIndex`, `bookmarks`.`durChapterParagraphIndex` AS `durChapterParagraphIndex`, `bookmarks`.`chapterPos` AS `chapterPos`, `bookmarks`.`chapterName` AS `chapterName`, `bookmarks`.`bookText` AS `bookText`, `bookmarks`.`content` AS `content` from bookmarks order by bookName collate localized, bookAuthor collate localized, chapterIndex, chapterPos\n    ";
    // The query has no placeholders, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Bookmark _item;
        final long _tmpTime;
        // Positions 0 to 8 follow the select list above; reordering that list without changing
        // these indices would put values into the wrong Bookmark fields.
        _tmpTime = _cursor.getLong(0);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(1);
        final String _tmpBookAuthor;
        _tmpBookAuthor = _cursor.getString(2);
        final int _tmpChapterIndex;
        _tmpChapterIndex = _cursor.getInt(3);
        final int _tmpDurChapterParagraphIndex;
        _tmpDurChapterParagraphIndex = _cursor.getInt(4);
        final int _tmpChapterPos;
        _tmpChapterPos = _cursor.getInt(5);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(6);
        final String _tmpBookText;
        _tmpBookText = _cursor.getString(7);
        final String _tmpContent;
        _tmpContent = _cursor.getString(8);
        _item = new Bookmark(_tmpTime,_tmpBookName,_tmpBookAuthor,_tmpChapterIndex,_tmpDurChapterParagraphIndex,_tmpChapterPos,_tmpChapterName,_tmpBookText,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the statement after the cursor is closed hands it back to Room's pool for later
      // queries.
      _statement.release();
    }
  }
}
