/*
 * Runs ReadRecordDao's single query as a blocking call. It binds the book name into a pooled
 * statement and reads at most the first row. Once the query has run, it always closes the cursor
 * and returns the statement to the pool.
 */
package net.evnotec.tools.read.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReadRecordDao_Impl implements ReadRecordDao {
  private final RoomDatabase __db;

  public ReadRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Long getReadTime(final String bookName) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT readTime FROM read_record WHERE bookName = ?", 1);
    _statement.bindString(1, bookName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both a missing row and a NULL readTime give null.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getLong(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
