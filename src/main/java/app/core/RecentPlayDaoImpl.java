/*
 * Reads and writes rows of the recent_plays table through Room to serve the PlaylistRepository
 * methods. The constructor builds one insert adapter and two reusable delete statements on the
 * given database. The two suspending write methods run their work through CoroutinesRoom.execute
 * inside a transaction. observePlaylists returns a Flow that queries the table again whenever
 * recent_plays changes. The static getters let the anonymous callables reach this instance's
 * database and statements.
 */
package app.core;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.RecentPlayEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class RecentPlayDaoImpl implements PlaylistRepository {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteBySongIdStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public RecentPlayDaoImpl(RoomDatabase db) {
        database = db;
        // Placeholders are filled in column order and are 1-based: songId goes to slot 1 and
        // queueIndex to slot 6, matching the column list in createQuery. Reordering only one side
        // would write values into the wrong columns.
        insertionAdapter = new EntityInsertionAdapter(db) {
            public void bindEntity(SupportSQLiteStatement statement, RecentPlayEntity entity) {
                statement.bindLong(1, entity.getSongId());
                statement.bindLong(2, entity.getPosition());
                statement.bindLong(3, entity.getProgressPercent());
                statement.bindLong(4, entity.getPlayedAt());
                // queueJson is the only text column, and it goes through bindString with no null
                // branch.
                statement.bindString(5, entity.getQueueJson());
                statement.bindLong(6, entity.getQueueIndex());
            }

            // Room calls this untyped overload, and the cast hands each entity to bindEntity, so
            // an object of any other type fails with ClassCastException.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bindEntity(statement, (RecentPlayEntity) entity);
            }

            @Override
            public String createQuery() {
                // Because of OR REPLACE, an insert that clashes on a unique or primary key
                // overwrites the earlier row instead of failing.
                return "INSERT OR REPLACE INTO `recent_plays` (`songId`,`position`,`progressPercent`,`playedAt`,`queueJson`,`queueIndex`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Compiled once and reused across calls through acquire and release, with songId as its
        // only parameter.
        deleteBySongIdStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM recent_plays WHERE songId = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM recent_plays";
            }
        };
    }

    /**
     * Static accessors that let the anonymous callables below reach this instance's fields.
     */
    public static RoomDatabase getDatabase(RecentPlayDaoImpl dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(RecentPlayDaoImpl dao) {
        return dao.insertionAdapter;
    }

    public static SharedSQLiteStatement getDeleteBySongIdStatement(RecentPlayDaoImpl dao) {
        return dao.deleteBySongIdStatement;
    }

    /**
     * No type converters are needed, because every column maps to a long, an int or a String.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes every recent_plays row with this songId. The true flag runs the callable in Room's
     * transaction context, and the returned Object is either Unit or the coroutine suspension
     * marker.
     */
    @Override
    public Object deletePlaylistWithSongs(long songId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The shared statement is reused and must be handed back after each run
                SupportSQLiteStatement statement = RecentPlayDaoImpl.getDeleteBySongIdStatement(RecentPlayDaoImpl.this).acquire();
                statement.bindLong(1, songId);
                Unit unit;
                try {
                    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                    // endTransaction rolls the delete back, while the outer finally still hands
                    // the statement back.
                    RecentPlayDaoImpl.getDatabase(RecentPlayDaoImpl.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        RecentPlayDaoImpl.getDatabase(RecentPlayDaoImpl.this).setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        RecentPlayDaoImpl.getDatabase(RecentPlayDaoImpl.this).endTransaction();
                    }
                } finally {
                    RecentPlayDaoImpl.getDeleteBySongIdStatement(RecentPlayDaoImpl.this).release(statement);
                }
                return unit;
            }
        }, continuation);
    }

    /**
     * Writes one entity in its own transaction, and the REPLACE conflict rule overwrites a
     * clashing row rather than raising an error.
     */
    @Override
    public Object insertPlaylistEntry(RecentPlayEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                RecentPlayDaoImpl.getDatabase(RecentPlayDaoImpl.this).beginTransaction();
                try {
                    RecentPlayDaoImpl.getInsertionAdapter(RecentPlayDaoImpl.this).insert(entity);
                    RecentPlayDaoImpl.getDatabase(RecentPlayDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecentPlayDaoImpl.getDatabase(RecentPlayDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow observePlaylists() {
        // The columns are listed in a fixed order, so the callable reads them by position from 0
        // to 5, with the newest playedAt first. The 0 argument means the query has no bind slots.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `recent_plays`.`songId` AS `songId`, `recent_plays`.`position` AS `position`, `recent_plays`.`progressPercent` AS `progressPercent`, `recent_plays`.`playedAt` AS `playedAt`, `recent_plays`.`queueJson` AS `queueJson`, `recent_plays`.`queueIndex` AS `queueIndex` FROM recent_plays ORDER BY playedAt DESC",
                0);
        // The Flow runs the callable when it is collected and again each time a write invalidates
        // recent_plays, emitting a fresh list each time. The false flag means no transaction wraps
        // the read.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"recent_plays"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RecentPlayDaoImpl.getDatabase(RecentPlayDaoImpl.this), query, false, null);
                List list;
                try {
                    // The list is pre-sized to the row count, and an empty table yields an empty
                    // list rather than null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long songId = cursor.getLong(0);
                        long position = cursor.getLong(1);
                        int progressPercent = cursor.getInt(2);
                        long playedAt = cursor.getLong(3);
                        String queueJson = cursor.getString(4);
                        int queueIndex = cursor.getInt(5);
                        list.add(new RecentPlayEntity(songId, position, progressPercent, playedAt, queueJson, queueIndex));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // The query is re-run on every emission, so it is only released once the callable is collected
            @Override
            public void finalize() {
                query.release();
            }
        });
    }
}
