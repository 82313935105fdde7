/*
 * Implements ChatDao by running each query through Room's coroutine helpers. Reads build a
 * RoomSQLiteQuery; writes go through a shared insertion adapter or a shared delete statement
 * inside a transaction. Every upsert or delete changes the conversations table, which makes the
 * observeAll flow run its query again. Rows become ConversationEntity values through read.
 */
package chatdb;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the conversations table; writes run on Room's coroutine executor and the list is
 * observed as a Flow.
 */
public final class ChatDao_Impl implements ChatDao {
    public final RoomDatabase __db;

    /**
     * INSERT OR REPLACE replaces a row that has an existing id in full, which is what upsert
     * relies on.
     */
    public final EntityInsertionAdapter<ConversationEntity> __insertionAdapterOfConversationEntity;

    /**
     * One compiled DELETE statement is reused across calls, so every acquire must be matched by a
     * release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public ChatDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfConversationEntity = new EntityInsertionAdapter<ConversationEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `conversations` (`id`,`title`,`messages`,`updated_at`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConversationEntity entity) {
                // Bind positions 1 to 4 follow the column order in createQuery.
                stmt.bindString(1, entity.getId());
                stmt.bindString(2, entity.getTitle());
                stmt.bindString(3, entity.getMessages());
                stmt.bindLong(4, entity.getUpdatedAt());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM conversations WHERE id = (?)";
            }
        };
    }

    /**
     * Empty, since every column maps directly to a String or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Looks up each column index by name for every row; a missing column throws rather than
     * reading the wrong one.
     */
    private static ConversationEntity read(Cursor c) {
        return new ConversationEntity(
                c.getString(CursorUtil.getColumnIndexOrThrow(c, "id")),
                c.getString(CursorUtil.getColumnIndexOrThrow(c, "title")),
                c.getString(CursorUtil.getColumnIndexOrThrow(c, "messages")),
                c.getLong(CursorUtil.getColumnIndexOrThrow(c, "updated_at")));
    }

    @Override
    public Flow<List<ConversationEntity>> observeAll() {
        // One query object serves every rerun of the flow, so it is released in the callable's
        // finalize instead of after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversations ORDER BY updated_at DESC", 0);
        // The flow reruns the callable whenever the conversations table changes; false means the
        // query is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"conversations"}, new Callable<List<ConversationEntity>>() {
            @Override
            public List<ConversationEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Sized from the row count, so the list does not need to grow while it fills.
                    final List<ConversationEntity> _result = new ArrayList<ConversationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(read(_cursor));
                    }
                    return _result;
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
    public Object findById(final String id, final Continuation<? super ConversationEntity> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversations WHERE id = (?)", 1);
        _statement.bindString(1, id);
        // The cancellation signal lets a cancelled coroutine stop the running query.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<ConversationEntity>() {
            @Override
            public ConversationEntity call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // id is the primary key, so at most one row matches; no match gives null.
                    return _cursor.moveToFirst() ? read(_cursor) : null;
                } finally {
                    _cursor.close();
                    // This statement serves a single run, so it is released as soon as its cursor
                    // closes.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object upsert(final ConversationEntity conversation, final Continuation<? super Unit> continuation) {
        // true runs the write in Room's transaction context. If insert throws, endTransaction runs
        // without setTransactionSuccessful and the change is discarded.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfConversationEntity.insert(conversation);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final String id, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The id is bound before the transaction starts, and the outer finally returns the
                // shared statement even when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                _stmt.bindString(1, id);
                try {
                    __db.beginTransaction();
                    try {
                        // Deleting an id that has no row changes nothing and still succeeds.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, continuation);
    }
}
