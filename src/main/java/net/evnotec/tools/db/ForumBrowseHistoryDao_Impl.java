/*
 * Persists forum browsing positions in forum_browse_history and reads one entry back by its
 * browse_id. insert writes all eight columns inside a transaction, and findById maps the first
 * matching row into a ForumBrowseHistory. The insertion adapter is built once in the constructor
 * and reused by each insert through the shared __db handle.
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

import net.evnotec.tools.vo.ForumBrowseHistory;

@SuppressWarnings("unchecked")
public final class ForumBrowseHistoryDao_Impl implements ForumBrowseHistoryDao {
  /**
   * Shared by the insertion adapter and the query in findById.
   */
  public final RoomDatabase __db;

  /**
   * Reused by every insert call; its bind order must match the column list in its createQuery.
   */
  public final EntityInsertionAdapter<ForumBrowseHistory> __insertionAdapterOfForumBrowseHistory;

  public ForumBrowseHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfForumBrowseHistory = new EntityInsertionAdapter<ForumBrowseHistory>(__db) {
      @Override
      public String createQuery() {
        // A row colliding with an existing one on a unique or primary-key column replaces it.
        // Saving the same entry again therefore refreshes its page, position and time instead of
        // failing.
        return "INSERT OR REPLACE INTO `forum_browse_history` (`browse_id`,`tid`,`forum_id`,`subject`,`username`,`browse_page`,`browse_position`,`browse_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ForumBrowseHistory value) {
        // The five text values are null-checked and stored as SQL NULL when absent; bindString is
        // not given a null.
        if (value.getBrowseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBrowseId());
        }
        if (value.getTid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTid());
        }
        if (value.getForumId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getForumId());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubject());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        // Page, position and time go through bindLong with no null branch, and findById reads them
        // back straight into primitives the same way.
        stmt.bindLong(6, value.getBrowsePage());
        stmt.bindLong(7, value.getBrowsePosition());
        stmt.bindLong(8, value.getBrowseTime());
      }
    };
    new EntityDeletionOrUpdateAdapter<ForumBrowseHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `forum_browse_history` WHERE `browse_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ForumBrowseHistory value) {
        if (value.getBrowseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBrowseId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<ForumBrowseHistory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `forum_browse_history` SET `browse_id` = ?,`tid` = ?,`forum_id` = ?,`subject` = ?,`username` = ?,`browse_page` = ?,`browse_position` = ?,`browse_time` = ? WHERE `browse_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ForumBrowseHistory value) {
        if (value.getBrowseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBrowseId());
        }
        if (value.getTid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTid());
        }
        if (value.getForumId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getForumId());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubject());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        stmt.bindLong(6, value.getBrowsePage());
        stmt.bindLong(7, value.getBrowsePosition());
        stmt.bindLong(8, value.getBrowseTime());
        if (value.getBrowseId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBrowseId());
        }
      }
    };
  }

  @Override
  public void insert(ForumBrowseHistory history) {
    // Throws if the thread is inside a suspending transaction, where this blocking write is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // Committed only if the adapter returns normally; an exception skips setTransactionSuccessful,
    // so endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfForumBrowseHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ForumBrowseHistory findById(String historyId) {
    // IN with a single bound value behaves like equality. A null historyId binds NULL, which
    // matches no row, so findById(null) returns null.
    final String _sql = "SELECT * FROM forum_browse_history WHERE browse_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (historyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, historyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once. A column missing from the table throws
      // IllegalArgumentException before any row is mapped.
      final int _cursorIndexOfBrowseId = CursorUtil.getColumnIndexOrThrow(_cursor, "browse_id");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfForumId = CursorUtil.getColumnIndexOrThrow(_cursor, "forum_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfBrowsePage = CursorUtil.getColumnIndexOrThrow(_cursor, "browse_page");
      final int _cursorIndexOfBrowsePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "browse_position");
      final int _cursorIndexOfBrowseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "browse_time");
      final ForumBrowseHistory _result;
      // Only the first row is mapped; no match yields null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new ForumBrowseHistory();
        final String _tmpBrowseId;
        _tmpBrowseId = _cursor.getString(_cursorIndexOfBrowseId);
        _result.setBrowseId(_tmpBrowseId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _result.setTid(_tmpTid);
        final String _tmpForumId;
        _tmpForumId = _cursor.getString(_cursorIndexOfForumId);
        _result.setForumId(_tmpForumId);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        // Primitive columns are read without an isNull check, mirroring insert, which always binds
        // a number there.
        final int _tmpBrowsePage;
        _tmpBrowsePage = _cursor.getInt(_cursorIndexOfBrowsePage);
        _result.setBrowsePage(_tmpBrowsePage);
        final int _tmpBrowsePosition;
        _tmpBrowsePosition = _cursor.getInt(_cursorIndexOfBrowsePosition);
        _result.setBrowsePosition(_tmpBrowsePosition);
        final long _tmpBrowseTime;
        _tmpBrowseTime = _cursor.getLong(_cursorIndexOfBrowseTime);
        _result.setBrowseTime(_tmpBrowseTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, closing the cursor before returning the query object to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
