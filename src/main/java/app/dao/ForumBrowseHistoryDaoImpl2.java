/*
 * Room-backed implementation of ForumBrowseHistoryDao2 over forum_browse_history, with rows
 * matched by browse_id. The suspend methods appear here in their Java form: each takes a
 * Continuation, returns Object, and hands a Callable to CoroutinesRoom.execute, which runs it away
 * from the caller and resumes the coroutine with the result. Writes pass true so they are
 * scheduled as transactional work, and each opens its own transaction inside, so a failure rolls
 * back. Reads bind their argument before scheduling, then close the cursor and release the
 * statement when the Callable finishes.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import net.evnotec.tools.network.bean.forum.ForumBrowseHistory;

/**
 * Room DAO for the forum_browse_history table, in the shape of DrugDaoImpl: writes run on Room's coroutine
 * executor in a transaction, reads close their cursor.
 */
public final class ForumBrowseHistoryDaoImpl2 implements ForumBrowseHistoryDao2 {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ForumBrowseHistory> __insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<ForumBrowseHistory> __deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<ForumBrowseHistory> __updateAdapter;

  public ForumBrowseHistoryDaoImpl2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<ForumBrowseHistory>(__db) {
      @Override
      public String createQuery() {
        // On a conflicting row, REPLACE overwrites it instead of making the insert fail.
        return "INSERT OR REPLACE INTO `forum_browse_history` (`browse_id`,`tid`,`forum_id`,`subject`,`username`,`browse_page`,`browse_position`,`browse_time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ForumBrowseHistory value) {
        // browse_id is bound without a null check, so it must be set. The four text fields after
        // it may be null and are stored as SQL NULL.
        stmt.bindString(1, value.getBrowseId());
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
        // Page, position and time are primitives and are always bound as numbers, never NULL.
        stmt.bindLong(6, value.getBrowsePage());
        stmt.bindLong(7, value.getBrowsePosition());
        stmt.bindLong(8, value.getBrowseTime());
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<ForumBrowseHistory>(__db) {
      @Override
      public String createQuery() {
        // The row to delete is chosen by browse_id alone.
        return "DELETE FROM `forum_browse_history` WHERE `browse_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ForumBrowseHistory value) {
        stmt.bindString(1, value.getBrowseId());
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<ForumBrowseHistory>(__db) {
      @Override
      public String createQuery() {
        // ABORT makes a conflicting update fail and roll back. A history whose browse_id matches
        // no row updates nothing and raises no error.
        return "UPDATE OR ABORT `forum_browse_history` SET `browse_id` = ?,`tid` = ?,`forum_id` = ?,`subject` = ?,`username` = ?,`browse_page` = ?,`browse_position` = ?,`browse_time` = ? WHERE `browse_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ForumBrowseHistory value) {
        stmt.bindString(1, value.getBrowseId());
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
        // Parameter 9 is the WHERE key and holds the same browse_id as parameter 1, so an update
        // rewrites the other columns but never moves a row to a different id.
        stmt.bindString(9, value.getBrowseId());
      }
    };
  }

  /**
   * No type converters are needed, because every column maps to a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Looks up each column by name on every row and throws if a column is missing. browse_id is read
   * directly, while the other text columns turn NULL into null.
   */
  private static List<ForumBrowseHistory> readAll(Cursor _cursor) {
    final List<ForumBrowseHistory> _result = new ArrayList<ForumBrowseHistory>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final ForumBrowseHistory _item = new ForumBrowseHistory();
      _item.setBrowseId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "browse_id")));
      _item.setTid(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "tid")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "tid")));
      _item.setForumId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "forum_id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "forum_id")));
      _item.setSubject(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "subject")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "subject")));
      _item.setUsername(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "username")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "username")));
      _item.setBrowsePage(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "browse_page")));
      _item.setBrowsePosition(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "browse_position")));
      _item.setBrowseTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "browse_time")));
      _result.add(_item);
    }
    return _result;
  }
  @Override
  public Object deleteHistoryById(final String browseId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The statement is compiled and bound inside the Callable, so nothing touches the database
        // until the coroutine dispatches it. An id with no row deletes nothing.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM forum_browse_history WHERE browse_id = ?");
        _stmt.bindString(1, browseId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findHistoryById(final String browseId, Continuation<? super ForumBrowseHistory> continuation) {
    // Bound before dispatch and released in the Callable's finally block, so each call uses its
    // statement only once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM forum_browse_history WHERE browse_id = ?", 1);
    _statement.bindString(1, browseId);
    // Lets the query stop if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ForumBrowseHistory>() {
      @Override
      public ForumBrowseHistory call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ForumBrowseHistory> _list = readAll(_cursor);
          // Returns the first row, or null when browse_id matches nothing.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertHistory(final ForumBrowseHistory history, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back. The exception then reaches the caller's coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapter.insert(history);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateHistory(final ForumBrowseHistory history, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // handle matches on browse_id and the changed-row count is not returned, so updating a
          // history that is not stored does nothing without telling the caller.
          __updateAdapter.handle(history);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

}
