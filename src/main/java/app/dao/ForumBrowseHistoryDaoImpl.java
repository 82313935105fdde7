/*
 * Implements the study-record DAO on Room, mapping CourseStudyRecord objects to and from rows of
 * the study_record table. Two statement helpers are built once in the constructor and reused: an
 * insert-or-replace adapter and a shared update statement. Each write runs inside its own
 * transaction. Each read acquires a pooled RoomSQLiteQuery, runs it through DBUtil.query, copies
 * every column of each row into a new CourseStudyRecord, then closes the cursor and releases the
 * query. Every method first asserts it is not running inside a suspending transaction, so these
 * are plain blocking calls.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.evnotec.tools.db.entities.CourseStudyRecord;

public final class ForumBrowseHistoryDaoImpl implements ForumBrowseHistoryDao {
    /**
     * Database that every query and transaction runs against; the caller supplies it, and the two
     * statement helpers below share it.
     */
    public final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE text and binding logic, reused by every insert call instead of
     * being rebuilt each time.
     */
    public final EntityInsertionAdapter<CourseStudyRecord> __insertionAdapterOfCourseStudyRecord;

    /**
     * Reusable UPDATE statement for last_position; each acquire must be paired with a release so
     * the statement can be handed out again.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateLastPosition;

    /**
     * Wires both statement helpers to the same database, so later calls only bind values and
     * execute.
     */
    public ForumBrowseHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCourseStudyRecord = new EntityInsertionAdapter<CourseStudyRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of 0 in id, and OR REPLACE removes any existing
                // row that conflicts on a unique key before inserting. For example, a record with
                // id 0 is written with NULL in id, while a record with id 5 keeps 5 and overwrites
                // the existing row 5.
                return "INSERT OR REPLACE INTO `study_record` (`id`,`classId`,`class_name`,`course_name`,`last_study_time`,`ordering`,`last_position`,`notebook`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CourseStudyRecord value) {
                bindRecord(statement, value);
            }

            // Binds the eight placeholders in the column order of the INSERT text, so positions 1
            // to 8 must stay in step with that list. Object fields that are null go through
            // bindNull instead of bindString or bindLong.
            private void bindRecord(SupportSQLiteStatement stmt, CourseStudyRecord entity) {
                stmt.bindLong(1, (long)entity.getId());
                stmt.bindLong(2, (long)entity.getClassId());
                if (entity.getClassName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getClassName());
                }
                if (entity.getCourseName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getCourseName());
                }
                // Last study time and last position are bound without a null check, unlike the
                // object-typed columns.
                stmt.bindLong(5, entity.getLastStudyTime());
                if (entity.getOrdering() == null) {
                    stmt.bindNull(6);
                } else {
                    // Ordering is a nullable Integer; it is unboxed only after the null check
                    // above has passed.
                    stmt.bindLong(6, (long)(entity.getOrdering()));
                }
                stmt.bindLong(7, entity.getLastPosition());
                if (entity.getNotebook() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getNotebook());
                }
            }
        };
        this.__preparedStmtOfUpdateLastPosition = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The first placeholder is the new position and the second is the class id. The
                // statement changes every row with the matching classId, not just one.
                return "UPDATE study_record SET last_position = (?) WHERE classId = (?)";
            }
        };
    }

    /**
     * Runs the insert in its own transaction. If the adapter throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the write back.
     */
    @Override
    public void insert(CourseStudyRecord history) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCourseStudyRecord.insert(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every study record, most recently studied first, as a raw List of CourseStudyRecord.
     * An empty table yields an empty list, never null.
     */
    @Override
    public  List getAll() {
        final String _sql = "SELECT `study_record`.`id` AS `id`, `study_record`.`classId` AS `classId`, `study_record`.`class_name` AS `class_name`, `study_record`.`course_name` AS `course_name`, `study_record`.`last_study_time` AS `last_study_time`, `study_record`.`ordering` AS `ordering`, `study_record`.`last_position` AS `last_position`, `study_record`.`notebook` AS `notebook` FROM study_record ORDER BY last_study_time DESC";
        // The query has no parameters, so the pooled statement is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false and null arguments ask for no in-memory copy of the cursor and no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions follow the explicit select list
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfClassId = 1;
            final int _cursorIndexOfClassName = 2;
            final int _cursorIndexOfCourseName = 3;
            final int _cursorIndexOfLastStudyTime = 4;
            final int _cursorIndexOfOrdering = 5;
            final int _cursorIndexOfLastPosition = 6;
            final int _cursorIndexOfNotebook = 7;
             // The row count presizes the list, so it does not grow while rows are added.
             List _result = new ArrayList(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CourseStudyRecord _item;
                _item = new CourseStudyRecord();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpClassId;
                _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
                _item.setClassId(_tmpClassId);
                final String _tmpClassName;
                // Each nullable column is tested with isNull first, so a stored NULL becomes a
                // null field on the record.
                if (_cursor.isNull(_cursorIndexOfClassName)) {
                    _tmpClassName = null;
                } else {
                    _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                }
                _item.setClassName(_tmpClassName);
                final String _tmpCourseName;
                if (_cursor.isNull(_cursorIndexOfCourseName)) {
                    _tmpCourseName = null;
                } else {
                    _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
                }
                _item.setCourseName(_tmpCourseName);
                final long _tmpLastStudyTime;
                _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
                _item.setLastStudyTime(_tmpLastStudyTime);
                final Integer _tmpOrdering;
                // A NULL ordering stays a null Integer; any number is boxed from getInt.
                if (_cursor.isNull(_cursorIndexOfOrdering)) {
                    _tmpOrdering = null;
                } else {
                    _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
                }
                _item.setOrdering(_tmpOrdering);
                final long _tmpLastPosition;
                _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition);
                _item.setLastPosition(_tmpLastPosition);
                final String _tmpNotebook;
                if (_cursor.isNull(_cursorIndexOfNotebook)) {
                    _tmpNotebook = null;
                } else {
                    _tmpNotebook = _cursor.getString(_cursorIndexOfNotebook);
                }
                _item.setNotebook(_tmpNotebook);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every exit path, including a
            // failure while mapping a row. Releasing hands the query object back to Room for
            // reuse.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds the record for one class id, or returns null when no row matches. Because the query is
     * SELECT *, columns are located by name, and a missing column throws rather than reading the
     * wrong cell.
     */
    @Override
    public CourseStudyRecord findByClassId(Integer classId) {
        final String _sql = "SELECT * FROM study_record WHERE classId = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null classId is bound as NULL. In SQL, classId = NULL is never true, so the lookup
        // then returns null.
        if (classId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, classId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
            final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_name");
            final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
            final int _cursorIndexOfLastStudyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_study_time");
            final int _cursorIndexOfOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "ordering");
            final int _cursorIndexOfLastPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_position");
            final int _cursorIndexOfNotebook = CursorUtil.getColumnIndexOrThrow(_cursor, "notebook");
             CourseStudyRecord _result = null;
            // Only the first row is mapped. If several rows share the class id, which one comes
            // back depends on SQLite's row order, since the query has no ORDER BY.
            if (_cursor.moveToFirst()) {
                _result = new CourseStudyRecord();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpClassId;
                _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
                _result.setClassId(_tmpClassId);
                final String _tmpClassName;
                if (_cursor.isNull(_cursorIndexOfClassName)) {
                    _tmpClassName = null;
                } else {
                    _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                }
                _result.setClassName(_tmpClassName);
                final String _tmpCourseName;
                if (_cursor.isNull(_cursorIndexOfCourseName)) {
                    _tmpCourseName = null;
                } else {
                    _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
                }
                _result.setCourseName(_tmpCourseName);
                final long _tmpLastStudyTime;
                _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
                _result.setLastStudyTime(_tmpLastStudyTime);
                final Integer _tmpOrdering;
                if (_cursor.isNull(_cursorIndexOfOrdering)) {
                    _tmpOrdering = null;
                } else {
                    _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
                }
                _result.setOrdering(_tmpOrdering);
                final long _tmpLastPosition;
                _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition);
                _result.setLastPosition(_tmpLastPosition);
                final String _tmpNotebook;
                if (_cursor.isNull(_cursorIndexOfNotebook)) {
                    _tmpNotebook = null;
                } else {
                    _tmpNotebook = _cursor.getString(_cursorIndexOfNotebook);
                }
                _result.setNotebook(_tmpNotebook);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets last_position on every row whose classId matches. When no row matches, nothing changes
     * and no error is raised, because the affected-row count is discarded.
     */
    @Override
    public void updateLastPosition(int classId, long lastPosition) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastPosition.acquire();
        int _argIndex = 1;
        // lastPosition goes to placeholder 1 and classId to placeholder 2, matching SET before
        // WHERE. For example, classId 7 with position 1200 runs SET last_position = 1200 WHERE
        // classId = 7; swapping the two would write 7 as the position.
        _stmt.bindLong(_argIndex, lastPosition);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, classId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // The release sits in the outer finally, so the statement is returned even when the
            // transaction throws.
            __preparedStmtOfUpdateLastPosition.release(_stmt);
        }
    }

    /**
     * Returns the record with the greatest last_study_time, or null when the table is empty. LIMIT
     * 1 caps the result at one row; among equal times, which row wins is not fixed.
     */
    @Override
    public CourseStudyRecord findLatest() {
        final String _sql = "SELECT `study_record`.`id` AS `id`, `study_record`.`classId` AS `classId`, `study_record`.`class_name` AS `class_name`, `study_record`.`course_name` AS `course_name`, `study_record`.`last_study_time` AS `last_study_time`, `study_record`.`ordering` AS `ordering`, `study_record`.`last_position` AS `last_position`, `study_record`.`notebook` AS `notebook` FROM study_record ORDER BY last_study_time DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions follow the explicit select list
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfClassId = 1;
            final int _cursorIndexOfClassName = 2;
            final int _cursorIndexOfCourseName = 3;
            final int _cursorIndexOfLastStudyTime = 4;
            final int _cursorIndexOfOrdering = 5;
            final int _cursorIndexOfLastPosition = 6;
            final int _cursorIndexOfNotebook = 7;
             CourseStudyRecord _result = null;
            if (_cursor.moveToFirst()) {
                _result = new CourseStudyRecord();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpClassId;
                _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
                _result.setClassId(_tmpClassId);
                final String _tmpClassName;
                if (_cursor.isNull(_cursorIndexOfClassName)) {
                    _tmpClassName = null;
                } else {
                    _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                }
                _result.setClassName(_tmpClassName);
                final String _tmpCourseName;
                if (_cursor.isNull(_cursorIndexOfCourseName)) {
                    _tmpCourseName = null;
                } else {
                    _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
                }
                _result.setCourseName(_tmpCourseName);
                final long _tmpLastStudyTime;
                _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
                _result.setLastStudyTime(_tmpLastStudyTime);
                final Integer _tmpOrdering;
                if (_cursor.isNull(_cursorIndexOfOrdering)) {
                    _tmpOrdering = null;
                } else {
                    _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
                }
                _result.setOrdering(_tmpOrdering);
                final long _tmpLastPosition;
                _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition);
                _result.setLastPosition(_tmpLastPosition);
                final String _tmpNotebook;
                if (_cursor.isNull(_cursorIndexOfNotebook)) {
                    _tmpNotebook = null;
                } else {
                    _tmpNotebook = _cursor.getString(_cursorIndexOfNotebook);
                }
                _result.setNotebook(_tmpNotebook);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports no type converters, because every column is bound and read with the cursor's own
     * int, long and string calls.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
