package net.evnotec.tools.db;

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

import app.dao.SongDao;
import net.evnotec.tools.db.entities.Song;
import net.evnotec.tools.read.data.converter.SingerConverter;

/**
 * Room DAO for the song table (lyrics history); each call runs on Room's coroutine executor and
 * returns through the continuation.
 */
public final class SongDaoImpl implements SongDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Song> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<Song> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<Song> updateAdapter;
    public final SingerConverter singerConverter = new SingerConverter();

    public SongDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Song>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `song` (`id`,`albumname`,`singer`,`songmid`,`songname`,`lyric`,`durTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Song value) {
                statement.bindLong(1, value.getId());
                bindColumns(statement, value);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Song>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `song` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Song value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Song>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `song` SET `id` = ?,`albumname` = ?,`singer` = ?,`songmid` = ?,`songname` = ?,`lyric` = ?,`durTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Song value) {
                statement.bindLong(1, value.getId());
                bindColumns(statement, value);
                statement.bindLong(8, value.getId());
            }
        };
    }

    /** Binds columns 2..7 in the order of the insert and update texts. */
    private void bindColumns(SupportSQLiteStatement statement, Song value) {
        bindNullable(statement, 2, value.getAlbumname());
        bindNullable(statement, 3, singerConverter.fromSingers(value.getSinger()));
        bindNullable(statement, 4, value.getSongmid());
        bindNullable(statement, 5, value.getSongname());
        bindNullable(statement, 6, value.getLyric());
        statement.bindLong(7, value.getDurTime());
    }

    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public Object deleteMultiple(final List<Song> songs, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    deletionAdapter.handleMultiple(songs);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert4(final Song song, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(song);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final Song song, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    updateAdapter.handle(song);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findBySongmid(final String songmid, Continuation<? super Song> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM song WHERE songmid = ? LIMIT 1", 1);
        if (songmid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, songmid);
        }
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable<Song>() {
            @Override
            public Song call() {
                List<Song> songs = read(statement);
                return songs.isEmpty() ? null : songs.get(0);
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<Song>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM song ORDER BY durTime DESC", 0);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable<List<Song>>() {
            @Override
            public List<Song> call() {
                return read(statement);
            }
        }, continuation);
    }

    private List<Song> read(RoomSQLiteQuery statement) {
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int albumname = CursorUtil.getColumnIndexOrThrow(cursor, "albumname");
            final int singer = CursorUtil.getColumnIndexOrThrow(cursor, "singer");
            final int songmid = CursorUtil.getColumnIndexOrThrow(cursor, "songmid");
            final int songname = CursorUtil.getColumnIndexOrThrow(cursor, "songname");
            final int lyric = CursorUtil.getColumnIndexOrThrow(cursor, "lyric");
            final int durTime = CursorUtil.getColumnIndexOrThrow(cursor, "durTime");
            final List<Song> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Song song = new Song();
                song.setId(cursor.getInt(id));
                song.setAlbumname(cursor.isNull(albumname) ? null : cursor.getString(albumname));
                song.setSinger(singerConverter.toSingers(cursor.isNull(singer) ? null : cursor.getString(singer)));
                song.setSongmid(cursor.isNull(songmid) ? null : cursor.getString(songmid));
                song.setSongname(cursor.isNull(songname) ? null : cursor.getString(songname));
                song.setLyric(cursor.isNull(lyric) ? null : cursor.getString(lyric));
                song.setDurTime(cursor.getLong(durTime));
                result.add(song);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }
}
