/*
 * Implements BookDao on Room. The constructor builds insert, delete and update adapters for Book,
 * plus one shared statement for reading progress, all tied to a single RoomDatabase. Each write
 * first checks it is not running inside a suspending transaction. It then runs in its own
 * transaction, which commits only if the statement finishes without throwing and otherwise rolls
 * back. The two reads bind into a pooled query, map each cursor row column by column into a Book,
 * and close the cursor and release the query in finally. Null Book fields are stored as SQL NULL
 * and read back as null.
 */
package net.evnotec.tools.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.evnotec.tools.read.vo.Book;

@SuppressWarnings("unchecked")
public final class BookDao_Impl implements BookDao {
  /**
   * Database that every statement compiles against; its beginTransaction and endTransaction calls
   * wrap each write below.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole Book row; the seven placeholders are bound in the column order of its SQL.
   */
  public final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

  /**
   * Deletes by bookId alone; the other fields of the passed Book play no part.
   */
  public final EntityDeletionOrUpdateAdapter<Book> __deletionAdapterOfBook;

  /**
   * Rewrites all seven columns of the row located by the Book's bookId.
   */
  public final EntityDeletionOrUpdateAdapter<Book> __updateAdapterOfBook;

  /**
   * One compiled statement reused across calls; each acquire must be paired with a release so the
   * statement can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLastReadPosition;

  public BookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row whose bookId already exists is replaced by the new one, so
        // re-inserting a book overwrites its stored reading progress; use update to change
        // an existing row.
        return "INSERT OR REPLACE INTO `books` (`bookId`,`book_name`,`total_size`,`last_read_position`,`last_utterance_id`,`last_read`,`create_time`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // Each nullable field binds SQL NULL when absent, because unboxing a null Long for
        // bindLong would throw. The position numbers must match the placeholder order in
        // createQuery.
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
        if (value.getBookName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookName());
        }
        if (value.getTotalSize() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTotalSize());
        }
        if (value.getLastReadPosition() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLastReadPosition());
        }
        if (value.getLastUtteranceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastUtteranceId());
        }
        if (value.getLatestRead() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLatestRead());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCreateTime());
        }
      }
    };
    this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `books` WHERE `bookId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // A null bookId binds NULL, and `bookId = NULL` matches no row in SQL, so such a delete
        // removes nothing.
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
      }
    };
    this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE, as the DAO declares: on a constraint conflict, such as changing
        // bookId or book_name to one already in use, the other row is replaced.
        return "UPDATE OR REPLACE `books` SET `bookId` = ?,`book_name` = ?,`total_size` = ?,`last_read_position` = ?,`last_utterance_id` = ?,`last_read` = ?,`create_time` = ? WHERE `bookId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
        if (value.getBookName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookName());
        }
        if (value.getTotalSize() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTotalSize());
        }
        if (value.getLastReadPosition() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLastReadPosition());
        }
        if (value.getLastUtteranceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastUtteranceId());
        }
        if (value.getLatestRead() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLatestRead());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCreateTime());
        }
        // Position 8 feeds the WHERE clause with the same bookId as position 1, so the row is
        // found by the Book's own key. For bookId "b1" it runs SET bookId='b1', ... WHERE
        // bookId='b1'. A Book that is not yet stored changes no row.
        if (value.getBookId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBookId());
        }
      }
    };
    this.__preparedStmtOfUpdateLastReadPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only the two progress columns and leaves last_read and the rest as stored. IN
        // with a single placeholder behaves as equality.
        final String _query = "UPDATE books SET last_utterance_id = (?),last_read_position = (?) WHERE bookId IN (?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(Book books) {
    // Room's guard against making this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBook.insert(books);
      // Marking success before endTransaction is what makes endTransaction commit. If insert
      // throws, this line is skipped and the insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Book books) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one Book; a row that does not exist is not an error.
      __deletionAdapterOfBook.handle(books);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Book books) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE; if no row has the Book's bookId, nothing changes and no row is inserted.
      __updateAdapterOfBook.handle(books);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLastReadPosition(String bookId, Long lastReadPosition, String lastUtteranceId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement, so binding happens before the transaction
    // opens and the release must sit in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastReadPosition.acquire();
    // Parameters are bound in SQL order, not argument order: lastUtteranceId first, then
    // lastReadPosition, then bookId. For ("b1", 1200L, "u7") this sets last_utterance_id='u7' and
    // last_read_position=1200 on row b1.
    int _argIndex = 1;
    if (lastUtteranceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastUtteranceId);
    }
    _argIndex = 2;
    if (lastReadPosition == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, lastReadPosition);
    }
    _argIndex = 3;
    // A null bookId matches no row, so the call then updates nothing.
    if (bookId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, and also when executing throws, so the next caller can
      // reuse the statement.
      __preparedStmtOfUpdateLastReadPosition.release(_stmt);
    }
  }

  @Override
  public List<Book> getAll() {
    // Largest last_read first. SQLite sorts NULL below every value, so books with no last_read
    // come last; for example 250, 100, NULL.
    final String _sql = "SELECT * FROM books ORDER BY last_read DESC";
    // Pooled query with zero bind arguments; it is released in finally once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Requests no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, so the mapping does not depend on column order
      // in SELECT *. A missing column throws before any row is read.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfLastReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_position");
      final int _cursorIndexOfLastUtteranceId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_utterance_id");
      final int _cursorIndexOfLatestRead = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      // Pre-sized to the row count; an empty table yields an empty list, never null.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        final Long _tmpTotalSize;
        // Long columns check isNull first because getLong returns a primitive and cannot report
        // NULL; string columns are read with getString without this check.
        if (_cursor.isNull(_cursorIndexOfTotalSize)) {
          _tmpTotalSize = null;
        } else {
          _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        }
        final Long _tmpLastReadPosition;
        if (_cursor.isNull(_cursorIndexOfLastReadPosition)) {
          _tmpLastReadPosition = null;
        } else {
          _tmpLastReadPosition = _cursor.getLong(_cursorIndexOfLastReadPosition);
        }
        final String _tmpLastUtteranceId;
        _tmpLastUtteranceId = _cursor.getString(_cursorIndexOfLastUtteranceId);
        final Long _tmpLatestRead;
        if (_cursor.isNull(_cursorIndexOfLatestRead)) {
          _tmpLatestRead = null;
        } else {
          _tmpLatestRead = _cursor.getLong(_cursorIndexOfLatestRead);
        }
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        // Built through the no-argument constructor and setters, so Book must offer both.
        _item = new Book();
        _item.setBookId(_tmpBookId);
        _item.setBookName(_tmpBookName);
        _item.setTotalSize(_tmpTotalSize);
        _item.setLastReadPosition(_tmpLastReadPosition);
        _item.setLastUtteranceId(_tmpLastUtteranceId);
        _item.setLatestRead(_tmpLatestRead);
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
  public Book getBookById(String bookId) {
    // IN with a single placeholder is equality on bookId; a null bookId matches nothing and the
    // method returns null.
    final String _sql = "SELECT * FROM books WHERE bookId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size");
      final int _cursorIndexOfLastReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_position");
      final int _cursorIndexOfLastUtteranceId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_utterance_id");
      final int _cursorIndexOfLatestRead = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final Book _result;
      // Only the first row is mapped; if nothing matched, the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        final Long _tmpTotalSize;
        if (_cursor.isNull(_cursorIndexOfTotalSize)) {
          _tmpTotalSize = null;
        } else {
          _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        }
        final Long _tmpLastReadPosition;
        if (_cursor.isNull(_cursorIndexOfLastReadPosition)) {
          _tmpLastReadPosition = null;
        } else {
          _tmpLastReadPosition = _cursor.getLong(_cursorIndexOfLastReadPosition);
        }
        final String _tmpLastUtteranceId;
        _tmpLastUtteranceId = _cursor.getString(_cursorIndexOfLastUtteranceId);
        final Long _tmpLatestRead;
        if (_cursor.isNull(_cursorIndexOfLatestRead)) {
          _tmpLatestRead = null;
        } else {
          _tmpLatestRead = _cursor.getLong(_cursorIndexOfLatestRead);
        }
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _result = new Book();
        _result.setBookId(_tmpBookId);
        _result.setBookName(_tmpBookName);
        _result.setTotalSize(_tmpTotalSize);
        _result.setLastReadPosition(_tmpLastReadPosition);
        _result.setLastUtteranceId(_tmpLastUtteranceId);
        _result.setLatestRead(_tmpLatestRead);
        _result.setCreateTime(_tmpCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
