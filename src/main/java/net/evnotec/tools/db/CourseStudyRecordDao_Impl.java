/*
 * Stores and reads per-class study progress in the study_record table through a Room RoomDatabase.
 * insert writes a whole CourseStudyRecord, updatePlayPosition changes only last_position for one
 * classId, and selectAll, selectById and findLastStudyRecord map cursor rows back into
 * CourseStudyRecord objects column by column. The insertion adapter and the update statement are
 * built once in the constructor and reused on every call through the one shared __db handle. Each
 * public method asserts it is not inside a suspending transaction before touching the database,
 * and both writes run in an explicit transaction that is committed only if the statement returns
 * without throwing.
 */
package net.evnotec.tools.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.evnotec.tools.vo.CourseStudyRecord;

@SuppressWarnings("unchecked")
public final class CourseStudyRecordDao_Impl implements CourseStudyRecordDao {
  /**
   * Shared by the insertion adapter, the update statement and every query, so all of them run
   * against the same database and transaction state.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by each insert call, so the INSERT text is not
   * rebuilt per record.
   */
  public final EntityInsertionAdapter<CourseStudyRecord> __insertionAdapterOfCourseStudyRecord;

  /**
   * A shared compiled UPDATE; each use must be bracketed by acquire and release so later calls can
   * reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdatePlayPosition;

  public CourseStudyRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameter indexes 1 to 7 in bind must stay in the same order as the column list in
    // createQuery; adding or moving a column means changing both together.
    this.__insertionAdapterOfCourseStudyRecord = new EntityInsertionAdapter<CourseStudyRecord>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing one on a unique or primary-key
        // column deletes the old row and writes this one. Re-inserting therefore overwrites all
        // seven columns, including last_position and notebook, instead of failing.
        return "INSERT OR REPLACE INTO `study_record` (`classId`,`class_name`,`course_name`,`last_study_time`,`ordering`,`last_position`,`notebook`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseStudyRecord value) {
        // Each wrapper getter is null-checked first: passing a null Integer or Long to bindLong
        // would unbox it and throw NullPointerException, so a missing value is stored as SQL NULL
        // instead.
        if (value.getClassId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getClassId());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassName());
        }
        if (value.getCourseName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseName());
        }
        if (value.getLastStudyTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLastStudyTime());
        }
        if (value.getOrdering() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrdering());
        }
        if (value.getLastPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLastPosition());
        }
        if (value.getNotebook() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotebook());
        }
      }
    };
    // Parameter 1 is the new position and parameter 2 the class id, matching the order
    // updatePlayPosition binds them in.
    this.__preparedStmtOfUpdatePlayPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE study_record SET last_position = (?) WHERE classId = (?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(CourseStudyRecord record) {
    // Throws if the calling thread is inside a suspending transaction, where a blocking call like
    // this is not allowed.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseStudyRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePlayPosition(int classId, long position) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement, or a fresh one if another caller holds it; the
    // release in the finally block hands it back on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlayPosition.acquire();
    int _argIndex = 1;
    // For example, updatePlayPosition(7, 125000) runs UPDATE study_record SET last_position =
    // 125000 WHERE classId = 7.
    _stmt.bindLong(_argIndex, position);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, classId);
    __db.beginTransaction();
    try {
      // The affected-row count is ignored. If no row has this classId, nothing is written and no
      // row is created, so a record must be inserted first for its position to be kept.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement goes back to the pool even when the update
      // throws.
      __preparedStmtOfUpdatePlayPosition.release(_stmt);
    }
  }

  @Override
  public List<CourseStudyRecord> selectAll() {
    // Newest first; SQLite treats NULL as the smallest value, so rows with no last_study_time come
    // last under DESC.
    final String _sql = "SELECT * FROM study_record ORDER BY last_study_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, so mapping does not rely on the column order of SELECT
      // *. A missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfLastStudyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_study_time");
      final int _cursorIndexOfOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "ordering");
      final int _cursorIndexOfLastPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_position");
      final int _cursorIndexOfNotebook = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<CourseStudyRecord> _result = new ArrayList<CourseStudyRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseStudyRecord _item;
        _item = new CourseStudyRecord();
        final Integer _tmpClassId;
        // The Cursor contract leaves getInt and getLong on NULL implementation-defined, so numeric
        // columns test isNull first to keep NULL distinct from a stored 0. Text columns skip this
        // check because getString gives null for NULL.
        if (_cursor.isNull(_cursorIndexOfClassId)) {
          _tmpClassId = null;
        } else {
          _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        }
        _item.setClassId(_tmpClassId);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        _item.setCourseName(_tmpCourseName);
        final Long _tmpLastStudyTime;
        if (_cursor.isNull(_cursorIndexOfLastStudyTime)) {
          _tmpLastStudyTime = null;
        } else {
          _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
        }
        _item.setLastStudyTime(_tmpLastStudyTime);
        final Integer _tmpOrdering;
        if (_cursor.isNull(_cursorIndexOfOrdering)) {
          _tmpOrdering = null;
        } else {
          _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
        }
        _item.setOrdering(_tmpOrdering);
        final Long _tmpLastPosition;
        if (_cursor.isNull(_cursorIndexOfLastPosition)) {
          _tmpLastPosition = null;
        } else {
          _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition);
        }
        _item.setLastPosition(_tmpLastPosition);
        final String _tmpNotebook;
        _tmpNotebook = _cursor.getString(_cursorIndexOfNotebook);
        _item.setNotebook(_tmpNotebook);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every path, closing the cursor before returning the query object to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CourseStudyRecord selectById(Integer id) {
    // A null id binds NULL, and classId = NULL is never true in SQL, so selectById(null) returns
    // null.
    final String _sql = "SELECT * FROM study_record WHERE classId = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfLastStudyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_study_time");
      final int _cursorIndexOfOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "ordering");
      final int _cursorIndexOfLastPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_position");
      final int _cursorIndexOfNotebook = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook");
      final CourseStudyRecord _result;
      // Only the first matching row is mapped; no match returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new CourseStudyRecord();
        final Integer _tmpClassId;
        if (_cursor.isNull(_cursorIndexOfClassId)) {
          _tmpClassId = null;
        } else {
          _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        }
        _result.setClassId(_tmpClassId);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _result.setClassName(_tmpClassName);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        _result.setCourseName(_tmpCourseName);
        final Long _tmpLastStudyTime;
        if (_cursor.isNull(_cursorIndexOfLastStudyTime)) {
          _tmpLastStudyTime = null;
        } else {
          _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
        }
        _result.setLastStudyTime(_tmpLastStudyTime);
        final Integer _tmpOrdering;
        if (_cursor.isNull(_cursorIndexOfOrdering)) {
          _tmpOrdering = null;
        } else {
          _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
        }
        _result.setOrdering(_tmpOrdering);
        final Long _tmpLastPosition;
        if (_cursor.isNull(_cursorIndexOfLastPosition)) {
          _tmpLastPosition = null;
        } else {
          _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition);
        }
        _result.setLastPosition(_tmpLastPosition);
        final String _tmpNotebook;
        _tmpNotebook = _cursor.getString(_cursorIndexOfNotebook);
        _result.setNotebook(_tmpNotebook);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CourseStudyRecord findLastStudyRecord() {
    // LIMIT 1 yields the same row as the first element of selectAll; an empty table gives null.
    final String _sql = "SELECT * FROM study_record ORDER BY last_study_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfLastStudyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_study_time");
      final int _cursorIndexOfOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "ordering");
      final int _cursorIndexOfLastPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_position");
      final int _cursorIndexOfNotebook = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook");
      final CourseStudyRecord _result;
      if(_cursor.moveToFirst()) {
        _result = new CourseStudyRecord();
        final Integer _tmpClassId;
        if (_cursor.isNull(_cursorIndexOfClassId)) {
          _tmpClassId = null;
        } else {
          _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        }
        _result.setClassId(_tmpClassId);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _result.setClassName(_tmpClassName);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        _result.setCourseName(_tmpCourseName);
        final Long _tmpLastStudyTime;
        if (_cursor.isNull(_cursorIndexOfLastStudyTime)) {
          _tmpLastStudyTime = null;
        } else {
          _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
        }
        _result.setLastStudyTime(_tmpLastStudyTime);
        final Integer _tmpOrdering;
        if (_cursor.isNull(_cursorIndexOfOrdering)) {
          _tmpOrdering = null;
        } else {
          _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
        }
        _result.setOrdering(_tmpOrdering);
        final Long _tmpLastPosition;
        if (_cursor.isNull(_cursorIndexOfLastPosition)) {
          _tmpLastPosition = null;
        } else {
          _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition);
        }
        _result.setLastPosition(_tmpLastPosition);
        final String _tmpNotebook;
        _tmpNotebook = _cursor.getString(_cursorIndexOfNotebook);
        _result.setNotebook(_tmpNotebook);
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
