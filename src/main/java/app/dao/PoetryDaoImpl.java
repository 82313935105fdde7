/*
 * Room-backed implementation of PoetryDao. The row key is poetryid, while id is a separate
 * nullable column that findById and deleteByIds filter on. Each suspend method hands a Callable to
 * CoroutinesRoom.execute. Writes are scheduled as transactional work and open their own
 * transaction inside. Reads bind their argument first, then close the cursor and release the
 * statement when done. readAll turns cursor rows into Poetry objects for both reads.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import net.evnotec.tools.db.entities.Poetry;

/**
 * Room DAO for the poetry table, in the shape of DrugDaoImpl: writes run on Room's coroutine
 * executor in a transaction, reads close their cursor.
 */
public final class PoetryDaoImpl implements PoetryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Poetry> __insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Poetry> __deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<Poetry> __updateAdapter;

  public PoetryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<Poetry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes a poetryid of 0 as NULL, so SQLite assigns a key to a Poetry that
        // has never been stored. A non-zero poetryid such as 5 replaces any row already stored
        // under key 5.
        return "INSERT OR REPLACE INTO `poetry` (`poetryid`,`id`,`title`,`dynasty`,`content`,`remark`,`writer`,`type`,`durTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Poetry value) {
        // Here poetryid is bound as is; the SQL above is what turns 0 into NULL.
        stmt.bindLong(1, value.getPoetryid());
        // id is the only nullable field. The text fields after it go through bindString directly
        // and must not be null.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        stmt.bindString(3, value.getTitle());
        stmt.bindString(4, value.getDynasty());
        stmt.bindString(5, value.getContent());
        stmt.bindString(6, value.getRemark());
        stmt.bindString(7, value.getWriter());
        stmt.bindString(8, value.getType());
        stmt.bindLong(9, value.getDurTime());
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<Poetry>(__db) {
      @Override
      public String createQuery() {
        // The row to delete is found by poetryid. A Poetry built with poetryid 0 matches nothing,
        // so the argument should be one read back from the table.
        return "DELETE FROM `poetry` WHERE `poetryid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Poetry value) {
        stmt.bindLong(1, value.getPoetryid());
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<Poetry>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `poetry` SET `poetryid` = ?,`id` = ?,`title` = ?,`dynasty` = ?,`content` = ?,`remark` = ?,`writer` = ?,`type` = ?,`durTime` = ? WHERE `poetryid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Poetry value) {
        stmt.bindLong(1, value.getPoetryid());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        stmt.bindString(3, value.getTitle());
        stmt.bindString(4, value.getDynasty());
        stmt.bindString(5, value.getContent());
        stmt.bindString(6, value.getRemark());
        stmt.bindString(7, value.getWriter());
        stmt.bindString(8, value.getType());
        stmt.bindLong(9, value.getDurTime());
        // The WHERE key repeats poetryid from parameter 1, so an update never changes the key. A
        // poetryid with no row updates nothing.
        stmt.bindLong(10, value.getPoetryid());
      }
    };
  }

  /**
   * No type converters are needed, because every column is a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Looks up each column by name on every row and throws if one is missing. Only id turns SQL NULL
   * into null.
   */
  private static List<Poetry> readAll(Cursor _cursor) {
    final List<Poetry> _result = new ArrayList<Poetry>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final Poetry _item = new Poetry();
      _item.setPoetryid(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "poetryid")));
      _item.setId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "id")) ? null : _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
      _item.setTitle(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")));
      _item.setDynasty(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "dynasty")));
      _item.setContent(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "content")));
      _item.setRemark(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "remark")));
      _item.setWriter(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "writer")));
      _item.setType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")));
      _item.setDurTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "durTime")));
      _result.add(_item);
    }
    return _result;
  }
  @Override
  public Object insertAll(final List<Poetry> list, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Every element of the list is written inside the one transaction. If any insert fails,
          // all the rows already written from the list are rolled back.
          __insertionAdapter.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findById(final Integer id, Continuation<? super Poetry> continuation) {
    final String _sql = "SELECT * FROM poetry WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, and because id = NULL is never true in SQL, findById(null) returns
    // null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    // Lets the query be cancelled along with the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Poetry>() {
      @Override
      public Poetry call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Poetry> _list = readAll(_cursor);
          // If several rows share an id, the first row the cursor returns is the one given back.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<Poetry>> continuation) {
    // Newest durTime first: stored values 300, 100 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM poetry ORDER BY durTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Poetry>>() {
      @Override
      public List<Poetry> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list, never null.
          final List<Poetry> _list = readAll(_cursor);
          return _list;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Poetry poetry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Matches on poetryid only; the other fields of the argument play no part.
          __deletionAdapter.handle(poetry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Poetry poetry, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // On a constraint conflict, OR ABORT makes the update throw. The transaction then rolls
          // back and the exception reaches the caller's coroutine.
          __updateAdapter.handle(poetry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByIds(final List<Integer> ids, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Writes one placeholder per id, so three ids give IN (?,?,?). An empty list gives IN (),
        // which matches no row.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM poetry WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        // The statement is compiled fresh on each call because its placeholder count depends on
        // ids.size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Integer _item : ids) {
          // A null entry binds NULL, which matches no row, so in effect null entries are ignored.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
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
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Removes every row while keeping the table itself.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM poetry");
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
}
