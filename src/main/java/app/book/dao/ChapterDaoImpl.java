/*
 * Room-style implementation of BookChapterDao that maps BookChapter objects to rows of the
 * chapters table and back. The constructor builds four reusable statements on one shared
 * RoomDatabase. The first is an INSERT OR REPLACE adapter and the second an UPDATE OR ABORT
 * adapter keyed on url, bookId and title. The other two are delete statements. Write methods run
 * their statement inside a transaction. Read methods acquire a pooled RoomSQLiteQuery, run it
 * through DBUtil.query and rebuild BookChapter objects column by column; they close the cursor and
 * release the query in finally blocks. Every method that touches the database first asserts that
 * no suspending transaction is active.
 */
package app.book.dao;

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

import net.evnotec.tools.read.data.entities.BookChapter;

public final class ChapterDaoImpl implements BookChapterDao {
  /**
   * Shared database on which every adapter and statement below is built and through which all
   * transactions in this class run.
   */
  public final RoomDatabase database;

  /**
   * Binds all 18 chapter columns. Because the SQL is INSERT OR REPLACE, a row that conflicts on a
   * unique key is replaced instead of raising a constraint error.
   */
  public final EntityInsertionAdapter insertionAdapter;

  /**
   * Writes every column of an existing row. The WHERE clause uses the url, bookId and title taken
   * from the object being written, so those three values decide which row is changed.
   */
  public final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Compiled once and reused. Each call acquires it, binds the book id and releases it again so
   * later calls can reuse the same compiled statement.
   */
  public final SharedSQLiteStatement deleteByBookIdStatement;

  /**
   * Takes no parameters and removes every row of the chapters table, for all books at once.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Each anonymous adapter or statement only supplies its SQL and, for the entity adapters, how to
   * bind a BookChapter. Room runs them against the given database.
   */
  public ChapterDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<BookChapter>(database) {
      @Override
      public String createQuery() {
        // The order of the columns in this list fixes the placeholder positions. The bind method
        // below must fill indices 1 to 18 in exactly this order, or values land in the wrong
        // columns.
        return "INSERT OR REPLACE INTO `chapters` (`url`,`bookId`,`title`,`isVolume`,`baseUrl`,`bookUrl`,`index`,`isVip`,`isPay`,`resourceUrl`,`tag`,`start`,`end`,`startFragmentId`,`endFragmentId`,`variable`,`parentUrl`,`parentTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookChapter value) {
        // url, title, baseUrl and bookUrl are bound without a null branch, so these fields must be
        // non-null. Only indices 10 to 18 have a bindNull path.
        stmt.bindString(1, value.getUrl());
        stmt.bindLong(2, value.getBookId());
        stmt.bindString(3, value.getTitle());
        // SQLite has no boolean type, so flags are stored as 1 or 0. The readers below treat any
        // non-zero value as true.
        final int volumeFlag = value.isVolume() ? 1 : 0;
        stmt.bindLong(4, volumeFlag);
        stmt.bindString(5, value.getBaseUrl());
        stmt.bindString(6, value.getBookUrl());
        stmt.bindLong(7, value.getIndex());
        final int vipFlag = value.isVip() ? 1 : 0;
        stmt.bindLong(8, vipFlag);
        final int payFlag = value.isPay() ? 1 : 0;
        stmt.bindLong(9, payFlag);
        // From here on every column is nullable. A null field is stored as SQL NULL through
        // bindNull, and only non-null values are bound.
        if (value.getResourceUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getResourceUrl());
        }
        if (value.getTag() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTag());
        }
        // getStart and getEnd return boxed Long values. The null check must come before bindLong,
        // because unboxing a null Long would throw a NullPointerException.
        if (value.getStart() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getStart());
        }
        if (value.getEnd() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEnd());
        }
        if (value.getStartFragmentId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStartFragmentId());
        }
        if (value.getEndFragmentId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEndFragmentId());
        }
        if (value.getVariable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVariable());
        }
        if (value.getParentUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getParentUrl());
        }
        if (value.getParentTitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getParentTitle());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<BookChapter>(database) {
      @Override
      public String createQuery() {
        // Uses 21 placeholders: 18 for the SET list, in the same order as the insert, followed by
        // 3 for the WHERE keys.
        return "UPDATE OR ABORT `chapters` SET `url` = ?,`bookId` = ?,`title` = ?,`isVolume` = ?,`baseUrl` = ?,`bookUrl` = ?,`index` = ?,`isVip` = ?,`isPay` = ?,`resourceUrl` = ?,`tag` = ?,`start` = ?,`end` = ?,`startFragmentId` = ?,`endFragmentId` = ?,`variable` = ?,`parentUrl` = ?,`parentTitle` = ? WHERE `url` = ? AND `bookId` = ? AND `title` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookChapter value) {
        stmt.bindString(1, value.getUrl());
        stmt.bindLong(2, value.getBookId());
        stmt.bindString(3, value.getTitle());
        final int volumeFlag = value.isVolume() ? 1 : 0;
        stmt.bindLong(4, volumeFlag);
        stmt.bindString(5, value.getBaseUrl());
        stmt.bindString(6, value.getBookUrl());
        stmt.bindLong(7, value.getIndex());
        final int vipFlag = value.isVip() ? 1 : 0;
        stmt.bindLong(8, vipFlag);
        final int payFlag = value.isPay() ? 1 : 0;
        stmt.bindLong(9, payFlag);
        if (value.getResourceUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getResourceUrl());
        }
        if (value.getTag() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTag());
        }
        if (value.getStart() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getStart());
        }
        if (value.getEnd() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEnd());
        }
        if (value.getStartFragmentId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStartFragmentId());
        }
        if (value.getEndFragmentId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEndFragmentId());
        }
        if (value.getVariable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVariable());
        }
        if (value.getParentUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getParentUrl());
        }
        if (value.getParentTitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getParentTitle());
        }
        // Indices 19 to 21 repeat url, bookId and title for the WHERE clause. Suppose the stored
        // row has a different title than the object. Then nothing matches and the update changes
        // no row.
        stmt.bindString(19, value.getUrl());
        stmt.bindLong(20, value.getBookId());
        stmt.bindString(21, value.getTitle());
      }
    };
    this.deleteByBookIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The single placeholder is filled by deleteChapters with the book id it receives.
        final String _query = "delete from chapters where bookId = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from chapters";
        return _query;
      }
    };
  }

  // This DAO needs no type converters.
  public static List getRequiredConverters() {
    // Returns an immutable empty list, since every column maps directly to a string, long or
    // boolean.
    return Collections.emptyList();
  }

  @Override
  public void insertChapters(BookChapter... books) {
    // Fails fast when a suspending transaction is active, before any blocking database work
    // starts.
    database.assertNotSuspendingTransaction();
    // The whole varargs batch shares one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written
    // in this call. An empty array commits nothing.
    database.beginTransaction();
    try {
      insertionAdapter.insert(books);
      database.setTransactionSuccessful();
    } finally {
      // Runs even after an exception. It commits only if setTransactionSuccessful was reached, and
      // rolls back otherwise.
      database.endTransaction();
    }
  }

  @Override
  public void deleteChapters(String bookId) {
    database.assertNotSuspendingTransaction();
    // Acquiring hands out the cached compiled statement. Every acquire must be matched by the
    // release below.
    final SupportSQLiteStatement _stmt = deleteByBookIdStatement.acquire();
    int _argIndex = 1;
    // Parameter indices start at 1, matching the one placeholder in the delete query.
    _stmt.bindString(_argIndex, bookId);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteByBookIdStatement.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List getChapterList(String bookId) {
    // index is quoted with backticks because INDEX is an SQL keyword. Without the quotes the ORDER
    // BY would not parse.
    final String _sql = "select * from chapters where bookId = ? order by `index`";
    // The 1 is the number of bind arguments. The query object comes from a pool and is returned by
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookId);
    database.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal. The false argument asks DBUtil not to copy the
    // cursor before returning it.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // With select *, the column positions are not written in the SQL, so each index is looked up
      // by name once before the loop. getColumnIndexOrThrow throws if a column is absent.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "isVolume");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
      final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfIsPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isPay");
      final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceUrl");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfStartFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "startFragmentId");
      final int _cursorIndexOfEndFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "endFragmentId");
      final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
      final int _cursorIndexOfParentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUrl");
      final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
      // The list is sized to the row count up front, so it does not grow while rows are added.
      final List<BookChapter> _result = new ArrayList<BookChapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookChapter _item;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final boolean _tmpIsVolume;
        final int volumeFlag;
        volumeFlag = _cursor.getInt(_cursorIndexOfIsVolume);
        // Any non-zero stored value becomes true, which matches the 1 or 0 written by the
        // adapters.
        _tmpIsVolume = volumeFlag != 0;
        final String _tmpBaseUrl;
        _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        final String _tmpBookUrl;
        _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final boolean _tmpIsVip;
        final int vipFlag;
        vipFlag = _cursor.getInt(_cursorIndexOfIsVip);
        _tmpIsVip = vipFlag != 0;
        final boolean _tmpIsPay;
        final int payFlag;
        payFlag = _cursor.getInt(_cursorIndexOfIsPay);
        _tmpIsPay = payFlag != 0;
        final String _tmpResourceUrl;
        // isNull is checked first so that a stored NULL comes back as null. Without it, the cursor
        // would return a default such as 0 or an empty value.
        if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
          _tmpResourceUrl = null;
        } else {
          _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        // start and end are read into boxed Long values, so SQL NULL can survive the round trip as
        // a Java null.
        final Long _tmpStart;
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmpStart = null;
        } else {
          _tmpStart = _cursor.getLong(_cursorIndexOfStart);
        }
        final Long _tmpEnd;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmpEnd = null;
        } else {
          _tmpEnd = _cursor.getLong(_cursorIndexOfEnd);
        }
        final String _tmpStartFragmentId;
        if (_cursor.isNull(_cursorIndexOfStartFragmentId)) {
          _tmpStartFragmentId = null;
        } else {
          _tmpStartFragmentId = _cursor.getString(_cursorIndexOfStartFragmentId);
        }
        final String _tmpEndFragmentId;
        if (_cursor.isNull(_cursorIndexOfEndFragmentId)) {
          _tmpEndFragmentId = null;
        } else {
          _tmpEndFragmentId = _cursor.getString(_cursorIndexOfEndFragmentId);
        }
        final String _tmpVariable;
        if (_cursor.isNull(_cursorIndexOfVariable)) {
          _tmpVariable = null;
        } else {
          _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
        }
        final String _tmpParentUrl;
        if (_cursor.isNull(_cursorIndexOfParentUrl)) {
          _tmpParentUrl = null;
        } else {
          _tmpParentUrl = _cursor.getString(_cursorIndexOfParentUrl);
        }
        final String _tmpParentTitle;
        if (_cursor.isNull(_cursorIndexOfParentTitle)) {
          _tmpParentTitle = null;
        } else {
          _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
        }
        // The arguments must follow the parameter order of the BookChapter constructor. It is the
        // same column order that the insert and update adapters bind.
        _item = new BookChapter(_tmpUrl,_tmpBookId,_tmpTitle,_tmpIsVolume,_tmpBaseUrl,_tmpBookUrl,_tmpIndex,_tmpIsVip,_tmpIsPay,_tmpResourceUrl,_tmpTag,_tmpStart,_tmpEnd,_tmpStartFragmentId,_tmpEndFragmentId,_tmpVariable,_tmpParentUrl,_tmpParentTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query even if mapping a row throws, so neither
      // the cursor nor the query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getChapterCount(String bookId) {
    final String _sql = "select count(url) from chapters where bookId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always yields one row, so the 0 fallback only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List getAll() {
    // Each column is listed and aliased explicitly, so its cursor position is fixed. For example,
    // isVolume is always position 3 and parentTitle position 17, which is why the loop reads by
    // number without name lookups.
    final String _sql = "select `chapters`.`url` AS `url`, `chapters`.`bookId` AS `bookId`, `chapters`.`title` AS `title`, `chapters`.`isVolume` AS `isVolume`, `chapters`.`baseUrl` AS `baseUrl`, `chapters`.`bookUrl` AS `bookUrl`, `chapters`.`index` AS `index`, `chapters`.`isVip` AS `isVip`, `chapters`.`isPay` AS `isPay`, `chapters`.`resourceUrl` AS `resourceUrl`, `chapters`.`tag` AS `tag`, `chapters`.`start` AS `start`, `chapters`.`end` AS `end`, `chapters`.`startFragmentId` AS `startFragmentId`, `chapters`.`endFragmentId` AS `endFragmentId`, `chapters`.`variable` AS `variable`, `chapters`.`parentUrl` AS `parentUrl`, `chapters`.`parentTitle` AS `parentTitle` from chapters";
    // The 0 means the query takes no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<BookChapter> _result = new ArrayList<BookChapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookChapter _item;
        final String _tmpUrl;
        // The positions 0 to 17 used below must match the order of the select list above.
        // Reordering either one without the other misreads the columns.
        _tmpUrl = _cursor.getString(0);
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(1);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(2);
        final boolean _tmpIsVolume;
        final int volumeFlag;
        volumeFlag = _cursor.getInt(3);
        _tmpIsVolume = volumeFlag != 0;
        final String _tmpBaseUrl;
        _tmpBaseUrl = _cursor.getString(4);
        final String _tmpBookUrl;
        _tmpBookUrl = _cursor.getString(5);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(6);
        final boolean _tmpIsVip;
        final int vipFlag;
        vipFlag = _cursor.getInt(7);
        _tmpIsVip = vipFlag != 0;
        final boolean _tmpIsPay;
        final int payFlag;
        payFlag = _cursor.getInt(8);
        _tmpIsPay = payFlag != 0;
        final String _tmpResourceUrl;
        // Positions 9 to 17 are the nullable columns, so each is checked for NULL before it is
        // read.
        if (_cursor.isNull(9)) {
          _tmpResourceUrl = null;
        } else {
          _tmpResourceUrl = _cursor.getString(9);
        }
        final String _tmpTag;
        if (_cursor.isNull(10)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(10);
        }
        final Long _tmpStart;
        if (_cursor.isNull(11)) {
          _tmpStart = null;
        } else {
          _tmpStart = _cursor.getLong(11);
        }
        final Long _tmpEnd;
        if (_cursor.isNull(12)) {
          _tmpEnd = null;
        } else {
          _tmpEnd = _cursor.getLong(12);
        }
        final String _tmpStartFragmentId;
        if (_cursor.isNull(13)) {
          _tmpStartFragmentId = null;
        } else {
          _tmpStartFragmentId = _cursor.getString(13);
        }
        final String _tmpEndFragmentId;
        if (_cursor.isNull(14)) {
          _tmpEndFragmentId = null;
        } else {
          _tmpEndFragmentId = _cursor.getString(14);
        }
        final String _tmpVariable;
        if (_cursor.isNull(15)) {
          _tmpVariable = null;
        } else {
          _tmpVariable = _cursor.getString(15);
        }
        final String _tmpParentUrl;
        if (_cursor.isNull(16)) {
          _tmpParentUrl = null;
        } else {
          _tmpParentUrl = _cursor.getString(16);
        }
        final String _tmpParentTitle;
        if (_cursor.isNull(17)) {
          _tmpParentTitle = null;
        } else {
          _tmpParentTitle = _cursor.getString(17);
        }
        _item = new BookChapter(_tmpUrl,_tmpBookId,_tmpTitle,_tmpIsVolume,_tmpBaseUrl,_tmpBookUrl,_tmpIndex,_tmpIsVip,_tmpIsPay,_tmpResourceUrl,_tmpTag,_tmpStart,_tmpEnd,_tmpStartFragmentId,_tmpEndFragmentId,_tmpVariable,_tmpParentUrl,_tmpParentTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookChapter getChapter(String bookId, int index) {
    final String _sql = "select * from chapters where bookId = ? and `index` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookId);
    _argIndex = 2;
    // The int index is widened to long for bindLong.
    _statement.bindLong(_argIndex, index);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "isVolume");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
      final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfIsPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isPay");
      final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceUrl");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfStartFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "startFragmentId");
      final int _cursorIndexOfEndFragmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "endFragmentId");
      final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
      final int _cursorIndexOfParentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUrl");
      final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
      final BookChapter _result;
      // Only the first matching row is mapped. If several rows share the same bookId and index,
      // the others are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final boolean _tmpIsVolume;
        final int volumeFlag;
        volumeFlag = _cursor.getInt(_cursorIndexOfIsVolume);
        _tmpIsVolume = volumeFlag != 0;
        final String _tmpBaseUrl;
        _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        final String _tmpBookUrl;
        _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final boolean _tmpIsVip;
        final int vipFlag;
        vipFlag = _cursor.getInt(_cursorIndexOfIsVip);
        _tmpIsVip = vipFlag != 0;
        final boolean _tmpIsPay;
        final int payFlag;
        payFlag = _cursor.getInt(_cursorIndexOfIsPay);
        _tmpIsPay = payFlag != 0;
        final String _tmpResourceUrl;
        if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
          _tmpResourceUrl = null;
        } else {
          _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final Long _tmpStart;
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmpStart = null;
        } else {
          _tmpStart = _cursor.getLong(_cursorIndexOfStart);
        }
        final Long _tmpEnd;
        if (_cursor.isNull(_cursorIndexOfEnd)) {
          _tmpEnd = null;
        } else {
          _tmpEnd = _cursor.getLong(_cursorIndexOfEnd);
        }
        final String _tmpStartFragmentId;
        if (_cursor.isNull(_cursorIndexOfStartFragmentId)) {
          _tmpStartFragmentId = null;
        } else {
          _tmpStartFragmentId = _cursor.getString(_cursorIndexOfStartFragmentId);
        }
        final String _tmpEndFragmentId;
        if (_cursor.isNull(_cursorIndexOfEndFragmentId)) {
          _tmpEndFragmentId = null;
        } else {
          _tmpEndFragmentId = _cursor.getString(_cursorIndexOfEndFragmentId);
        }
        final String _tmpVariable;
        if (_cursor.isNull(_cursorIndexOfVariable)) {
          _tmpVariable = null;
        } else {
          _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
        }
        final String _tmpParentUrl;
        if (_cursor.isNull(_cursorIndexOfParentUrl)) {
          _tmpParentUrl = null;
        } else {
          _tmpParentUrl = _cursor.getString(_cursorIndexOfParentUrl);
        }
        final String _tmpParentTitle;
        if (_cursor.isNull(_cursorIndexOfParentTitle)) {
          _tmpParentTitle = null;
        } else {
          _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
        }
        _result = new BookChapter(_tmpUrl,_tmpBookId,_tmpTitle,_tmpIsVolume,_tmpBaseUrl,_tmpBookUrl,_tmpIndex,_tmpIsVip,_tmpIsPay,_tmpResourceUrl,_tmpTag,_tmpStart,_tmpEnd,_tmpStartFragmentId,_tmpEndFragmentId,_tmpVariable,_tmpParentUrl,_tmpParentTitle);
      } else {
        // This null is what callers receive when the book has no chapter at that index.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs both when a chapter is found and when null is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
