/*
 * Implements MusicDao over Room for two tables: playlists, and playlist_songs, whose rows pair a
 * playlist id with a song id, an added time and a sort order. Writes go through
 * CoroutinesRoom.execute as write calls. Each one uses either an insertion adapter built in the
 * constructor or a shared prepared statement that is acquired, bound, run and then released in a
 * finally block. One-shot reads bind a fresh query and release it once the cursor closes. The
 * observing methods return Flows that query again when their table changes, and they hold their
 * query until the callable is finalized.
 */
package app.core;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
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

import app.db.entity.PlaylistEntity;
import app.db.entity.PlaylistSongEntity;

/**
 * The public fields below are built once in the constructor and shared by every call on this
 * instance.
 */
public final class PlaylistDao implements MusicDao {
    /**
     * Used for every query and transaction, and for the change tracking that drives the Flows.
     */
    public final RoomDatabase __db;

    /**
     * Inserts playlists rows; only insert5 uses it.
     */
    public final EntityInsertionAdapter __insertionAdapterOfPlaylistEntity;

    /**
     * Inserts playlist_songs rows; only upsert uses it.
     */
    public final EntityInsertionAdapter __insertionAdapterOfPlaylistSongEntity;

    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfPlaylistEntity;

    /**
     * Shared UPDATE of a playlist name, used by renameById.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateName;

    /**
     * Shared DELETE of one playlists row by id, used by deleteByOwner.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeletePlaylist;

    /**
     * Shared DELETE of one playlist and song pairing, used by swapIds.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeletePlaylistSong;

    /**
     * Shared DELETE of every playlist_songs row of one playlist, used by deleteById.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeletePlaylistSongs;

    /**
     * Only builds the statement objects; nothing runs against the database until a method uses one
     * of them.
     */
    public PlaylistDao(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfPlaylistEntity = new EntityInsertionAdapter<PlaylistEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a new playlist with id 0 is stored
                // with a NULL id and the database picks the id; OR ABORT makes a conflicting row
                // throw instead of replacing.
                return "INSERT OR ABORT INTO `playlists` (`id`,`name`,`createdAt`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlaylistEntity entity) {
                // An id of 0 is bound as is; the nullif in the query turns it into NULL.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getName());
                statement.bindLong(3, entity.getCreatedAt());
            }
        };
        this.__insertionAdapterOfPlaylistSongEntity = new EntityInsertionAdapter<PlaylistSongEntity>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that conflicts with an existing key, so re-adding a stored
                // pairing keeps the old addedAt and sortOrder and reports no error.
                return "INSERT OR IGNORE INTO `playlist_songs` (`playlistId`,`songId`,`addedAt`,`sortOrder`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlaylistSongEntity entity) {
                statement.bindLong(1, entity.getPlaylistId());
                statement.bindLong(2, entity.getSongId());
                statement.bindLong(3, entity.getAddedAt());
                statement.bindLong(4, entity.getSortOrder());
            }
        };
        this.__deletionAdapterOfPlaylistEntity = new EntityDeletionOrUpdateAdapter<PlaylistEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `playlists` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlaylistEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The name goes to placeholder 1 and the id to placeholder 2; renameById binds
                // them in that order.
                return "UPDATE playlists SET name = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeletePlaylist = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM playlists WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeletePlaylistSong = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM playlist_songs WHERE playlistId = ? AND songId = ?";
            }
        };
        this.__preparedStmtOfDeletePlaylistSongs = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM playlist_songs WHERE playlistId = ?";
            }
        };
    }

    @Override
    public Object insert5(final PlaylistEntity playlist, Continuation $completion) {
        // Room resumes the caller with the new row id, boxed as a Long.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                __db.beginTransaction();
                try {
                    // For an entity with id 0 the returned value is the id the database chose; a
                    // constraint failure throws here, and the transaction ends without committing.
                    long _result = __insertionAdapterOfPlaylistEntity.insertAndReturnId(playlist);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object findByName(String name, Continuation $completion) {
        // LIMIT 1 with no ORDER BY: when several playlists share a name, which one comes back is
        // not defined.
        final String sql = "SELECT * FROM playlists WHERE name = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // Bound now, on the caller's thread; the query runs later inside the callable on Room's
        // executor.
        _statement.bindString(_argIndex, name);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<PlaylistEntity>() {
            @Override
            public PlaylistEntity call() {
                PlaylistEntity _result = null;
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // SELECT * leaves the column order to the table definition, so the indexes are
                    // looked up by name, and a missing column throws at once.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    if (_cursor.moveToFirst()) {
                        long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _result = new PlaylistEntity(_tmpId, _tmpName, _tmpCreatedAt);
                    }
                    // null when no playlist has that name.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns an empty immutable list without any database access.
     */
    public static List getPlaylistsSync() {
        return Collections.emptyList();
    }

    @Override
    public Flow observeAll() {
        // ORDER BY createdAt DESC emits the newest playlists first; the explicit column list fixes
        // indexes 0 to 2 used below.
        final String sql = "SELECT `playlists`.`id` AS `id`, `playlists`.`name` AS `name`, `playlists`.`createdAt` AS `createdAt` FROM playlists ORDER BY createdAt DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        // Queries again only when playlists changes; a change that touches only playlist_songs
        // does not trigger a new emission.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"playlists"}, new Callable<List<PlaylistEntity>>() {
            private RoomSQLiteQuery observeQuery;

            Callable<List<PlaylistEntity>> init(RoomSQLiteQuery query) {
                this.observeQuery = query;
                return this;
            }

            @Override
            public List<PlaylistEntity> call() {
                Cursor _cursor = DBUtil.query(__db, this.observeQuery, false, null);
                try {
                    int _cursorIndexOfId = 0;
                    int _cursorIndexOfName = 1;
                    int _cursorIndexOfCreatedAt = 2;
                    // Sized from the row count; an empty table yields an empty list, never null.
                    List<PlaylistEntity> _result = new ArrayList<PlaylistEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlaylistEntity _item;
                        long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _item = new PlaylistEntity(_tmpId, _tmpName, _tmpCreatedAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Released only when the callable is discarded, because the Flow reuses this query
                // on each emission.
                this.observeQuery.release();
            }
        }.init(_statement));
    }

    @Override
    public Object deleteById(final long playlistId, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is shared, so the outer finally hands it back after the
                // transaction ends, whether the delete succeeded or threw.
                SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaylistSongs.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, playlistId);
                try {
                    __db.beginTransaction();
                    try {
                        // Removes every playlist_songs row with this playlistId; the playlists row
                        // is left in place.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeletePlaylistSongs.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getById(long id, Continuation $completion) {
        final String sql = "SELECT * FROM playlists WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        // Only the first matching row is read, and null comes back when none matches.
        _statement.bindLong(1, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<PlaylistEntity>() {
            @Override
            public PlaylistEntity call() {
                PlaylistEntity _result = null;
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    if (_cursor.moveToFirst()) {
                        // The column indexes are looked up by name for this single row, since
                        // SELECT * does not fix the column order.
                        _result = new PlaylistEntity(
                                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The query runs once, so it goes back to the pool as soon as the cursor is
                    // closed.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteByIdAndOwner(long playlistId, Continuation $completion) {
        // withTransaction runs the whole default body as one transaction, so its steps commit
        // together or all roll back if it throws.
        return RoomDatabaseKt.withTransaction(this.__db, continuation -> deletePlaylistWithSongsInTransaction(playlistId, continuation), $completion);
    }

    @Override
    public Object swapIds(final long fromId, final long toId, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // fromId binds to playlistId and toId to songId, so with fromId 3 and toId 42 this
                // deletes song 42 from playlist 3 and leaves every other row unchanged.
                SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaylistSong.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, fromId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, toId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Returned in the outer finally so the next caller can acquire the shared
                    // statement.
                    __preparedStmtOfDeletePlaylistSong.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object upsert(final PlaylistSongEntity playlistSong, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // Under OR IGNORE a conflicting pairing is skipped silently, and this still
                    // returns Unit.
                    __insertionAdapterOfPlaylistSongEntity.insert(playlistSong);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteByOwner(final long playlistId, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Deletes only from playlists; this call issues no delete against playlist_songs.
                SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaylist.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, playlistId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeletePlaylist.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow observeCount() {
        // Emits the full list of playlist_songs rows from all playlists, in no defined order, and
        // emits again on each change to that table.
        final String sql = "SELECT `playlist_songs`.`playlistId` AS `playlistId`, `playlist_songs`.`songId` AS `songId`, `playlist_songs`.`addedAt` AS `addedAt`, `playlist_songs`.`sortOrder` AS `sortOrder` FROM playlist_songs";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"playlist_songs"}, new Callable<List<PlaylistSongEntity>>() {
            private RoomSQLiteQuery observeQuery;

            Callable<List<PlaylistSongEntity>> init(RoomSQLiteQuery query) {
                this.observeQuery = query;
                return this;
            }

            @Override
            public List<PlaylistSongEntity> call() {
                Cursor _cursor = DBUtil.query(__db, this.observeQuery, false, null);
                try {
                    int _cursorIndexOfPlaylistId = 0;
                    int _cursorIndexOfSongId = 1;
                    int _cursorIndexOfAddedAt = 2;
                    int _cursorIndexOfSortOrder = 3;
                    // Sized from the row count; an empty table emits an empty list.
                    List<PlaylistSongEntity> _result = new ArrayList<PlaylistSongEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlaylistSongEntity _item;
                        long _tmpPlaylistId;
                        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                        long _tmpSongId;
                        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
                        long _tmpAddedAt;
                        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt);
                        int _tmpSortOrder;
                        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                        _item = new PlaylistSongEntity(_tmpPlaylistId, _tmpSongId, _tmpAddedAt, _tmpSortOrder);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Released only when the callable is discarded, because every emission reuses this
                // query.
                this.observeQuery.release();
            }
        }.init(_statement));
    }

    @Override
    public Object renameById(final long playlistId, final String name,
            Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
                int _argIndex = 1;
                // The name binds to placeholder 1 and the id to placeholder 2, matching the SET
                // and WHERE order of the UPDATE.
                _stmt.bindString(_argIndex, name);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, playlistId);
                try {
                    __db.beginTransaction();
                    try {
                        // The affected-row count from executeUpdateDelete is ignored, so an
                        // unknown playlistId updates nothing and raises no error.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateName.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow observeByQueue(long playlistId) {
        // Ties in sortOrder fall back to addedAt: rows (sortOrder 0, addedAt 200), (0, 100) and
        // (1, 50) come out in the order 100, 200, 50.
        final String sql = "SELECT * FROM playlist_songs WHERE playlistId = ? ORDER BY sortOrder ASC, addedAt ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        // The playlistId is bound once here, so each emission reuses the same id; any change to
        // playlist_songs, in any playlist, triggers a re-query.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"playlist_songs"}, new Callable<List<PlaylistSongEntity>>() {
            private RoomSQLiteQuery observeQuery;

            Callable<List<PlaylistSongEntity>> init(RoomSQLiteQuery query) {
                this.observeQuery = query;
                return this;
            }

            @Override
            public List<PlaylistSongEntity> call() {
                Cursor _cursor = DBUtil.query(__db, this.observeQuery, false, null);
                try {
                    // SELECT * gives no fixed column order, so each index is looked up by name
                    // before the loop.
                    int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
                    int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
                    int _cursorIndexOfAddedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "addedAt");
                    int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
                    List<PlaylistSongEntity> _result = new ArrayList<PlaylistSongEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlaylistSongEntity _item;
                        long _tmpPlaylistId;
                        _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
                        long _tmpSongId;
                        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
                        long _tmpAddedAt;
                        _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt);
                        int _tmpSortOrder;
                        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                        _item = new PlaylistSongEntity(_tmpPlaylistId, _tmpSongId, _tmpAddedAt, _tmpSortOrder);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Released only when the callable is discarded, because every emission reuses this
                // query.
                this.observeQuery.release();
            }
        }.init(_statement));
    }

    // Runs the interface's default implementation; called inside the transaction opened by deleteByIdAndOwner.
    public final Object deletePlaylistWithSongsInTransaction(long playlistId, Continuation continuation) {
        return MusicDao.DefaultImpls.deleteByIdAndOwner(this, playlistId, continuation);
    }
}
