/*
 * Stores and reads cue_songs rows through Room. The constructor builds one insertion adapter and
 * two shared delete statements on the same RoomDatabase. Every suspend method hands a Callable to
 * CoroutinesRoom.execute, which runs it away from the caller and resumes the Continuation with the
 * result. Writes sit inside an explicit beginTransaction/endTransaction pair, so a failure undoes
 * the whole call. getAll builds a fresh query on each call and maps each cursor row to a
 * CueSongEntity by column position.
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

import app.db.entity.CueSongEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CueSongDaoImpl implements CueSongDao {
   /**
    * Database that every statement and transaction below runs against; the adapter and both shared
    * statements are created from this same instance in the constructor.
    */
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<CueSongEntity> __insertionAdapterOfCueSongEntity;
   /**
    * Reusable compiled delete statements: acquire hands one out and release returns it, so each
    * use must release in a finally, as deleteAll and deleteByPath do.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
   public final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

   public CueSongDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      this.__insertionAdapterOfCueSongEntity = new EntityInsertionAdapter<CueSongEntity>(__db) {
         @Override
         public String createQuery() {
            // INSERT OR REPLACE makes a row that clashes with an existing key overwrite it instead
            // of failing, so inserting the same songs again updates them. The column order here
            // fixes the placeholder positions that bind fills.
            return "INSERT OR REPLACE INTO `cue_songs` (`id`,`title`,`artist`,`duration`,`path`,`folder`,`folderPath`,`dateAdded`,`size`,`mimeType`,`format`,`trackNumber`,`startTime`,`endTime`,`cueFilePath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, CueSongEntity entity) {
            // Index i is the i-th placeholder of createQuery; moving a column in the query means
            // renumbering every bind call after it.
            statement.bindLong(1, entity.getId());
            statement.bindString(2, entity.getTitle());
            statement.bindString(3, entity.getArtist());
            statement.bindLong(4, entity.getDuration());
            statement.bindString(5, entity.getPath());
            statement.bindString(6, entity.getFolder());
            statement.bindString(7, entity.getFolderPath());
            statement.bindLong(8, entity.getDateAdded());
            statement.bindLong(9, entity.getSize());
            statement.bindString(10, entity.getMimeType());
            statement.bindString(11, entity.getFormat());
            statement.bindLong(12, entity.getTrackNumber());
            statement.bindLong(13, entity.getStartTime());
            // endTime is nullable
            if (entity.getEndTime() == null) {
               statement.bindNull(14);
            } else {
               // The Long is unboxed only on this branch, after the null check, so a missing end
               // time is stored as SQL NULL instead of failing on unboxing.
               statement.bindLong(14, entity.getEndTime());
            }

            statement.bindString(15, entity.getCueFilePath());
         }
      };
      this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM cue_songs WHERE path = ?";
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM cue_songs";
         }
      };
   }

   /**
    * Returns the shared immutable empty list from Collections; callers must not add to it.
    */
   public static List getEmptyList() {
      return Collections.emptyList();
   }

   @Override
   public Object insertAll(final List<CueSongEntity> songs, Continuation<? super Unit> $completion) {
      // The true flag asks Room to run the callable on its transaction dispatcher; the returned
      // Object is either the finished Unit or the coroutine suspension marker.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            CueSongDaoImpl.this.__db.beginTransaction();

            Unit result;
            try {
               // setTransactionSuccessful is reached only if every row inserts; if the second of
               // three songs fails, endTransaction rolls back and none of the three is kept. An
               // empty list commits an empty transaction.
               CueSongDaoImpl.this.__insertionAdapterOfCueSongEntity.insert(songs);
               CueSongDaoImpl.this.__db.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               CueSongDaoImpl.this.__db.endTransaction();
            }

            return result;
         }
      }, $completion);
   }

   @Override
   public Object deleteByPath(final String path, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // Acquired before the outer try, so the finally releases only a statement that was
            // actually handed out.
            SupportSQLiteStatement _stmt = CueSongDaoImpl.this.__preparedStmtOfDeleteByPath.acquire();
            // The match is exact equality on path: every row with that path is removed, and a path
            // with no rows deletes nothing without error.
            _stmt.bindString(1, path);

            Unit result;
            try {
               // The transaction is nested inside the acquire/release try, so endTransaction
               // always runs first and the statement is returned afterwards, whatever
               // executeUpdateDelete does.
               CueSongDaoImpl.this.__db.beginTransaction();

               try {
                  // The affected-row count returned here is discarded; callers get Unit whether
                  // zero or many rows went.
                  _stmt.executeUpdateDelete();
                  CueSongDaoImpl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  CueSongDaoImpl.this.__db.endTransaction();
               }

               return result;
            } finally {
               CueSongDaoImpl.this.__preparedStmtOfDeleteByPath.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object deleteAll(Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // Same acquire, transaction and release order as deleteByPath, but with nothing to
            // bind, so it empties cue_songs entirely.
            SupportSQLiteStatement _stmt = CueSongDaoImpl.this.__preparedStmtOfDeleteAll.acquire();

            Unit result;
            try {
               CueSongDaoImpl.this.__db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  CueSongDaoImpl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  CueSongDaoImpl.this.__db.endTransaction();
               }

               return result;
            } finally {
               CueSongDaoImpl.this.__preparedStmtOfDeleteAll.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object getAll(Continuation<? super List<CueSongEntity>> $completion) {
      // Each column gets its own alias, and the loop reads them by index 0 to 14 in this exact
      // order; changing the list means changing the reads to match.
      String _sql = "SELECT `cue_songs`.`id` AS `id`, `cue_songs`.`title` AS `title`, `cue_songs`.`artist` AS `artist`, `cue_songs`.`duration` AS `duration`, `cue_songs`.`path` AS `path`, `cue_songs`.`folder` AS `folder`, `cue_songs`.`folderPath` AS `folderPath`, `cue_songs`.`dateAdded` AS `dateAdded`, `cue_songs`.`size` AS `size`, `cue_songs`.`mimeType` AS `mimeType`, `cue_songs`.`format` AS `format`, `cue_songs`.`trackNumber` AS `trackNumber`, `cue_songs`.`startTime` AS `startTime`, `cue_songs`.`endTime` AS `endTime`, `cue_songs`.`cueFilePath` AS `cueFilePath` FROM cue_songs";
      // Zero bound arguments. The query object comes from Room's pool and is handed back in the
      // finally below, so it serves one call only.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // The signal is given to execute so that cancelling the calling coroutine cancels it. The
      // false flag runs the read outside a transaction.
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<CueSongEntity>>() {
         @Override
         public List<CueSongEntity> call() {
            // Passing false skips Room's optional cursor copy, so rows are read directly from this
            // cursor before it is closed.
            Cursor _cursor = DBUtil.query(CueSongDaoImpl.this.__db, _statement, false, null);

            List<CueSongEntity> songs;
            try {
               // columns are read by their position in the SELECT above
               ArrayList<CueSongEntity> rows = new ArrayList<>(_cursor.getCount());

               // An empty table skips the loop and yields an empty list, never null; the list is
               // presized from getCount to avoid regrowth.
               while(_cursor.moveToNext()) {
                  long _tmpId = _cursor.getLong(0);
                  String _tmpTitle = _cursor.getString(1);
                  String _tmpArtist = _cursor.getString(2);
                  long _tmpDuration = _cursor.getLong(3);
                  String _tmpPath = _cursor.getString(4);
                  String _tmpFolder = _cursor.getString(5);
                  String _tmpFolderPath = _cursor.getString(6);
                  long _tmpDateAdded = _cursor.getLong(7);
                  long _tmpSize = _cursor.getLong(8);
                  String _tmpMimeType = _cursor.getString(9);
                  String _tmpFormat = _cursor.getString(10);
                  int _tmpTrackNumber = _cursor.getInt(11);
                  long _tmpStartTime = _cursor.getLong(12);
                  Long endTimeValue;
                  // Checked first because getLong cannot return null for a NULL column, so an
                  // open-ended track stays distinct from one ending at 0.
                  if (_cursor.isNull(13)) {
                     endTimeValue = null;
                  } else {
                     endTimeValue = _cursor.getLong(13);
                  }

                  Long _tmpEndTime = endTimeValue;
                  String _tmpCueFilePath = _cursor.getString(14);
                  CueSongEntity _item = new CueSongEntity(_tmpId, _tmpTitle, _tmpArtist, _tmpDuration, _tmpPath, _tmpFolder, _tmpFolderPath, _tmpDateAdded, _tmpSize, _tmpMimeType, _tmpFormat, _tmpTrackNumber, _tmpStartTime, _tmpEndTime, _tmpCueFilePath);
                  rows.add(_item);
               }

               songs = rows;
            } finally {
               // The cursor is closed and the query released even when a row fails to map, so an
               // exception leaks neither.
               _cursor.close();
               _statement.release();
            }

            return songs;
         }
      }, $completion);
   }
}
