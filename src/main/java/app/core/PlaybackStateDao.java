/*
 * Stores and reads a playback snapshot in the playback_state table through Room: current song id,
 * title and artist, position, queue JSON and index, play mode, speed and sleep-timer end time.
 * save writes the entity with INSERT OR REPLACE inside a write transaction. getState reads once,
 * and getSettings returns a Flow that reads again whenever the table changes. Both reads look only
 * at the row with id 1, so a save is seen by readers only when the entity carries id 1. The
 * constructor builds the statements once, and every method shares the same RoomDatabase.
 */
package app.core;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.db.entity.PlaybackStateEntity;

/**
 * Each method returns a Room coroutine or Flow wrapper instead of blocking, so results arrive
 * through the Continuation or by collecting the Flow.
 */
public final class PlaybackStateDao implements FilterSettingsStore {
    /**
     * Shared by every read and write; Room also uses it for the table invalidation that makes
     * getSettings emit again.
     */
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every save, so the INSERT text is prepared only
     * once per DAO instance.
     */
    public final EntityInsertionAdapter __insertionAdapterOfPlaybackStateEntity;

    public final SharedSQLiteStatement __preparedStmtOfClearAndInsert;

    public PlaybackStateDao(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfPlaybackStateEntity = new EntityInsertionAdapter<PlaybackStateEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a save with an existing id overwrite that row instead of
                // failing, so saving id 1 twice leaves one row that holds the second state.
                return "INSERT OR REPLACE INTO `playback_state` (`id`,`currentSongId`,`currentSongTitle`,`currentSongArtist`,`position`,`queueJson`,`queueIndex`,`playMode`,`playbackSpeed`,`sleepTimerEndTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlaybackStateEntity entity) {
                // Placeholders are 1-based and follow the column order of the INSERT above;
                // reordering one without the other writes values into the wrong columns.
                statement.bindLong(1, entity.getId());
                // Nullable fields bind SQL NULL explicitly, because unboxing a null Long for
                // bindLong would throw NullPointerException.
                if (entity.getCurrentSongId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getCurrentSongId());
                }
                if (entity.getCurrentSongTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCurrentSongTitle());
                }
                if (entity.getCurrentSongArtist() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCurrentSongArtist());
                }
                statement.bindLong(5, entity.getPosition());
                statement.bindString(6, entity.getQueueJson());
                statement.bindLong(7, entity.getQueueIndex());
                statement.bindLong(8, entity.getPlayMode());
                // The float speed is widened to double for binding and read back with getFloat, so
                // a value such as 1.25 comes back unchanged.
                statement.bindDouble(9, entity.getPlaybackSpeed());
                if (entity.getSleepTimerEndTime() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getSleepTimerEndTime());
                }
            }
        };
        this.__preparedStmtOfClearAndInsert = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM playback_state";
            }
        };
    }

    /**
     * Returns the shared immutable empty list without touching the database; adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public Flow getSettings() {
        // The columns are listed explicitly, so their positions are fixed; that lets call() use
        // indexes 0 to 9 instead of looking them up by name.
        final String sql = "SELECT `playback_state`.`id` AS `id`, `playback_state`.`currentSongId` AS `currentSongId`, `playback_state`.`currentSongTitle` AS `currentSongTitle`, `playback_state`.`currentSongArtist` AS `currentSongArtist`, `playback_state`.`position` AS `position`, `playback_state`.`queueJson` AS `queueJson`, `playback_state`.`queueIndex` AS `queueIndex`, `playback_state`.`playMode` AS `playMode`, `playback_state`.`playbackSpeed` AS `playbackSpeed`, `playback_state`.`sleepTimerEndTime` AS `sleepTimerEndTime` FROM playback_state WHERE id = 1 LIMIT 1";
        // Takes zero bind arguments; one query object serves every emission of the Flow, so it is
        // released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        // The Flow runs call() again each time Room marks playback_state as changed, and emits the
        // row or null; false means the read is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"playback_state"}, new Callable<PlaybackStateEntity>() {
            // Holds the query across repeated runs of call(); it is set through init because an
            // anonymous class has no constructor to receive it.
            private RoomSQLiteQuery observeQuery;

            Callable<PlaybackStateEntity> init(RoomSQLiteQuery query) {
                this.observeQuery = query;
                return this;
            }

            @Override
            public PlaybackStateEntity call() {
                // Stays null when no row with id 1 exists, so collectors see null until a save
                // with id 1 happens.
                PlaybackStateEntity _result = null;
                Cursor _cursor = DBUtil.query(__db, this.observeQuery, false, null);
                try {
                    int _cursorIndexOfId = 0;
                    int _cursorIndexOfCurrentSongId = 1;
                    int _cursorIndexOfCurrentSongTitle = 2;
                    int _cursorIndexOfCurrentSongArtist = 3;
                    int _cursorIndexOfPosition = 4;
                    int _cursorIndexOfQueueJson = 5;
                    int _cursorIndexOfQueueIndex = 6;
                    int _cursorIndexOfPlayMode = 7;
                    int _cursorIndexOfPlaybackSpeed = 8;
                    int _cursorIndexOfSleepTimerEndTime = 9;
                    // moveToFirst returns false on an empty result, which leaves _result null;
                    // LIMIT 1 means at most one row is read.
                    if (_cursor.moveToFirst()) {
                        int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        Long _tmpCurrentSongId;
                        // The null check comes first because the primitive getters cannot express
                        // NULL, and the boxed Long keeps the absence of a song id.
                        if (_cursor.isNull(_cursorIndexOfCurrentSongId)) {
                            _tmpCurrentSongId = null;
                        } else {
                            _tmpCurrentSongId = _cursor.getLong(_cursorIndexOfCurrentSongId);
                        }
                        String _tmpCurrentSongTitle;
                        if (_cursor.isNull(_cursorIndexOfCurrentSongTitle)) {
                            _tmpCurrentSongTitle = null;
                        } else {
                            _tmpCurrentSongTitle = _cursor.getString(_cursorIndexOfCurrentSongTitle);
                        }
                        String _tmpCurrentSongArtist;
                        if (_cursor.isNull(_cursorIndexOfCurrentSongArtist)) {
                            _tmpCurrentSongArtist = null;
                        } else {
                            _tmpCurrentSongArtist = _cursor.getString(_cursorIndexOfCurrentSongArtist);
                        }
                        long _tmpPosition;
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        String _tmpQueueJson;
                        _tmpQueueJson = _cursor.getString(_cursorIndexOfQueueJson);
                        int _tmpQueueIndex;
                        _tmpQueueIndex = _cursor.getInt(_cursorIndexOfQueueIndex);
                        int _tmpPlayMode;
                        _tmpPlayMode = _cursor.getInt(_cursorIndexOfPlayMode);
                        float _tmpPlaybackSpeed;
                        _tmpPlaybackSpeed = _cursor.getFloat(_cursorIndexOfPlaybackSpeed);
                        Long _tmpSleepTimerEndTime;
                        if (_cursor.isNull(_cursorIndexOfSleepTimerEndTime)) {
                            _tmpSleepTimerEndTime = null;
                        } else {
                            _tmpSleepTimerEndTime = _cursor.getLong(_cursorIndexOfSleepTimerEndTime);
                        }
                        // The argument order must match the entity constructor; a swap of two
                        // same-typed values, such as title and artist, would compile without
                        // complaint.
                        _result = new PlaybackStateEntity(_tmpId, _tmpCurrentSongId, _tmpCurrentSongTitle, _tmpCurrentSongArtist, _tmpPosition, _tmpQueueJson, _tmpQueueIndex, _tmpPlayMode, _tmpPlaybackSpeed, _tmpSleepTimerEndTime);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a getter throws; the query
                    // itself stays open for the next emission.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the query to Room's pool only once the callable is discarded, because
                // releasing it after a single run would break later re-reads.
                this.observeQuery.release();
            }
        }.init(_statement));
    }

    @Override
    public Object getState(Continuation $completion) {
        // Uses the same projection and fixed column order as getSettings, but the row is read once
        // instead of observed.
        final String sql = "SELECT `playback_state`.`id` AS `id`, `playback_state`.`currentSongId` AS `currentSongId`, `playback_state`.`currentSongTitle` AS `currentSongTitle`, `playback_state`.`currentSongArtist` AS `currentSongArtist`, `playback_state`.`position` AS `position`, `playback_state`.`queueJson` AS `queueJson`, `playback_state`.`queueIndex` AS `queueIndex`, `playback_state`.`playMode` AS `playMode`, `playback_state`.`playbackSpeed` AS `playbackSpeed`, `playback_state`.`sleepTimerEndTime` AS `sleepTimerEndTime` FROM playback_state WHERE id = 1 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        // The signal lets cancelling the calling coroutine abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false runs the read outside a transaction; Room resumes $completion with the entity or
        // with null.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<PlaybackStateEntity>() {
            @Override
            public PlaybackStateEntity call() {
                PlaybackStateEntity _result = null;
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = 0;
                    int _cursorIndexOfCurrentSongId = 1;
                    int _cursorIndexOfCurrentSongTitle = 2;
                    int _cursorIndexOfCurrentSongArtist = 3;
                    int _cursorIndexOfPosition = 4;
                    int _cursorIndexOfQueueJson = 5;
                    int _cursorIndexOfQueueIndex = 6;
                    int _cursorIndexOfPlayMode = 7;
                    int _cursorIndexOfPlaybackSpeed = 8;
                    int _cursorIndexOfSleepTimerEndTime = 9;
                    if (_cursor.moveToFirst()) {
                        int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        Long _tmpCurrentSongId;
                        if (_cursor.isNull(_cursorIndexOfCurrentSongId)) {
                            _tmpCurrentSongId = null;
                        } else {
                            _tmpCurrentSongId = _cursor.getLong(_cursorIndexOfCurrentSongId);
                        }
                        String _tmpCurrentSongTitle;
                        if (_cursor.isNull(_cursorIndexOfCurrentSongTitle)) {
                            _tmpCurrentSongTitle = null;
                        } else {
                            _tmpCurrentSongTitle = _cursor.getString(_cursorIndexOfCurrentSongTitle);
                        }
                        String _tmpCurrentSongArtist;
                        if (_cursor.isNull(_cursorIndexOfCurrentSongArtist)) {
                            _tmpCurrentSongArtist = null;
                        } else {
                            _tmpCurrentSongArtist = _cursor.getString(_cursorIndexOfCurrentSongArtist);
                        }
                        long _tmpPosition;
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        String _tmpQueueJson;
                        _tmpQueueJson = _cursor.getString(_cursorIndexOfQueueJson);
                        int _tmpQueueIndex;
                        _tmpQueueIndex = _cursor.getInt(_cursorIndexOfQueueIndex);
                        int _tmpPlayMode;
                        _tmpPlayMode = _cursor.getInt(_cursorIndexOfPlayMode);
                        float _tmpPlaybackSpeed;
                        _tmpPlaybackSpeed = _cursor.getFloat(_cursorIndexOfPlaybackSpeed);
                        Long _tmpSleepTimerEndTime;
                        if (_cursor.isNull(_cursorIndexOfSleepTimerEndTime)) {
                            _tmpSleepTimerEndTime = null;
                        } else {
                            _tmpSleepTimerEndTime = _cursor.getLong(_cursorIndexOfSleepTimerEndTime);
                        }
                        _result = new PlaybackStateEntity(_tmpId, _tmpCurrentSongId, _tmpCurrentSongTitle, _tmpCurrentSongArtist, _tmpPosition, _tmpQueueJson, _tmpQueueIndex, _tmpPlayMode, _tmpPlaybackSpeed, _tmpSleepTimerEndTime);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released right after the cursor closes, because this query runs only once,
                    // unlike the one held by the Flow.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object save(final PlaybackStateEntity state,
            Continuation $completion) {
        // true tells Room that the callable writes, so Room runs it on its transaction dispatcher.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // endTransaction commits only if setTransactionSuccessful ran first, so an insert
                // that throws is rolled back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPlaybackStateEntity.insert(state);
                    __db.setTransactionSuccessful();
                    // Unit is the result the continuation expects from a call with nothing to
                    // return.
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }
}
