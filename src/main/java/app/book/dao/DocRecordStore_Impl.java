/*
 * Room-backed store for doc_local_record rows of twenty-two columns. saveRecord uses INSERT OR
 * REPLACE, so saving a record whose id already exists replaces the whole row. updateRecordTitle
 * and deleteRecord go through execute, which binds positional arguments and runs a single UPDATE
 * or DELETE in a transaction. observeRecords is the only read: a flow that lists records by
 * descending id and reruns when the table changes. COLUMNS, bind and read all rely on the same
 * column positions, so they must change together.
 */
package app.book.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;
import net.evnotec.tools.read.document.model.DocLocalRecord;

/** Room implementation of the doc_local_record store (table as migration 4→5 creates it). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocRecordStore_Impl implements DocRecordStore {
  // bind uses each column's position here plus one, and read uses the position as is. For example,
  // md5Sum is bind index 4 and cursor column 3.
  private static final String COLUMNS = "`id`,`userId`,`filename`,`md5Sum`,`pages`,`sourceUrl`,`nativeResultUrl`,`apiResultUrl`,`uploaded`,`nativeState`,`apiState`,`points`,`apiRequestId`,`deleted`,`createdAt`,`uploadedAt`,`nativeResultAt`,`apiResultAt`,`updatedAt`,`localParsedPosition`,`aiParsedPosition`,`displayMode`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DocLocalRecord> __insertionAdapterOfDocLocalRecord;

  public DocRecordStore_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocLocalRecord = new EntityInsertionAdapter<DocLocalRecord>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `doc_local_record` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final DocLocalRecord entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        // filename and md5Sum go through bindString directly, so they must not be null. The URL,
        // request id and time fields use the null-aware helper instead.
        statement.bindString(3, entity.getFilename());
        statement.bindString(4, entity.getMd5Sum());
        statement.bindLong(5, entity.getPages());
        bindString(statement, 6, entity.getSourceUrl());
        bindString(statement, 7, entity.getNativeResultUrl());
        bindString(statement, 8, entity.getApiResultUrl());
        // Booleans are stored as 1 or 0, and any non-zero value reads back as true.
        statement.bindLong(9, entity.getUploaded() ? 1 : 0);
        statement.bindLong(10, entity.getNativeState());
        statement.bindLong(11, entity.getApiState());
        // points is the only nullable number. A null is kept as SQL NULL instead of becoming 0.
        if (entity.getPoints() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getPoints());
        }
        bindString(statement, 13, entity.getApiRequestId());
        statement.bindLong(14, entity.getDeleted() ? 1 : 0);
        bindString(statement, 15, entity.getCreatedAt());
        bindString(statement, 16, entity.getUploadedAt());
        bindString(statement, 17, entity.getNativeResultAt());
        bindString(statement, 18, entity.getApiResultAt());
        bindString(statement, 19, entity.getUpdatedAt());
        statement.bindLong(20, entity.getLocalParsedPosition());
        statement.bindLong(21, entity.getAiParsedPosition());
        statement.bindLong(22, entity.getDisplayMode());
      }
    };
  }

  // Writes SQL NULL for a null value instead of passing null to bindString.
  private static void bindString(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Reads a nullable text column, giving null for SQL NULL.
  private static String string(Cursor c, int index) {
    return c.isNull(index) ? null : c.getString(index);
  }

  private static DocLocalRecord read(Cursor c) {
    // The arguments follow COLUMNS positions 0 to 21. The two booleans come from columns 8 and 13,
    // and points stays null when column 11 is NULL.
    return new DocLocalRecord(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getInt(4),
        string(c, 5), string(c, 6), string(c, 7), c.getInt(8) != 0, c.getInt(9), c.getInt(10),
        c.isNull(11) ? null : c.getInt(11), string(c, 12), c.getInt(13) != 0, string(c, 14),
        string(c, 15), string(c, 16), string(c, 17), string(c, 18), c.getInt(19), c.getInt(20),
        c.getInt(21));
  }

  @Override
  public Flow<List<DocLocalRecord>> observeRecords() {
    // With ids 3, 7 and 5 stored, the list comes back as 7, 5, 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM doc_local_record ORDER BY id DESC", 0);
    // The callable runs again on each change to doc_local_record and closes its cursor every time.
    // The statement is released only on finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"doc_local_record"}, new Callable<List<DocLocalRecord>>() {
      @Override
      public List<DocLocalRecord> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DocLocalRecord> _result = new ArrayList<DocLocalRecord>(_cursor.getCount());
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
  public void saveRecord(final DocLocalRecord docRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A record with an id that is already stored overwrites the stored row in full, not only the
      // fields that changed.
      __insertionAdapterOfDocLocalRecord.insert(docRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds args in order to placeholders 1, 2 and so on. A String is bound as text; anything else
  // is cast to Number and bound as a long. A null or a value of another type throws before the
  // transaction starts, so nothing is written.
  private void execute(String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof String) {
        _stmt.bindString(i + 1, (String) args[i]);
      } else {
        _stmt.bindLong(i + 1, ((Number) args[i]).longValue());
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecordTitle(final int id, final String name) {
    // The argument order matches the placeholders: name for filename first, then id.
    execute("UPDATE doc_local_record SET filename = ? WHERE id = ?", name, id);
  }

  @Override
  public void deleteRecord(final int id) {
    // Deleting an id that has no row changes nothing and does not throw.
    execute("DELETE FROM doc_local_record WHERE id = ?", id);
  }
}
