/*
 * Implements TallyInfoDao as blocking calls that run on the caller's thread. The constructor
 * prepares insert, update and delete adapters that bind all thirteen TallyInfo fields, plus a
 * shared statement that deletes a whole category by type_id. Each read acquires a pooled
 * RoomSQLiteQuery, binds its arguments in placeholder order and turns the cursor into entries
 * through readAll, into one double for the sums, or into TallyDateAmount and TallyRank rows for
 * the statistics, handing the query back to the pool in finally.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

import net.evnotec.tools.vo.tally.TallyDateAmount;
import net.evnotec.tools.vo.tally.TallyInfo;
import net.evnotec.tools.vo.tally.TallyRank;

/**
 * Room DAO for the tally_info table, in the shape of TallyTypeDaoImpl: every write runs in its own
 * transaction and every read closes its cursor.
 */
public final class TallyInfoDaoImpl implements TallyInfoDao {
  /**
   * One database shared by all calls; its transactions and pooled statements back every method.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TallyInfo> __insertionAdapterOfTallyInfo;

  public final EntityDeletionOrUpdateAdapter<TallyInfo> __deletionAdapterOfTallyInfo;

  public final EntityDeletionOrUpdateAdapter<TallyInfo> __updateAdapterOfTallyInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public TallyInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTallyInfo = new EntityInsertionAdapter<TallyInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a new entry does not store 0 as its id; with
        // OR REPLACE an entry that conflicts on a unique key replaces that row.
        return "INSERT OR REPLACE INTO `tally_info` (`id`,`uuid`,`type_id`,`type_icon_Name`,`type_name`,`amount`,`notes`,`note_date`,`year`,`month`,`day`,`save_time`,`kind`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TallyInfo value) {
        // Placeholders follow the column list above one to one; changing the order on one side
        // without the other writes fields into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUuid());
        stmt.bindLong(3, value.getTypeId());
        stmt.bindString(4, value.getTypeIconName());
        stmt.bindString(5, value.getTypeName());
        // amount is bound as a double; the sums and the CAST in the queries work on this column.
        stmt.bindDouble(6, value.getAmount());
        stmt.bindString(7, value.getNotes());
        stmt.bindLong(8, value.getNoteDate());
        stmt.bindLong(9, value.getYear());
        stmt.bindLong(10, value.getMonth());
        stmt.bindLong(11, value.getDay());
        stmt.bindLong(12, value.getSaveTime());
        stmt.bindLong(13, value.getKind());
      }
    };
    this.__deletionAdapterOfTallyInfo = new EntityDeletionOrUpdateAdapter<TallyInfo>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone.
        return "DELETE FROM `tally_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TallyInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTallyInfo = new EntityDeletionOrUpdateAdapter<TallyInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint violation throws, and the transaction in update rolls back.
        return "UPDATE OR ABORT `tally_info` SET `id` = ?,`uuid` = ?,`type_id` = ?,`type_icon_Name` = ?,`type_name` = ?,`amount` = ?,`notes` = ?,`note_date` = ?,`year` = ?,`month` = ?,`day` = ?,`save_time` = ?,`kind` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TallyInfo value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUuid());
        stmt.bindLong(3, value.getTypeId());
        stmt.bindString(4, value.getTypeIconName());
        stmt.bindString(5, value.getTypeName());
        stmt.bindDouble(6, value.getAmount());
        stmt.bindString(7, value.getNotes());
        stmt.bindLong(8, value.getNoteDate());
        stmt.bindLong(9, value.getYear());
        stmt.bindLong(10, value.getMonth());
        stmt.bindLong(11, value.getDay());
        stmt.bindLong(12, value.getSaveTime());
        stmt.bindLong(13, value.getKind());
        // The fourteenth placeholder is the WHERE id; the same id also fills the first, so the key
        // stays as it was.
        stmt.bindLong(14, value.getId());
      }
    };
    // Compiled once and reused: acquire hands the statement out and release returns it, which
    // deleteById does in its finally.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tally_info WHERE type_id = ?";
      }
    };
  }

  // No type converters are needed by this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<TallyInfo> getAll() {
    final String _sql = "SELECT * FROM tally_info ORDER BY note_date DESC, save_time DESC";
    // No argument slots; acquire takes a pooled query that must be released after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called inside a suspending transaction, where these blocking calls are not
    // allowed; Room's main-thread check also applies to the query below.
    __db.assertNotSuspendingTransaction();
    // false: the cursor is used directly, not copied into memory first; null: no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // readAll walks the cursor from before its first row, so it must get a cursor that has not
      // been moved.
      return readAll(_cursor);
    } finally {
      _cursor.close();
      // Released after the cursor closes; the query object goes back to the pool and is not used
      // again.
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getListByType(final int amount) {
    final String _sql = "SELECT * FROM tally_info WHERE CAST(amount AS INTEGER) = ? ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // CAST truncates toward zero, so amount 12.9 matches 12 and -3.7 matches -3; an argument of 12
    // matches every amount from 12.0 up to just below 13.0.
    _statement.bindLong(1, amount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByName(final String notes) {
    final String _sql = "SELECT * FROM tally_info WHERE notes LIKE '%' || ? || '%' ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The search text sits between two % signs; SQLite's LIKE by default ignores ASCII letter
    // case, so Tea also finds tea.
    _statement.bindString(1, notes);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByKeyword(final String typeName) {
    final String _sql = "SELECT * FROM tally_info WHERE type_name LIKE '%' || ? || '%' ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Matches categories by a fragment of their name rather than by type_id.
    _statement.bindString(1, typeName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByPeriod(final int startDate, final int endDate) {
    final String _sql = "SELECT * FROM tally_info WHERE note_date BETWEEN ? AND ? ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // startDate and endDate are yyyyMMdd integers, so numeric BETWEEN orders them as dates; both
    // ends are included.
    _statement.bindLong(1, startDate);
    _statement.bindLong(2, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByYear(final int year) {
    final String _sql = "SELECT * FROM tally_info WHERE year = ? ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Uses the separate year column, so it relies on year being written in step with note_date.
    _statement.bindLong(1, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByDay(final int year, final int month, final int day) {
    final String _sql = "SELECT * FROM tally_info WHERE year = ? AND month = ? AND day = ? ORDER BY save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // All three date parts must match; ordering by note_date would add nothing within one day.
    _statement.bindLong(1, year);
    _statement.bindLong(2, month);
    _statement.bindLong(3, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByMonth(final int year, final int month) {
    final String _sql = "SELECT * FROM tally_info WHERE year = ? AND month = ? ORDER BY note_date DESC, save_time DESC";
    // Year and month columns together; entries come newest day first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, year);
    _statement.bindLong(2, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByYearRange(final int year, final int month, final int day) {
    final String _sql = "SELECT * FROM tally_info WHERE year = ? AND month = ? AND day = ? ORDER BY save_time DESC";
    // The same SQL and bindings as getByDay, so both return the same list for the same arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, year);
    _statement.bindLong(2, month);
    _statement.bindLong(3, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByDayAndType(final int startDate, final int endDate, final int kind) {
    final String _sql = "SELECT * FROM tally_info WHERE note_date BETWEEN ? AND ? AND kind = ? ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Range bounds first and kind third, in the order of the placeholders.
    _statement.bindLong(1, startDate);
    _statement.bindLong(2, endDate);
    _statement.bindLong(3, kind);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByCategory(final int kind) {
    final String _sql = "SELECT * FROM tally_info WHERE kind = ? ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // kind alone, over all dates; returns the same rows as getByType.
    _statement.bindLong(1, kind);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double sumByDate(final int startDate, final int endDate) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE note_date BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, startDate);
    _statement.bindLong(2, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An aggregate without GROUP BY always yields one row, and IFNULL turns the SUM of no rows
      // into 0, so the 0.0 fallback only covers a cursor with no rows; income 100 and expense 30
      // in the range give 130.0.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByType(final int typeId) {
    final String _sql = "SELECT COUNT(*) FROM tally_info WHERE type_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, typeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row even for an unused type_id, giving 0.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByDateAndCategory(final int year, final int kind) {
    final String _sql = "SELECT * FROM tally_info WHERE year = ? AND kind = ? ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // year binds the first placeholder, kind the second.
    _statement.bindLong(1, year);
    _statement.bindLong(2, kind);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByYearMonth(final int year, final int month, final int kind) {
    final String _sql = "SELECT * FROM tally_info WHERE year = ? AND month = ? AND kind = ? ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Three equality filters; a kind value that no row has simply matches nothing.
    _statement.bindLong(1, year);
    _statement.bindLong(2, month);
    _statement.bindLong(3, kind);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double sumByYearMonth(final int year, final int month) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = ? AND month = ? AND kind = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, year);
    _statement.bindLong(2, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Income only, with kind 1 fixed in the SQL: income of 200 and 50 in that month gives 250.0;
      // a month with only expenses gives 0.0.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double averageByYear(final int year, final int month) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = ? AND month = ? AND kind = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, year);
    _statement.bindLong(2, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only kind 0 rows are added and nothing is divided: expenses of 20 and 30 give 50.0, not
      // 25.0.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double sumByTypeAndMonth(final int year, final int month, final int kind) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = ? AND month = ? AND kind = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, year);
    _statement.bindLong(2, month);
    // kind is bound instead of fixed, so kind 1 gives what sumByYearMonth gives and kind 0 what
    // averageByYear gives.
    _statement.bindLong(3, kind);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double sumByDay(final int year, final int month, final int day) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = ? AND month = ? AND day = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, year);
    _statement.bindLong(2, month);
    _statement.bindLong(3, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both kinds of the day are added together.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double averageByMonth(final int year) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = ? AND kind = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Kind 0 over a whole year, summed rather than divided by months.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double sumByYear(final int year) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = ? AND kind = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Income of a year; 0.0 for a year with no entries.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyInfo> getByType(final int kind) {
    final String _sql = "SELECT * FROM tally_info WHERE kind = ? ORDER BY note_date DESC, save_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, kind);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same rows and order as getByCategory.
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final TallyInfo info) {
    // Runs synchronously; the check keeps it out of a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Begin, write, mark successful, end: if insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTallyInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TallyInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is chosen by id; an id present in no row leaves the table unchanged without an
      // error.
      __updateAdapterOfTallyInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TallyInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is bound; the other fields of info are not compared.
      __deletionAdapterOfTallyInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int typeId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, in finally, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, typeId);
    __db.beginTransaction();
    try {
      // Deletes every entry of the category at once and drops the returned row count; a type_id
      // with no entries deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public double sumAll() {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE kind = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Income over all entries ever saved.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double averageAll() {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE kind = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Expense over all entries, summed rather than averaged.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double averageByCategory(final int noteDate) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE note_date = ? AND kind = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // noteDate is one whole yyyyMMdd value matched exactly, not a range.
    _statement.bindLong(1, noteDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double sumByCategory(final int noteDate) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE note_date = ? AND kind = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, noteDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Income of that day; 0.0 when the day has none.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyDateAmount> getMonthAmounts(final int kind, final int year) {
    // Only months with entries appear: entries of 12.5 and 7.5 in the third month give one row
    // with date 3 and date_amount 20.0, and a month without entries has no row, so callers fill
    // the gaps.
    final String _sql = "SELECT month AS date, SUM(amount) AS date_amount FROM tally_info WHERE kind = ? AND year = ? GROUP BY month ORDER BY month";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, kind);
    _statement.bindLong(2, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TallyDateAmount> _result = new ArrayList<TallyDateAmount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TallyDateAmount _item = new TallyDateAmount();
        // Columns are read by position, 0 for date and 1 for date_amount, matching the SELECT
        // order; reordering the SELECT needs the same change here.
        _item.setDate(_cursor.getInt(0));
        _item.setDate_amount(_cursor.getDouble(1));
        _result.add(_item);
      }
      // An empty list when no entry of the kind falls in that year.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyDateAmount> getDayAmounts(final int kind, final int year, final int month) {
    // Grouped by day within one month, so each day number appears at most once.
    final String _sql = "SELECT day AS date, SUM(amount) AS date_amount FROM tally_info WHERE kind = ? AND year = ? AND month = ? GROUP BY day ORDER BY day";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, kind);
    _statement.bindLong(2, year);
    _statement.bindLong(3, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TallyDateAmount> _result = new ArrayList<TallyDateAmount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TallyDateAmount _item = new TallyDateAmount();
        _item.setDate(_cursor.getInt(0));
        _item.setDate_amount(_cursor.getDouble(1));
        _result.add(_item);
      }
      // Days without entries are absent, as in getMonthAmounts.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyDateAmount> getDateAmounts(final int kind, final int startDate, final int endDate) {
    // Grouped by the full note_date but returning only the day, so a range across two months can
    // give two rows with the same date value, one for the 5th of each month, kept in note_date
    // order.
    final String _sql = "SELECT day AS date, SUM(amount) AS date_amount FROM tally_info WHERE kind = ? AND note_date BETWEEN ? AND ? GROUP BY note_date ORDER BY note_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, kind);
    _statement.bindLong(2, startDate);
    _statement.bindLong(3, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TallyDateAmount> _result = new ArrayList<TallyDateAmount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TallyDateAmount _item = new TallyDateAmount();
        _item.setDate(_cursor.getInt(0));
        _item.setDate_amount(_cursor.getDouble(1));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyRank> getRanksByYear(final int kind, final int year) {
    // One row per category, largest total first; type_name, type_icon_Name and kind are bare
    // columns in a grouped query, so SQLite takes them from one of the group's rows.
    final String _sql = "SELECT type_name, type_icon_Name, kind, SUM(amount) AS total_amount FROM tally_info WHERE kind = ? AND year = ? GROUP BY type_id ORDER BY total_amount DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, kind);
    _statement.bindLong(2, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TallyRank> _result = new ArrayList<TallyRank>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TallyRank _item = new TallyRank();
        // Read by position in the SELECT order: name, icon name, kind, total.
        _item.setType_name(_cursor.getString(0));
        _item.setType_icon_Name(_cursor.getString(1));
        _item.setKind(_cursor.getInt(2));
        _item.setTotal_amount(_cursor.getDouble(3));
        _result.add(_item);
      }
      // Categories without entries in that year do not appear.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyRank> getRanksByMonth(final int kind, final int year, final int month) {
    // The monthly ranking: the same grouping and ordering, with month added to the filter.
    final String _sql = "SELECT type_name, type_icon_Name, kind, SUM(amount) AS total_amount FROM tally_info WHERE kind = ? AND year = ? AND month = ? GROUP BY type_id ORDER BY total_amount DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, kind);
    _statement.bindLong(2, year);
    _statement.bindLong(3, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TallyRank> _result = new ArrayList<TallyRank>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TallyRank _item = new TallyRank();
        _item.setType_name(_cursor.getString(0));
        _item.setType_icon_Name(_cursor.getString(1));
        _item.setKind(_cursor.getInt(2));
        _item.setTotal_amount(_cursor.getDouble(3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyRank> getRanksInRange(final int kind, final int startDate, final int endDate) {
    // Ranking over an inclusive yyyyMMdd range instead of a year or a month.
    final String _sql = "SELECT type_name, type_icon_Name, kind, SUM(amount) AS total_amount FROM tally_info WHERE kind = ? AND note_date BETWEEN ? AND ? GROUP BY type_id ORDER BY total_amount DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, kind);
    _statement.bindLong(2, startDate);
    _statement.bindLong(3, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TallyRank> _result = new ArrayList<TallyRank>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TallyRank _item = new TallyRank();
        _item.setType_name(_cursor.getString(0));
        _item.setType_icon_Name(_cursor.getString(1));
        _item.setKind(_cursor.getInt(2));
        _item.setTotal_amount(_cursor.getDouble(3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double sumByKindAndYear(final int kind, final int year) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE kind = ? AND year = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, kind);
    _statement.bindLong(2, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // One kind in one year; equals sumByYear for kind 1 and averageByMonth for kind 0.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double sumByKindInRange(final int kind, final int startDate, final int endDate) {
    final String _sql = "SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE kind = ? AND note_date BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, kind);
    _statement.bindLong(2, startDate);
    _statement.bindLong(3, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Inclusive range and one kind; a range with no entries gives 0.0.
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Shared by every list query that selects *; it maps each remaining row to a TallyInfo, looking
   * up every column by name on each row so the table's column order does not matter, and throws if
   * a column is missing; a cursor with no rows gives an empty list.
   */
  private static List<TallyInfo> readAll(Cursor _cursor) {
    // Presized from getCount so the list never has to grow during the loop.
    final List<TallyInfo> _result = new ArrayList<TallyInfo>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final TallyInfo _item = new TallyInfo();
      _item.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
      _item.setUuid(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uuid")));
      _item.setTypeId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type_id")));
      _item.setTypeIconName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type_icon_Name")));
      _item.setTypeName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type_name")));
      _item.setAmount(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "amount")));
      _item.setNotes(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "notes")));
      // note_date, year, month and day are read separately; nothing here checks that they agree.
      _item.setNoteDate(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "note_date")));
      _item.setYear(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "year")));
      _item.setMonth(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "month")));
      _item.setDay(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "day")));
      // save_time is read as a long; it breaks ties in the ordering within a day.
      _item.setSaveTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "save_time")));
      _item.setKind(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "kind")));
      _result.add(_item);
    }
    return _result;
  }
}
