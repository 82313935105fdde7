/*
 * Maps TallyType objects to rows of the tally_type table through Room. Three statement adapters
 * are built once in the constructor against the shared RoomDatabase and handle insert, delete and
 * update; each write method wraps its adapter call in its own transaction. The two read methods
 * acquire a pooled query, walk a cursor into new TallyType objects, and then return the statement
 * to the pool. The six columns id, uuid, type_name, icon_name, position and kind are bound and
 * read in that order in the insert, update and read paths.
 */
package app.dao;

import android.database.Cursor;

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

import net.evnotec.tools.vo.tally.TallyType;

public final class TallyTypeDaoImpl implements TallyTypeDao {
  /**
   * Database that every adapter and query runs against; it also supplies the transaction calls
   * used by the write methods.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfTallyType;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfTallyType;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfTallyType;

  public TallyTypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTallyType = new EntityInsertionAdapter<TallyType>(__db) {
      @Override
      public String createQuery() {
        // nullif stores NULL instead of an id of 0. OR REPLACE means a row that conflicts on a
        // unique constraint is removed, and this one is written in its place.
        return "INSERT OR REPLACE INTO `tally_type` (`id`,`uuid`,`type_name`,`icon_name`,`position`,`kind`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TallyType value) {
        // Bind positions follow the column list in createQuery: 1 id, 2 uuid, 3 type_name, 4
        // icon_name, 5 position, 6 kind.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUuid());
        stmt.bindString(3, value.getTypeName());
        stmt.bindString(4, value.getIconName());
        stmt.bindLong(5, value.getPosition());
        stmt.bindLong(6, value.getKind());
      }
    };
    this.__deletionAdapterOfTallyType = new EntityDeletionOrUpdateAdapter<TallyType>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone; the other fields of the passed object play no part.
        return "DELETE FROM `tally_type` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TallyType value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTallyType = new EntityDeletionOrUpdateAdapter<TallyType>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing a row.
        return "UPDATE OR ABORT `tally_type` SET `id` = ?,`uuid` = ?,`type_name` = ?,`icon_name` = ?,`position` = ?,`kind` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TallyType value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUuid());
        stmt.bindString(3, value.getTypeName());
        stmt.bindString(4, value.getIconName());
        stmt.bindLong(5, value.getPosition());
        stmt.bindLong(6, value.getKind());
        // The seventh parameter fills the WHERE id from the same getter as the first, so the row
        // is found by its current id and that id is written back unchanged.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  // No type converters are needed by this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final TallyType tallyType) {
    // Throws if called inside a suspending transaction, where this blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped, so deleting an id that
      // matches no row does nothing and reports nothing.
      __deletionAdapterOfTallyType.handle(tallyType);
      // Marks the transaction to commit; if handle throws, this line is skipped and endTransaction
      // rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TallyType tallyType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id that matches no row updates nothing and raises no error.
      __updateAdapterOfTallyType.handle(tallyType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final TallyType tallyType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The generated row id is discarded, so the passed object's id field is not updated.
      __insertionAdapterOfTallyType.insert(tallyType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TallyType> getByType(final int kind) {
    final String _sql = "SELECT * FROM tally_type WHERE kind = (?) ORDER BY position";
    // Acquires a pooled statement with one argument slot; it must go back through release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, kind);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor and null passes no cancellation signal, so the cursor
    // reads the database directly until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * gives no fixed column order, so each index is looked up by name; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      // Presized from the row count; no matching rows gives an empty list, not null.
      final List<TallyType> _result = new ArrayList<TallyType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TallyType _item;
        _item = new TallyType();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpTypeName;
        _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
        _item.setTypeName(_tmpTypeName);
        final String _tmpIconName;
        _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        _item.setIconName(_tmpIconName);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final int _tmpKind;
        _tmpKind = _cursor.getInt(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both steps run even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TallyType> getAll() {
    // Columns are listed explicitly, so their indexes are fixed at 0 to 5 and read below without a
    // name lookup; with no ORDER BY, row order is left to SQLite.
    final String _sql = "SELECT `tally_type`.`id` AS `id`, `tally_type`.`uuid` AS `uuid`, `tally_type`.`type_name` AS `type_name`, `tally_type`.`icon_name` AS `icon_name`, `tally_type`.`position` AS `position`, `tally_type`.`kind` AS `kind` FROM tally_type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TallyType> _result = new ArrayList<TallyType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TallyType _item;
        _item = new TallyType();
        final int _tmpId;
        _tmpId = _cursor.getInt(0);
        _item.setId(_tmpId);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(1);
        _item.setUuid(_tmpUuid);
        final String _tmpTypeName;
        _tmpTypeName = _cursor.getString(2);
        _item.setTypeName(_tmpTypeName);
        final String _tmpIconName;
        _tmpIconName = _cursor.getString(3);
        _item.setIconName(_tmpIconName);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(4);
        _item.setPosition(_tmpPosition);
        final int _tmpKind;
        _tmpKind = _cursor.getInt(5);
        _item.setKind(_tmpKind);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
