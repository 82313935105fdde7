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

import kotlinx.coroutines.flow.Flow;
import net.evnotec.tools.vo.RecognizeHistory;

/**
 * Room DAO for the recognize_history table, in the shape of DrugDaoImpl: writes run on Room's coroutine
 * executor in a transaction, reads close their cursor.
 */
public final class RecognizeHistoryDaoImpl implements RecognizeHistoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RecognizeHistory> __insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<RecognizeHistory> __deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<RecognizeHistory> __updateAdapter;

  public RecognizeHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<RecognizeHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `recognize_history` (`_id`,`recognize_result`,`type`,`create_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecognizeHistory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getResult() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResult());
        }
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getCreateTime());
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<RecognizeHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `recognize_history` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecognizeHistory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<RecognizeHistory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `recognize_history` SET `_id` = ?,`recognize_result` = ?,`type` = ?,`create_time` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecognizeHistory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getResult() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResult());
        }
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getCreateTime());
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private static List<RecognizeHistory> readAll(Cursor _cursor) {
    final List<RecognizeHistory> _result = new ArrayList<RecognizeHistory>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final RecognizeHistory _item = new RecognizeHistory();
      _item.setId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "_id")) ? null : _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "_id")));
      _item.setResult(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "recognize_result")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "recognize_result")));
      _item.setType(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type")));
      _item.setCreateTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "create_time")));
      _result.add(_item);
    }
    return _result;
  }
  @Override
  public Object deleteMultiple(final List<RecognizeHistory> records, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __deletionAdapter.handleMultiple(records);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<RecognizeHistory>> observeLatest(final int type) {
    final String _sql = "SELECT * FROM recognize_history WHERE type = ? ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, type);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recognize_history"}, new Callable<List<RecognizeHistory>>() {
      @Override
      public List<RecognizeHistory> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object insert(final RecognizeHistory record, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapter.insert(record);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

}
