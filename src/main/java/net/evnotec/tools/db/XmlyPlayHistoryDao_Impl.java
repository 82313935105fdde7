/*
 * Stores and reads play-history records in the SQLite table xmly_play_history through the Room
 * library. The constructor builds three statement adapters, for insert-or-replace, delete by id
 * and update by id. Each adapter binds an XmlyPlayHistory's fields to positional parameters in one
 * fixed column order. The insert, delete and update methods each run their adapter inside a
 * database transaction. The query methods bind their arguments into a pooled RoomSQLiteQuery and
 * copy each cursor row into a new XmlyPlayHistory through its setters, then close the cursor and
 * release the statement in a finally block. Every public method calls
 * assertNotSuspendingTransaction before touching the database and runs on the calling thread.
 */
package net.evnotec.tools.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.evnotec.tools.vo.XmlyPlayHistory;

/**
 * Implements XmlyPlayHistoryDao against the one RoomDatabase passed to the constructor. The three
 * write adapters are built once there and reused by every later call on this instance.
 */
@SuppressWarnings("unchecked")
public final class XmlyPlayHistoryDao_Impl implements XmlyPlayHistoryDao {
  /**
   * Database that every adapter, transaction and query in this class goes through. It is fixed at
   * construction.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter whose statement uses INSERT OR REPLACE. A row that conflicts on a key, such as
   * one with the same id, is replaced instead of making the insert fail.
   */
  public final EntityInsertionAdapter<XmlyPlayHistory> __insertionAdapterOfXmlyPlayHistory;

  /**
   * Delete adapter that matches rows by the entity's id alone. The entity's other fields are never
   * read for a delete.
   */
  public final EntityDeletionOrUpdateAdapter<XmlyPlayHistory> __deletionAdapterOfXmlyPlayHistory;

  /**
   * Update adapter that rewrites every column of the row whose id equals the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<XmlyPlayHistory> __updateAdapterOfXmlyPlayHistory;

  /**
   * Only stores the database and defines the SQL and binding rules of the three adapters. No
   * statement is executed while constructing.
   */
  public XmlyPlayHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXmlyPlayHistory = new EntityInsertionAdapter<XmlyPlayHistory>(__db) {
      @Override
      public String createQuery() {
        // The column order in this string fixes the 1-based parameter positions used in bind
        // below: id is 1 and upload_cloud_flag is 16. Adding or reordering a column means changing
        // the string and every bind index together.
        return "INSERT OR REPLACE INTO `xmly_play_history` (`id`,`content_type`,`break_second`,`play_begin_at`,`play_end_at`,`data_id`,`album_title`,`track_id`,`track_title`,`track_duration`,`radio_name`,`program_name`,`cover_url_small`,`cover_url_middle`,`cover_url_large`,`upload_cloud_flag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XmlyPlayHistory value) {
        // The id is a boxed Long, so a missing id is bound as SQL NULL rather than unboxed, which
        // would throw a NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Primitive int fields are widened to long for bindLong and need no null check. The SQL
        // integer keeps the exact value.
        stmt.bindLong(2, value.getContentType());
        stmt.bindLong(3, value.getBreakSecond());
        stmt.bindLong(4, value.getPlayBeginAt());
        stmt.bindLong(5, value.getPlayEndAt());
        // Each String field is checked first because bindString does not accept null. A null field
        // is stored as SQL NULL, and the query methods read it back as null.
        if (value.getDataId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDataId());
        }
        if (value.getAlbumTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumTitle());
        }
        // The track id is a primitive long, so it is bound directly and can never be NULL in the
        // table.
        stmt.bindLong(8, value.getTrackId());
        if (value.getTrackTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTrackTitle());
        }
        stmt.bindLong(10, value.getTrackDuration());
        if (value.getRadioName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRadioName());
        }
        if (value.getProgramName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProgramName());
        }
        if (value.getCoverUrlSmall() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCoverUrlSmall());
        }
        if (value.getCoverUrlMiddle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCoverUrlMiddle());
        }
        if (value.getCoverUrlLarge() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCoverUrlLarge());
        }
        // The upload flag is the last of the sixteen parameters, matching the final placeholder in
        // the column list.
        stmt.bindLong(16, value.getUploadCloudFlag());
      }
    };
    this.__deletionAdapterOfXmlyPlayHistory = new EntityDeletionOrUpdateAdapter<XmlyPlayHistory>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row is removed. Any other column values held by the entity are
        // ignored.
        return "DELETE FROM `xmly_play_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XmlyPlayHistory value) {
        // When the id is null, NULL is bound, and in SQL `id = NULL` is never true, so no row is
        // deleted and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfXmlyPlayHistory = new EntityDeletionOrUpdateAdapter<XmlyPlayHistory>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 16 follow the same column order as the insert, and parameter 17 is the
        // WHERE id. Under OR ABORT, a constraint conflict ends the statement with an exception
        // instead of replacing another row.
        return "UPDATE OR ABORT `xmly_play_history` SET `id` = ?,`content_type` = ?,`break_second` = ?,`play_begin_at` = ?,`play_end_at` = ?,`data_id` = ?,`album_title` = ?,`track_id` = ?,`track_title` = ?,`track_duration` = ?,`radio_name` = ?,`program_name` = ?,`cover_url_small` = ?,`cover_url_middle` = ?,`cover_url_large` = ?,`upload_cloud_flag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XmlyPlayHistory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getContentType());
        stmt.bindLong(3, value.getBreakSecond());
        stmt.bindLong(4, value.getPlayBeginAt());
        stmt.bindLong(5, value.getPlayEndAt());
        if (value.getDataId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDataId());
        }
        if (value.getAlbumTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumTitle());
        }
        stmt.bindLong(8, value.getTrackId());
        if (value.getTrackTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTrackTitle());
        }
        stmt.bindLong(10, value.getTrackDuration());
        if (value.getRadioName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRadioName());
        }
        if (value.getProgramName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProgramName());
        }
        if (value.getCoverUrlSmall() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCoverUrlSmall());
        }
        if (value.getCoverUrlMiddle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCoverUrlMiddle());
        }
        if (value.getCoverUrlLarge() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCoverUrlLarge());
        }
        stmt.bindLong(16, value.getUploadCloudFlag());
        // The same id is bound a second time for the WHERE clause, so the row keeps its key. A
        // null id matches no row, and the update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
      }
    };
  }

  /**
   * Runs the insert inside a transaction. If the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction in the finally block rolls the write back.
   */
  @Override
  public void insert(final XmlyPlayHistory xmlyPlayHistory) {
    // Checked before beginTransaction, so the call fails early when it is made from inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfXmlyPlayHistory.insert(xmlyPlayHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of rows deleted, but this method discards it. Deleting an entity
   * with no matching row completes without error.
   */
  @Override
  public void delete(final XmlyPlayHistory xmlyPlayHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfXmlyPlayHistory.handle(xmlyPlayHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insert. An entity whose id has no row in the table leaves the
   * table unchanged and raises no error.
   */
  @Override
  public void update(final XmlyPlayHistory xmlyPlayHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfXmlyPlayHistory.handle(xmlyPlayHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one page of history, newest play_begin_at first, with page counted from 1. For
   * example, page 3 with pageSize 20 becomes LIMIT 20 OFFSET 40, which gives rows 41 to 60. Page 1
   * starts at offset 0. In SQLite a negative offset acts as 0, so page 0 also returns the first
   * page, and pageSize 0 returns an empty list.
   */
  @Override
  public List<XmlyPlayHistory> findAll(final int page, final int pageSize) {
    final String _sql = "SELECT * FROM xmly_play_history ORDER BY play_begin_at DESC LIMIT (?) OFFSET ((? - 1) * ?)";
    // Three placeholders are declared, and they are bound in the order they appear in the SQL:
    // pageSize for LIMIT, then page and pageSize for the offset product.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is read directly, without copying it first and
    // without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. This means SELECT * works
      // whatever the physical column order is. A missing column makes getColumnIndexOrThrow throw
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfBreakSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "break_second");
      final int _cursorIndexOfPlayBeginAt = CursorUtil.getColumnIndexOrThrow(_cursor, "play_begin_at");
      final int _cursorIndexOfPlayEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "play_end_at");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "album_title");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfTrackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "track_title");
      final int _cursorIndexOfTrackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "track_duration");
      final int _cursorIndexOfRadioName = CursorUtil.getColumnIndexOrThrow(_cursor, "radio_name");
      final int _cursorIndexOfProgramName = CursorUtil.getColumnIndexOrThrow(_cursor, "program_name");
      final int _cursorIndexOfCoverUrlSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url_small");
      final int _cursorIndexOfCoverUrlMiddle = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url_middle");
      final int _cursorIndexOfCoverUrlLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url_large");
      final int _cursorIndexOfUploadCloudFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_cloud_flag");
      // The list is sized to the cursor's row count, so at most one page of items is allocated up
      // front.
      final List<XmlyPlayHistory> _result = new ArrayList<XmlyPlayHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XmlyPlayHistory _item;
        _item = new XmlyPlayHistory();
        final Long _tmpId;
        // Only the id is tested for NULL so that it can stay a nullable Long. The other numeric
        // columns are read with getInt or getLong, which on Android cursors yield 0 for a NULL
        // value. getString yields null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final int _tmpBreakSecond;
        _tmpBreakSecond = _cursor.getInt(_cursorIndexOfBreakSecond);
        _item.setBreakSecond(_tmpBreakSecond);
        final long _tmpPlayBeginAt;
        _tmpPlayBeginAt = _cursor.getLong(_cursorIndexOfPlayBeginAt);
        _item.setPlayBeginAt(_tmpPlayBeginAt);
        final long _tmpPlayEndAt;
        _tmpPlayEndAt = _cursor.getLong(_cursorIndexOfPlayEndAt);
        _item.setPlayEndAt(_tmpPlayEndAt);
        final String _tmpDataId;
        _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
        _item.setDataId(_tmpDataId);
        final String _tmpAlbumTitle;
        _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        _item.setAlbumTitle(_tmpAlbumTitle);
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        _item.setTrackId(_tmpTrackId);
        final String _tmpTrackTitle;
        _tmpTrackTitle = _cursor.getString(_cursorIndexOfTrackTitle);
        _item.setTrackTitle(_tmpTrackTitle);
        final int _tmpTrackDuration;
        _tmpTrackDuration = _cursor.getInt(_cursorIndexOfTrackDuration);
        _item.setTrackDuration(_tmpTrackDuration);
        final String _tmpRadioName;
        _tmpRadioName = _cursor.getString(_cursorIndexOfRadioName);
        _item.setRadioName(_tmpRadioName);
        final String _tmpProgramName;
        _tmpProgramName = _cursor.getString(_cursorIndexOfProgramName);
        _item.setProgramName(_tmpProgramName);
        final String _tmpCoverUrlSmall;
        _tmpCoverUrlSmall = _cursor.getString(_cursorIndexOfCoverUrlSmall);
        _item.setCoverUrlSmall(_tmpCoverUrlSmall);
        final String _tmpCoverUrlMiddle;
        _tmpCoverUrlMiddle = _cursor.getString(_cursorIndexOfCoverUrlMiddle);
        _item.setCoverUrlMiddle(_tmpCoverUrlMiddle);
        final String _tmpCoverUrlLarge;
        _tmpCoverUrlLarge = _cursor.getString(_cursorIndexOfCoverUrlLarge);
        _item.setCoverUrlLarge(_tmpCoverUrlLarge);
        final int _tmpUploadCloudFlag;
        _tmpUploadCloudFlag = _cursor.getInt(_cursorIndexOfUploadCloudFlag);
        _item.setUploadCloudFlag(_tmpUploadCloudFlag);
        // Each row becomes a fresh object, and the list keeps the cursor's order, which is newest
        // first.
        _result.add(_item);
      }
      // An empty table, or a page past the last row, returns an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed and the statement returned to Room's pool even if mapping throws. The
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the greatest play_begin_at, or null when the table is empty. Rows that
   * tie on play_begin_at have no defined order, so any one of them may be returned.
   */
  @Override
  public XmlyPlayHistory findLatestPlay() {
    final String _sql = "SELECT * FROM xmly_play_history ORDER BY play_begin_at DESC LIMIT 1";
    // The SQL has no placeholders, so the query is acquired with zero arguments and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfBreakSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "break_second");
      final int _cursorIndexOfPlayBeginAt = CursorUtil.getColumnIndexOrThrow(_cursor, "play_begin_at");
      final int _cursorIndexOfPlayEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "play_end_at");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "album_title");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfTrackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "track_title");
      final int _cursorIndexOfTrackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "track_duration");
      final int _cursorIndexOfRadioName = CursorUtil.getColumnIndexOrThrow(_cursor, "radio_name");
      final int _cursorIndexOfProgramName = CursorUtil.getColumnIndexOrThrow(_cursor, "program_name");
      final int _cursorIndexOfCoverUrlSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url_small");
      final int _cursorIndexOfCoverUrlMiddle = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url_middle");
      final int _cursorIndexOfCoverUrlLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url_large");
      final int _cursorIndexOfUploadCloudFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_cloud_flag");
      final XmlyPlayHistory _result;
      // moveToFirst is false when no row exists, which leads to the null result below. LIMIT 1
      // ensures no further row is left unread.
      if(_cursor.moveToFirst()) {
        _result = new XmlyPlayHistory();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _result.setContentType(_tmpContentType);
        final int _tmpBreakSecond;
        _tmpBreakSecond = _cursor.getInt(_cursorIndexOfBreakSecond);
        _result.setBreakSecond(_tmpBreakSecond);
        final long _tmpPlayBeginAt;
        _tmpPlayBeginAt = _cursor.getLong(_cursorIndexOfPlayBeginAt);
        _result.setPlayBeginAt(_tmpPlayBeginAt);
        final long _tmpPlayEndAt;
        _tmpPlayEndAt = _cursor.getLong(_cursorIndexOfPlayEndAt);
        _result.setPlayEndAt(_tmpPlayEndAt);
        final String _tmpDataId;
        _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
        _result.setDataId(_tmpDataId);
        final String _tmpAlbumTitle;
        _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        _result.setAlbumTitle(_tmpAlbumTitle);
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        _result.setTrackId(_tmpTrackId);
        final String _tmpTrackTitle;
        _tmpTrackTitle = _cursor.getString(_cursorIndexOfTrackTitle);
        _result.setTrackTitle(_tmpTrackTitle);
        final int _tmpTrackDuration;
        _tmpTrackDuration = _cursor.getInt(_cursorIndexOfTrackDuration);
        _result.setTrackDuration(_tmpTrackDuration);
        final String _tmpRadioName;
        _tmpRadioName = _cursor.getString(_cursorIndexOfRadioName);
        _result.setRadioName(_tmpRadioName);
        final String _tmpProgramName;
        _tmpProgramName = _cursor.getString(_cursorIndexOfProgramName);
        _result.setProgramName(_tmpProgramName);
        final String _tmpCoverUrlSmall;
        _tmpCoverUrlSmall = _cursor.getString(_cursorIndexOfCoverUrlSmall);
        _result.setCoverUrlSmall(_tmpCoverUrlSmall);
        final String _tmpCoverUrlMiddle;
        _tmpCoverUrlMiddle = _cursor.getString(_cursorIndexOfCoverUrlMiddle);
        _result.setCoverUrlMiddle(_tmpCoverUrlMiddle);
        final String _tmpCoverUrlLarge;
        _tmpCoverUrlLarge = _cursor.getString(_cursorIndexOfCoverUrlLarge);
        _result.setCoverUrlLarge(_tmpCoverUrlLarge);
        final int _tmpUploadCloudFlag;
        _tmpUploadCloudFlag = _cursor.getInt(_cursorIndexOfUploadCloudFlag);
        _result.setUploadCloudFlag(_tmpUploadCloudFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a record by its data id. IN with one placeholder behaves like `data_id = ?`. A null
   * dataId binds NULL, which matches nothing, so the result is null.
   */
  @Override
  public XmlyPlayHistory findByDataId(final String dataId) {
    final String _sql = "SELECT * FROM xmly_play_history WHERE data_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dataId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfBreakSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "break_second");
      final int _cursorIndexOfPlayBeginAt = CursorUtil.getColumnIndexOrThrow(_cursor, "play_begin_at");
      final int _cursorIndexOfPlayEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "play_end_at");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "album_title");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfTrackTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "track_title");
      final int _cursorIndexOfTrackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "track_duration");
      final int _cursorIndexOfRadioName = CursorUtil.getColumnIndexOrThrow(_cursor, "radio_name");
      final int _cursorIndexOfProgramName = CursorUtil.getColumnIndexOrThrow(_cursor, "program_name");
      final int _cursorIndexOfCoverUrlSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url_small");
      final int _cursorIndexOfCoverUrlMiddle = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url_middle");
      final int _cursorIndexOfCoverUrlLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url_large");
      final int _cursorIndexOfUploadCloudFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_cloud_flag");
      final XmlyPlayHistory _result;
      // Only the first row the cursor returns is mapped. If several rows share the data id, which
      // one is returned is unspecified, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new XmlyPlayHistory();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _result.setContentType(_tmpContentType);
        final int _tmpBreakSecond;
        _tmpBreakSecond = _cursor.getInt(_cursorIndexOfBreakSecond);
        _result.setBreakSecond(_tmpBreakSecond);
        final long _tmpPlayBeginAt;
        _tmpPlayBeginAt = _cursor.getLong(_cursorIndexOfPlayBeginAt);
        _result.setPlayBeginAt(_tmpPlayBeginAt);
        final long _tmpPlayEndAt;
        _tmpPlayEndAt = _cursor.getLong(_cursorIndexOfPlayEndAt);
        _result.setPlayEndAt(_tmpPlayEndAt);
        final String _tmpDataId;
        _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
        _result.setDataId(_tmpDataId);
        final String _tmpAlbumTitle;
        _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        _result.setAlbumTitle(_tmpAlbumTitle);
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        _result.setTrackId(_tmpTrackId);
        final String _tmpTrackTitle;
        _tmpTrackTitle = _cursor.getString(_cursorIndexOfTrackTitle);
        _result.setTrackTitle(_tmpTrackTitle);
        final int _tmpTrackDuration;
        _tmpTrackDuration = _cursor.getInt(_cursorIndexOfTrackDuration);
        _result.setTrackDuration(_tmpTrackDuration);
        final String _tmpRadioName;
        _tmpRadioName = _cursor.getString(_cursorIndexOfRadioName);
        _result.setRadioName(_tmpRadioName);
        final String _tmpProgramName;
        _tmpProgramName = _cursor.getString(_cursorIndexOfProgramName);
        _result.setProgramName(_tmpProgramName);
        final String _tmpCoverUrlSmall;
        _tmpCoverUrlSmall = _cursor.getString(_cursorIndexOfCoverUrlSmall);
        _result.setCoverUrlSmall(_tmpCoverUrlSmall);
        final String _tmpCoverUrlMiddle;
        _tmpCoverUrlMiddle = _cursor.getString(_cursorIndexOfCoverUrlMiddle);
        _result.setCoverUrlMiddle(_tmpCoverUrlMiddle);
        final String _tmpCoverUrlLarge;
        _tmpCoverUrlLarge = _cursor.getString(_cursorIndexOfCoverUrlLarge);
        _result.setCoverUrlLarge(_tmpCoverUrlLarge);
        final int _tmpUploadCloudFlag;
        _tmpUploadCloudFlag = _cursor.getInt(_cursorIndexOfUploadCloudFlag);
        _result.setUploadCloudFlag(_tmpUploadCloudFlag);
      } else {
        // No row carries this data id, so the caller receives null and must handle it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts every row in the table. COUNT(*) always yields exactly one row, even for an empty
   * table, where the value is 0.
   */
  @Override
  public int totalCount() {
    final String _sql = "SELECT COUNT(*) FROM xmly_play_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the single COUNT(*) value. It is read as an int, so the result is meaningful
        // only while the table has fewer than 2^31 rows.
        _result = _cursor.getInt(0);
      } else {
        // This fallback is reached only if the cursor unexpectedly has no row, and it reports the
        // count as zero.
        _result = 0;
      }
      return _result;
    } finally {
      // Same cleanup as the other queries: the cursor is closed, then the pooled statement is
      // released.
      _cursor.close();
      _statement.release();
    }
  }
}
