/*
 * Implements RecognizeHistoryDao on one RoomDatabase. The constructor builds an insert adapter and
 * a delete adapter, each holding its SQL and the binding of a RecognizeHistory to the
 * placeholders. insert and deleteMultiple pass the work to CoroutinesRoom.execute, which runs it
 * and resumes the caller's continuation. observeLatest binds the type once and wraps the query so
 * that Room runs it again after every write to recognize_history, mapping each cursor row back to
 * a RecognizeHistory.
 */
package app.dao;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import net.evnotec.tools.vo.RecognizeHistory;

/**
 * Room DAO for the recognize_history table; writes run on Room's coroutine executor and the
 * type query is observed as a Flow.
 */
public final class RecognizeHistoryDaoImpl implements RecognizeHistoryDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<RecognizeHistory> __insertionAdapterOfRecognizeHistory;

    public final EntityDeletionOrUpdateAdapter<RecognizeHistory> __deletionAdapterOfRecognizeHistory;

    public RecognizeHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT: a row that breaks a key or constraint makes the statement throw, and
        // the transaction in insert is then rolled back.
        this.__insertionAdapterOfRecognizeHistory = new EntityInsertionAdapter<RecognizeHistory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `recognize_history` (`_id`,`recognize_result`,`type`,`create_time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecognizeHistory entity) {
                // A null id binds NULL, so SQLite assigns the next AUTOINCREMENT value.
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, entity.getId());
                }
                // A null result is stored as SQL NULL; type and create_time are bound without a
                // null check.
                if (entity.getResult() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getResult());
                }
                stmt.bindLong(3, entity.getType());
                stmt.bindLong(4, entity.getCreateTime());
            }
        };
        this.__deletionAdapterOfRecognizeHistory = new EntityDeletionOrUpdateAdapter<RecognizeHistory>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches by _id alone; the other fields of the passed object play no
                // part.
                return "DELETE FROM `recognize_history` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecognizeHistory entity) {
                // With a null id the WHERE compares _id = NULL, which is never true in SQL, so
                // such an entity deletes nothing.
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, entity.getId());
                }
            }
        };
    }

    /**
     * Returns the shared immutable empty list of type converters this DAO needs.
     */
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final RecognizeHistory history, final Continuation<? super Unit> continuation) {
        // true asks CoroutinesRoom to run the callable on the database's transaction executor; the
        // explicit begin and end below wrap the single insert.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfRecognizeHistory.insert(history);
                    // Marked successful only after the insert returns; if it throws,
                    // endTransaction in finally rolls the write back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteMultiple(final List<RecognizeHistory> histories, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // Runs the delete once per element inside this one transaction, so either
                    // every listed row goes or, on an exception, none does; an empty list deletes
                    // nothing.
                    __deletionAdapterOfRecognizeHistory.handleMultiple(histories);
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
        final String _sql = "SELECT * FROM recognize_history WHERE type = (?) ORDER BY create_time DESC";
        // A pooled query with one argument slot; it is bound here once and reused by every re-run
        // of the flow.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, type);
        // false runs the query outside a transaction; the table array tells Room's invalidation
        // tracker which writes make the flow query again.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"recognize_history"}, new Callable<List<RecognizeHistory>>() {
            @Override
            public List<RecognizeHistory> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "recognize_result");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    // Presized to the row count; an unknown type yields an empty list, never null.
                    final List<RecognizeHistory> _result = new ArrayList<RecognizeHistory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RecognizeHistory _item = new RecognizeHistory();
                        // _id becomes null when the column is NULL, and recognize_result the same
                        // way.
                        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                        _item.setResult(_cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult));
                        _item.setType(_cursor.getInt(_cursorIndexOfType));
                        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed on every run, also when a column lookup throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
