/*
 * Implements BookMarkDao on Room, with an insert adapter and an id-based delete adapter tied to
 * one RoomDatabase. Each write checks it is not inside a suspending transaction and runs in its
 * own transaction, which commits only when the statement finishes without throwing. The two reads
 * bind their arguments into a pooled query, match book_id and page_no with LIKE, and sort by
 * create_time descending. They then map cursor rows into BookMark objects field by field. Cursors
 * are closed and queries released in finally on every path.
 */
package net.evnotec.tools.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.evnotec.tools.read.vo.BookMark;

@SuppressWarnings("unchecked")
public final class BookMarkDao_Impl implements BookMarkDao {
  /**
   * Database that all statements run against; it owns the transaction each write opens.
   */
  public final RoomDatabase __db;

  /**
   * Inserts one BookMark row with all eight columns.
   */
  public final EntityInsertionAdapter<BookMark> __insertionAdapterOfBookMark;

  /**
   * Deletes by id only; the other fields of the passed BookMark play no part.
   */
  public final EntityDeletionOrUpdateAdapter<BookMark> __deletionAdapterOfBookMark;

  public BookMarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookMark = new EntityInsertionAdapter<BookMark>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE: a row that breaks a constraint, such as an id already stored, is
        // skipped without error and the existing row is kept unchanged.
        return "INSERT OR IGNORE INTO `bookmark` (`id`,`book_name`,`book_id`,`mark_text`,`page_no`,`read_position`,`last_utterance_id`,`create_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookMark value) {
        // Null wrapper fields bind as SQL NULL, since unboxing them for bindLong would throw.
        // Positions follow the column list in createQuery.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getBookName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookName());
        }
        if (value.getBookId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBookId());
        }
        if (value.getMarkText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMarkText());
        }
        if (value.getPageNo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPageNo());
        }
        if (value.getReadPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getReadPosition());
        }
        if (value.getLastUtteranceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastUtteranceId());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreateTime());
        }
      }
    };
    this.__deletionAdapterOfBookMark = new EntityDeletionOrUpdateAdapter<BookMark>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `bookmark` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookMark value) {
        // A null id binds NULL, which equals no row, so that delete removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<BookMark>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `bookmark` SET `id` = ?,`book_name` = ?,`book_id` = ?,`mark_text` = ?,`page_no` = ?,`read_position` = ?,`last_utterance_id` = ?,`create_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookMark value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getBookName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookName());
        }
        if (value.getBookId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBookId());
        }
        if (value.getMarkText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMarkText());
        }
        if (value.getPageNo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPageNo());
        }
        if (value.getReadPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getReadPosition());
        }
        if (value.getLastUtteranceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastUtteranceId());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreateTime());
        }
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(BookMark bookMarks) {
    // Room's guard against making this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of OR IGNORE and the void return, a caller cannot tell from this method whether
      // the row was stored.
      __insertionAdapterOfBookMark.insert(bookMarks);
      // The commit depends on reaching this line; an exception in insert skips it, and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BookMark book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A bookmark whose id is absent deletes nothing and is not an error.
      __deletionAdapterOfBookMark.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<BookMark> bookMarks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element inside this single transaction, so a
      // failure partway through rolls back every deletion. An empty list commits with no change.
      __deletionAdapterOfBookMark.handleMultiple(bookMarks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BookMark> selectAll(String bookId) {
    // LIKE with no wildcards added acts as equality, except that by default ASCII letters compare
    // case-insensitively and any % or _ in bookId act as wildcards. Rows come largest create_time
    // first, with NULL times last.
    final String _sql = "SELECT * FROM bookmark WHERE book_id LIKE ? ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookId makes LIKE yield NULL for every row, so the list comes back empty.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once before the loop; a missing column throws before
      // any row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfMarkText = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_text");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "page_no");
      final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "read_position");
      final int _cursorIndexOfLastUtteranceId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_utterance_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      // Sized to the row count; no match gives an empty list, never null.
      final List<BookMark> _result = new ArrayList<BookMark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookMark _item;
        final Long _tmpId;
        // Numeric columns test isNull first because getLong and getInt return primitives that
        // cannot carry NULL. page_no is read with getInt to fit the Integer field.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        final String _tmpMarkText;
        _tmpMarkText = _cursor.getString(_cursorIndexOfMarkText);
        final Integer _tmpPageNo;
        if (_cursor.isNull(_cursorIndexOfPageNo)) {
          _tmpPageNo = null;
        } else {
          _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        }
        final Long _tmpReadPosition;
        if (_cursor.isNull(_cursorIndexOfReadPosition)) {
          _tmpReadPosition = null;
        } else {
          _tmpReadPosition = _cursor.getLong(_cursorIndexOfReadPosition);
        }
        final String _tmpLastUtteranceId;
        _tmpLastUtteranceId = _cursor.getString(_cursorIndexOfLastUtteranceId);
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        // Filled through the no-argument constructor and setters, so BookMark must offer both.
        _item = new BookMark();
        _item.setId(_tmpId);
        _item.setBookName(_tmpBookName);
        _item.setBookId(_tmpBookId);
        _item.setMarkText(_tmpMarkText);
        _item.setPageNo(_tmpPageNo);
        _item.setReadPosition(_tmpReadPosition);
        _item.setLastUtteranceId(_tmpLastUtteranceId);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookMark query(String bookId, Integer pageNo) {
    // page_no LIKE ? compares text forms: pageNo 3 matches a stored 3 but not 30. When several
    // bookmarks match, ORDER BY puts the largest create_time first, and only that one is returned.
    final String _sql = "SELECT * FROM bookmark WHERE book_id LIKE ? AND page_no LIKE ? ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    // A null pageNo or null bookId makes LIKE yield NULL, so no row matches and the method returns
    // null.
    if (pageNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, pageNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfMarkText = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_text");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "page_no");
      final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "read_position");
      final int _cursorIndexOfLastUtteranceId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_utterance_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final BookMark _result;
      // Only the first row in the sorted order is mapped; with no rows the method returns null.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        final String _tmpMarkText;
        _tmpMarkText = _cursor.getString(_cursorIndexOfMarkText);
        final Integer _tmpPageNo;
        if (_cursor.isNull(_cursorIndexOfPageNo)) {
          _tmpPageNo = null;
        } else {
          _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        }
        final Long _tmpReadPosition;
        if (_cursor.isNull(_cursorIndexOfReadPosition)) {
          _tmpReadPosition = null;
        } else {
          _tmpReadPosition = _cursor.getLong(_cursorIndexOfReadPosition);
        }
        final String _tmpLastUtteranceId;
        _tmpLastUtteranceId = _cursor.getString(_cursorIndexOfLastUtteranceId);
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _result = new BookMark();
        _result.setId(_tmpId);
        _result.setBookName(_tmpBookName);
        _result.setBookId(_tmpBookId);
        _result.setMarkText(_tmpMarkText);
        _result.setPageNo(_tmpPageNo);
        _result.setReadPosition(_tmpReadPosition);
        _result.setLastUtteranceId(_tmpLastUtteranceId);
        _result.setCreateTime(_tmpCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the return path and the exception path, so neither the cursor nor the pooled
      // query is left open.
      _cursor.close();
      _statement.release();
    }
  }
}
