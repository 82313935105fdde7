/*
 * Implements SongDao over one RoomDatabase. Three adapters built in the constructor carry the
 * insert, delete and update SQL and bind a Song's fields, turning its singer list into a single
 * string through SingerConverter; each write method hands one of them to CoroutinesRoom.execute.
 * The two reads acquire a pooled query, run it on Room's query executor and map the cursor through
 * readAll, releasing the query once the callable has finished.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import net.evnotec.tools.read.data.converter.SingerConverter;
import net.evnotec.tools.db.entities.Song;

/**
 * Room DAO for the song table, in the shape of DrugDaoImpl: writes run on Room's coroutine
 * executor in a transaction, reads close their cursor.
 */
public final class SongDaoImpl implements SongDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Song> __insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Song> __deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<Song> __updateAdapter;

  public SongDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<Song>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes an existing row that conflicts on a unique key before inserting, and
        // nullif turns a bound id of 0 into NULL; any other id is written as given.
        return "INSERT OR REPLACE INTO `song` (`id`,`albumname`,`singer`,`songmid`,`songname`,`lyric`,`durTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Song value) {
        stmt.bindLong(1, value.getId());
        if (value.getAlbumname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAlbumname());
        }
        // The singer list is converted to a string for the singer column; when the converter
        // returns null the column gets NULL.
        if (SingerConverter.fromList(value.getSinger()) == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, SingerConverter.fromList(value.getSinger()));
        }
        if (value.getSongmid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSongmid());
        }
        if (value.getSongname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSongname());
        }
        if (value.getLyric() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLyric());
        }
        // durTime is bound as a long; getAll orders by this column.
        stmt.bindLong(7, value.getDurTime());
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<Song>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes.
        return "DELETE FROM `song` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Song value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<Song>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw and roll back the update; a song whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `song` SET `id` = ?,`albumname` = ?,`singer` = ?,`songmid` = ?,`songname` = ?,`lyric` = ?,`durTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Song value) {
        stmt.bindLong(1, value.getId());
        if (value.getAlbumname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAlbumname());
        }
        if (SingerConverter.fromList(value.getSinger()) == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, SingerConverter.fromList(value.getSinger()));
        }
        if (value.getSongmid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSongmid());
        }
        if (value.getSongname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSongname());
        }
        if (value.getLyric() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLyric());
        }
        stmt.bindLong(7, value.getDurTime());
        // The eighth placeholder is the WHERE id; the first also writes id, so the row keeps the
        // same key.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  /**
   * Returns no classes; SingerConverter is called directly in the bindings and in readAll.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps every remaining row of a cursor that starts before its first row into a Song, finding
   * each column by name so the column order of SELECT * does not matter; a missing column throws.
   */
  private static List<Song> readAll(Cursor _cursor) {
    final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final Song _item = new Song();
      _item.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
      // albumname, songmid, songname and lyric become null for SQL NULL; the singer string goes
      // through SingerConverter.toList as read.
      _item.setAlbumname(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "albumname")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "albumname")));
      _item.setSinger(SingerConverter.toList(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "singer"))));
      _item.setSongmid(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "songmid")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "songmid")));
      _item.setSongname(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "songname")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "songname")));
      _item.setLyric(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "lyric")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lyric")));
      _item.setDurTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "durTime")));
      _result.add(_item);
    }
    return _result;
  }
  @Override
  public Object insertAll(final List<Song> songs, Continuation<? super Unit> continuation) {
    // true puts the work on the transaction executor; the manual transaction makes the whole list
    // one unit, so a failing row rolls back the rows inserted before it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Inserts each song in list order; with REPLACE, two songs with the same non-zero id
          // leave only the later one.
          __insertionAdapter.insert(songs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findBySongmid(final String songmid, Continuation<? super Song> continuation) {
    final String _sql = "SELECT * FROM song WHERE songmid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, songmid);
    // The signal goes with the execute call so that a cancelled coroutine can cancel the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a plain read on the query executor, with no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Song>() {
      @Override
      public Song call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Song> _list = readAll(_cursor);
          // There is no ORDER BY, so when several rows share the songmid the one returned is
          // whichever the cursor yields first; no row gives null.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
          // Released here because each call acquires its own statement and nothing uses it after
          // the callable ends.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<Song>> continuation) {
    final String _sql = "SELECT * FROM song ORDER BY durTime DESC";
    // Zero argument slots, as the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Song>>() {
      @Override
      public List<Song> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Song> _list = readAll(_cursor);
          // Largest durTime first; an empty table gives an empty list.
          return _list;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Song song, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // handle binds the song and runs the UPDATE once; its count of changed rows is not
          // returned to the caller.
          __updateAdapter.handle(song);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Song song, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Deletes by id only; a song whose id is in no row leaves the table unchanged.
          __deletionAdapter.handle(song);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMultiple(final List<Song> songs, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // One DELETE per element inside this transaction, so all listed songs go or none do.
          __deletionAdapter.handleMultiple(songs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert4(final Song song, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // The same replace-on-conflict insert as insertAll, for a single song.
          __insertionAdapter.insert(song);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

}
