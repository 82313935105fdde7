/*
 * Maps Book objects to and from rows of the books table through the Room library, with one method
 * per query or write. Writes go through adapters and shared statements built once in the
 * constructor; these bind each Book field to a numbered placeholder, and the work runs inside a
 * transaction on __db, so a batch either commits whole or rolls back. Blocking reads bind their
 * arguments to a pooled RoomSQLiteQuery, walk the cursor, rebuild each Book column by column, and
 * free the cursor and query in finally blocks. The Flow methods bind once, re-run the same query
 * whenever books changes, and release the query only when their callable is garbage collected. The
 * single __converters instance turns readConfig to and from text on every path.
 */
package app.book.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import net.evnotec.tools.read.data.entities.Book;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDaoImpl implements BookDao {
  // Every read, write and transaction below goes through this database. The adapters and shared
  // statements are tied to it when the constructor runs, so one instance of this class serves
  // exactly one database and cannot be pointed at another later.
  private final RoomDatabase __db;

  // Writes whole books with INSERT OR REPLACE and is used by both insert and upsert. Its SQL text
  // and the order in which Book fields fill the placeholders are set in the constructor, and the
  // two must change together.
  private final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

  // Deletes by bookId only. It binds nothing but the key, so the other fields of the Book handed
  // to it play no part in choosing which row goes.
  private final EntityDeletionOrUpdateAdapter<Book> __deletionAdapterOfBook;

  // Rewrites every column of the row whose bookId matches the Book given. It is used by update. A
  // Book whose id matches no row changes nothing and raises no error.
  private final EntityDeletionOrUpdateAdapter<Book> __updateAdapterOfBook;

  // Writes only durChapterPos, for each row matched by bookUrl, and leaves every other column as
  // it is. Like the other shared statements, it must be acquired and released in pairs.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDurChapterPos;

  // Moves books from one exact groupId value to another. The match is by equality, not by a bit
  // test, which sets it apart from removeFromGroup and getListByGroup.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupId;

  // Shared statement behind removeFromGroup. It subtracts a value from groupId in the rows that
  // share a bit with that value. Acquire and release must be paired so that later calls can reuse
  // the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfRemoveFromGroup;

  // One converter instance serves every bind and every read in this class. It turns
  // Book.ReadConfig into text for the readConfig column and turns that text back into a
  // Book.ReadConfig when rows are read.
  private final Book.Converters __converters = new Book.Converters();

  // Builds each adapter and shared statement once against __db. No SQL runs here: these objects
  // only hold the statement text and the binding that the DAO methods use later. That is why
  // constructing this class costs nothing at the database.
  public BookDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that a row clashing on a unique key is deleted and this one is
        // written in its place. nullif(?, 0) turns a bound bookId of 0 into NULL, so bookId 7 is
        // stored as 7, while bookId 0 is written as NULL rather than 0. The 38 column names must
        // stay in the same order as the placeholders bound below.
        return "INSERT OR REPLACE INTO `books` (`bookId`,`bookUrl`,`tocUrl`,`origin`,`originName`,`compareName`,`name`,`author`,`kind`,`customTag`,`coverUrl`,`customCoverUrl`,`intro`,`customIntro`,`charset`,`type`,`groupId`,`latestChapterTitle`,`latestChapterTime`,`lastCheckTime`,`lastCheckCount`,`totalChapterNum`,`durChapterTitle`,`durChapterIndex`,`durChapterParagraphIndex`,`durChapterPos`,`durChapterTime`,`wordCount`,`canUpdate`,`order`,`originOrder`,`variable`,`readConfig`,`syncTime`,`totalWordCount`,`durReadIndex`,`isTopping`,`loadStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // Placeholders are numbered from 1 in the order of the column list, so position 1 is
        // bookId and position 38 is loadStatus. Moving a column in the SQL means renumbering every
        // bind after it.
        stmt.bindLong(1, value.getBookId());
        // Positions 2 to 8 are bound with bindString and no null branch. So bookUrl, tocUrl,
        // origin, originName, compareName, name and author must be non-null whenever a book is
        // written. The nullable fields that follow bind NULL instead.
        stmt.bindString(2, value.getBookUrl());
        stmt.bindString(3, value.getTocUrl());
        stmt.bindString(4, value.getOrigin());
        stmt.bindString(5, value.getOriginName());
        stmt.bindString(6, value.getCompareName());
        stmt.bindString(7, value.getName());
        stmt.bindString(8, value.getAuthor());
        // Each nullable text field writes SQL NULL when absent, not an empty string. The isNull
        // checks in the read methods turn that NULL back into a Java null, so absent stays absent
        // across a round trip.
        if (value.getKind() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKind());
        }
        if (value.getCustomTag() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomTag());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCoverUrl());
        }
        if (value.getCustomCoverUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustomCoverUrl());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIntro());
        }
        if (value.getCustomIntro() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCustomIntro());
        }
        if (value.getCharset() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCharset());
        }
        // type and groupId are stored as plain integers. Several read queries test them with
        // bitwise AND, as in type & 8 or groupId & ?, so the exact bits written here decide which
        // of those queries return the book.
        stmt.bindLong(16, value.getType());
        stmt.bindLong(17, value.getGroupId());
        if (value.getLatestChapterTitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLatestChapterTitle());
        }
        // The times and counts at positions 19 to 22 are written as integers without any
        // conversion. The read side takes them back with getLong or getInt to match each field's
        // Java type.
        stmt.bindLong(19, value.getLatestChapterTime());
        stmt.bindLong(20, value.getLastCheckTime());
        stmt.bindLong(21, value.getLastCheckCount());
        stmt.bindLong(22, value.getTotalChapterNum());
        if (value.getDurChapterTitle() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDurChapterTitle());
        }
        // Positions 24 to 27 take durChapterIndex, durChapterParagraphIndex, durChapterPos and
        // durChapterTime as integers. durChapterTime is the value getLatest sorts on, so writing a
        // larger value here can make this book the one getLatest returns.
        stmt.bindLong(24, value.getDurChapterIndex());
        stmt.bindLong(25, value.getDurChapterParagraphIndex());
        stmt.bindLong(26, value.getDurChapterPos());
        stmt.bindLong(27, value.getDurChapterTime());
        // wordCount is a nullable text column. totalWordCount, at position 35, is a long, so the
        // two are stored and read through different cursor calls.
        if (value.getWordCount() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getWordCount());
        }
        // SQLite has no boolean type, so canUpdate is stored as 1 or 0. The read methods turn any
        // nonzero value back into true, so a row holding 2 would also read as true.
        final int _tmp = value.getCanUpdate() ? 1 : 0;
        stmt.bindLong(29, _tmp);
        stmt.bindLong(30, value.getOrder());
        stmt.bindLong(31, value.getOriginOrder());
        if (value.getVariable() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getVariable());
        }
        // readConfig goes through the converter first. If the converter returns null the column is
        // set to NULL; otherwise it gets the returned text. The converter runs once per book
        // written.
        final String _tmp_1 = __converters.readConfigToString(value.getReadConfig());
        if (_tmp_1 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_1);
        }
        // syncTime, totalWordCount and durReadIndex are bound as longs, with no null branch,
        // because their getters give primitive values.
        stmt.bindLong(34, value.getSyncTime());
        stmt.bindLong(35, value.getTotalWordCount());
        stmt.bindLong(36, value.getDurReadIndex());
        // isTopping is bound as its integer value directly. It is not mapped to 0 or 1 the way
        // canUpdate is, and the reads take it back with getInt, so any integer value survives the
        // round trip.
        stmt.bindLong(37, value.isTopping());
        // loadStatus fills the 38th and last placeholder. This matches the 38 columns named in
        // createQuery. A missing bind would leave that placeholder NULL, and an extra one would
        // point past the end of the statement.
        stmt.bindLong(38, value.getLoadStatus());
      }
    };
    this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // Matches at most the rows whose bookId equals the bound value. If no row has that id, the
        // delete affects zero rows and raises nothing.
        return "DELETE FROM `books` WHERE `bookId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // Only getBookId is read. So a Book carrying just the right id is enough to delete its
        // row, whatever its other fields hold.
        stmt.bindLong(1, value.getBookId());
      }
    };
    this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and throws if a change breaks a constraint, such as
        // a unique column. Inside update's transaction this leaves the whole batch uncommitted.
        // The SET list repeats all 38 columns, then a 39th placeholder supplies the WHERE key.
        return "UPDATE OR ABORT `books` SET `bookId` = ?,`bookUrl` = ?,`tocUrl` = ?,`origin` = ?,`originName` = ?,`compareName` = ?,`name` = ?,`author` = ?,`kind` = ?,`customTag` = ?,`coverUrl` = ?,`customCoverUrl` = ?,`intro` = ?,`customIntro` = ?,`charset` = ?,`type` = ?,`groupId` = ?,`latestChapterTitle` = ?,`latestChapterTime` = ?,`lastCheckTime` = ?,`lastCheckCount` = ?,`totalChapterNum` = ?,`durChapterTitle` = ?,`durChapterIndex` = ?,`durChapterParagraphIndex` = ?,`durChapterPos` = ?,`durChapterTime` = ?,`wordCount` = ?,`canUpdate` = ?,`order` = ?,`originOrder` = ?,`variable` = ?,`readConfig` = ?,`syncTime` = ?,`totalWordCount` = ?,`durReadIndex` = ?,`isTopping` = ?,`loadStatus` = ? WHERE `bookId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // Unlike insert, position 1 binds bookId directly, with no nullif. An id of 0 therefore
        // sets bookId to 0, and through the WHERE key it only matches a row whose id is 0.
        stmt.bindLong(1, value.getBookId());
        // Positions 2 to 38 repeat the insert binding exactly. A field added to one adapter has to
        // be added to the other at the same position, or the two will write different columns.
        stmt.bindString(2, value.getBookUrl());
        stmt.bindString(3, value.getTocUrl());
        stmt.bindString(4, value.getOrigin());
        stmt.bindString(5, value.getOriginName());
        stmt.bindString(6, value.getCompareName());
        stmt.bindString(7, value.getName());
        stmt.bindString(8, value.getAuthor());
        if (value.getKind() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKind());
        }
        if (value.getCustomTag() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomTag());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCoverUrl());
        }
        if (value.getCustomCoverUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustomCoverUrl());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIntro());
        }
        if (value.getCustomIntro() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCustomIntro());
        }
        if (value.getCharset() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCharset());
        }
        stmt.bindLong(16, value.getType());
        stmt.bindLong(17, value.getGroupId());
        if (value.getLatestChapterTitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLatestChapterTitle());
        }
        stmt.bindLong(19, value.getLatestChapterTime());
        stmt.bindLong(20, value.getLastCheckTime());
        stmt.bindLong(21, value.getLastCheckCount());
        stmt.bindLong(22, value.getTotalChapterNum());
        if (value.getDurChapterTitle() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDurChapterTitle());
        }
        stmt.bindLong(24, value.getDurChapterIndex());
        stmt.bindLong(25, value.getDurChapterParagraphIndex());
        stmt.bindLong(26, value.getDurChapterPos());
        stmt.bindLong(27, value.getDurChapterTime());
        if (value.getWordCount() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getWordCount());
        }
        final int _tmp = value.getCanUpdate() ? 1 : 0;
        stmt.bindLong(29, _tmp);
        stmt.bindLong(30, value.getOrder());
        stmt.bindLong(31, value.getOriginOrder());
        if (value.getVariable() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getVariable());
        }
        // The converter runs here separately from the insert adapter. An update therefore calls
        // readConfigToString once per book, just as an insert does.
        final String _tmp_1 = __converters.readConfigToString(value.getReadConfig());
        if (_tmp_1 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_1);
        }
        stmt.bindLong(34, value.getSyncTime());
        stmt.bindLong(35, value.getTotalWordCount());
        stmt.bindLong(36, value.getDurReadIndex());
        stmt.bindLong(37, value.isTopping());
        stmt.bindLong(38, value.getLoadStatus());
        // Position 39 is the WHERE key, taken from the same getBookId as position 1. With bookId 5
        // the statement reads SET bookId = 5 ... WHERE bookId = 5, so the key of a matched row
        // never changes. A different id targets a different row.
        stmt.bindLong(39, value.getBookId());
      }
    };
    // Shared statement with two placeholders: 1 is the new durChapterPos and 2 is the bookUrl to
    // match. Every row with that bookUrl is updated, and none is touched if the URL is absent.
    this.__preparedStmtOfUpdateDurChapterPos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update books set durChapterPos = ? where bookUrl = ?";
        return _query;
      }
    };
    // Placeholder 1 is the new groupId and placeholder 2 is the old one. Matching is by equality.
    // With old value 6 and new value 2, rows with groupId 6 become 2, while rows with groupId 4 or
    // 7 are left alone even though they share bits with 6.
    this.__preparedStmtOfUpdateGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update books set groupId = ? where groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFromGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite applies & before >, so the test is (groupId & ?) > 0. When the argument is a
        // single bit that is set, subtracting it clears just that bit. groupId 6 with argument 4
        // passes (6 & 4 = 4) and becomes 2. groupId 3 fails (3 & 4 = 0) and is untouched.
        final String _query = "update books set groupId = groupId - ? where groupId & ? > 0";
        return _query;
      }
    };
  }

  // Reports that no converter classes need to be supplied from outside. The only converter this
  // class uses is the Book.Converters instance it creates in its own __converters field.
  public static List requiredConverterClasses() {
    return Collections.emptyList();
  }

  @Override
  public void insert(Book... book) {
    // Room rejects blocking DAO calls made inside a suspending transaction. This check throws in
    // that case before any work starts, so no transaction is opened on the wrong thread.
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole batch means a call with many books pays for a single commit.
    // Each book still runs its own INSERT within that transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBook.insert(book);
      // Marking success before endTransaction is what makes the commit happen. If the adapter
      // throws, this line is skipped, and endTransaction then rolls back every book written so
      // far.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every path, success or exception. So the database never stays
      // inside an open transaction after this method returns or throws.
      __db.endTransaction();
    }
  }

  // This runs the insert adapter for each book, replacing any clashing row, inside one transaction.
  @Override
  public void upsert(Book... book) {
    __db.assertNotSuspendingTransaction();
    // Uses the same adapter and SQL as insert, so upsert and insert have the same effect on the
    // table, including the same REPLACE on key clashes and the same all-or-nothing batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBook.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Book... book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the update once per book, in array order. A later book in
      // the same call can therefore overwrite a row that an earlier one changed, if both carry the
      // same id.
      __updateAdapterOfBook.handleMultiple(book);
      // If any book hits a constraint, the exception skips this line. The earlier books in the
      // same call are then rolled back with it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeFromGroup(long id) {
    __db.assertNotSuspendingTransaction();
    // acquire takes the shared compiled statement. It is handed back in the outer finally below,
    // whether the update succeeds or throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFromGroup.acquire();
    int _argIndex = 1;
    // The same id fills both placeholders. The first use is the amount subtracted and the second
    // is the mask tested, so both parts of the statement always refer to the same value.
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      // The transaction begins only after binding, because binding does not touch the table. A
      // failing update leaves groupId unchanged in every row, since the single statement rolls
      // back whole.
      __db.beginTransaction();
      try {
        // executeUpdateDelete runs the UPDATE and returns the number of rows changed. That number
        // is not used, so a call that matches no row looks the same to the caller as one that
        // changes many.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The release sits outside the transaction block, so the statement goes back even when
      // beginTransaction or endTransaction throws.
      __preparedStmtOfRemoveFromGroup.release(_stmt);
    }
  }

  @Override
  public Book getById(long id) {
    final String _sql = "SELECT * FROM books WHERE bookId = ?";
    // acquire takes a pooled query sized for one argument. The finally block releases it so the
    // pool can hand it out again, and it must not be used after that release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id binds as a long into placeholder 1, the only placeholder in the WHERE clause.
    _statement.bindLong(_argIndex, id);
    // Checked after binding but before the query runs, so a rejected call opens no cursor.
    __db.assertNotSuspendingTransaction();
    // The query runs before the try, so the finally block only ever closes a cursor that actually
    // exists.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * gives no column order known here, so each index is looked up by name.
      // getColumnIndexOrThrow throws if a column is missing from the result, for instance when the
      // table no longer has it.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
      final int _cursorIndexOfTocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tocUrl");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfCompareName = CursorUtil.getColumnIndexOrThrow(_cursor, "compareName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfCustomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "customTag");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfCustomCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "customCoverUrl");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfCustomIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "customIntro");
      final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfLatestChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTitle");
      final int _cursorIndexOfLatestChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTime");
      final int _cursorIndexOfLastCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckTime");
      final int _cursorIndexOfLastCheckCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckCount");
      final int _cursorIndexOfTotalChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapterNum");
      final int _cursorIndexOfDurChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTitle");
      final int _cursorIndexOfDurChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterIndex");
      final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
      final int _cursorIndexOfDurChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterPos");
      final int _cursorIndexOfDurChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTime");
      final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
      final int _cursorIndexOfCanUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "canUpdate");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOriginOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "originOrder");
      final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
      final int _cursorIndexOfReadConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "readConfig");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfTotalWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWordCount");
      final int _cursorIndexOfDurReadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durReadIndex");
      final int _cursorIndexOfToppingState = CursorUtil.getColumnIndexOrThrow(_cursor, "isTopping");
      final int _cursorIndexOfLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loadStatus");
      final Book _result;
      // moveToFirst is false on an empty result, which leads to null. If several rows matched,
      // only the first is read and the rest are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final String _tmpBookUrl;
        // Text columns are checked with isNull first, so a stored NULL becomes a Java null rather
        // than going through getString. Columns written without a null branch, like bookUrl, are
        // still read this way.
        if (_cursor.isNull(_cursorIndexOfBookUrl)) {
          _tmpBookUrl = null;
        } else {
          _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
        }
        final String _tmpTocUrl;
        if (_cursor.isNull(_cursorIndexOfTocUrl)) {
          _tmpTocUrl = null;
        } else {
          _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpOriginName;
        if (_cursor.isNull(_cursorIndexOfOriginName)) {
          _tmpOriginName = null;
        } else {
          _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
        }
        final String _tmpCompareName;
        if (_cursor.isNull(_cursorIndexOfCompareName)) {
          _tmpCompareName = null;
        } else {
          _tmpCompareName = _cursor.getString(_cursorIndexOfCompareName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpKind;
        if (_cursor.isNull(_cursorIndexOfKind)) {
          _tmpKind = null;
        } else {
          _tmpKind = _cursor.getString(_cursorIndexOfKind);
        }
        final String _tmpCustomTag;
        if (_cursor.isNull(_cursorIndexOfCustomTag)) {
          _tmpCustomTag = null;
        } else {
          _tmpCustomTag = _cursor.getString(_cursorIndexOfCustomTag);
        }
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpCustomCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCustomCoverUrl)) {
          _tmpCustomCoverUrl = null;
        } else {
          _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
        }
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        final String _tmpCustomIntro;
        if (_cursor.isNull(_cursorIndexOfCustomIntro)) {
          _tmpCustomIntro = null;
        } else {
          _tmpCustomIntro = _cursor.getString(_cursorIndexOfCustomIntro);
        }
        final String _tmpCharset;
        if (_cursor.isNull(_cursorIndexOfCharset)) {
          _tmpCharset = null;
        } else {
          _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
        }
        final int _tmpType;
        // Numeric columns use getInt or getLong to match each Book field's type. type is read as
        // an int, while groupId is read as a long, so groupId keeps its full 64-bit value,
        // including any bits above 31.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        final String _tmpLatestChapterTitle;
        if (_cursor.isNull(_cursorIndexOfLatestChapterTitle)) {
          _tmpLatestChapterTitle = null;
        } else {
          _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
        }
        final long _tmpLatestChapterTime;
        _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
        final long _tmpLastCheckTime;
        _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
        final int _tmpLastCheckCount;
        _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
        final int _tmpTotalChapterNum;
        _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
        final String _tmpDurChapterTitle;
        if (_cursor.isNull(_cursorIndexOfDurChapterTitle)) {
          _tmpDurChapterTitle = null;
        } else {
          _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
        }
        final int _tmpDurChapterIndex;
        _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
        final int _tmpDurChapterParagraphIndex;
        _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
        final int _tmpDurChapterPos;
        // durChapterPos is read with getInt and held as an int, while durChapterTime next to it is
        // read as a long.
        _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
        final long _tmpDurChapterTime;
        _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
        final String _tmpWordCount;
        if (_cursor.isNull(_cursorIndexOfWordCount)) {
          _tmpWordCount = null;
        } else {
          _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
        }
        final boolean _tmpCanUpdate;
        final int _tmp;
        // canUpdate comes back as an integer and becomes a boolean through != 0. A stored 1 gives
        // true, 0 gives false, and any other nonzero value also gives true.
        _tmp = _cursor.getInt(_cursorIndexOfCanUpdate);
        _tmpCanUpdate = _tmp != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpOriginOrder;
        _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
        final String _tmpVariable;
        if (_cursor.isNull(_cursorIndexOfVariable)) {
          _tmpVariable = null;
        } else {
          _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReadConfig)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReadConfig);
        }
        final Book.ReadConfig _tmpReadConfig;
        // readConfig is read as text, kept null when the column is NULL, and handed to the
        // converter. What a null turns into is left to stringToReadConfig.
        _tmpReadConfig = __converters.stringToReadConfig(_tmp_1);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        final long _tmpTotalWordCount;
        _tmpTotalWordCount = _cursor.getLong(_cursorIndexOfTotalWordCount);
        final long _tmpDurReadIndex;
        _tmpDurReadIndex = _cursor.getLong(_cursorIndexOfDurReadIndex);
        final int _tmpToppingState;
        // isTopping is read as an int and passed on unchanged, which matches how it was bound.
        _tmpToppingState = _cursor.getInt(_cursorIndexOfToppingState);
        final int _tmpLoadStatus;
        _tmpLoadStatus = _cursor.getInt(_cursorIndexOfLoadStatus);
        // The 38 values go to the Book constructor by position, in the same order as the insert
        // column list. Swapping two arguments of the same type would still compile but would put
        // values in the wrong fields.
        _result = new Book(_tmpBookId,_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpCompareName,_tmpName,_tmpAuthor,_tmpKind,_tmpCustomTag,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCustomIntro,_tmpCharset,_tmpType,_tmpGroupId,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterParagraphIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpVariable,_tmpReadConfig,_tmpSyncTime,_tmpTotalWordCount,_tmpDurReadIndex,_tmpToppingState,_tmpLoadStatus);
      } else {
        // null stands for no matching row, so callers must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both are freed whether a Book
      // is returned, null is returned, or reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Book getByUrl(String bookUrl) {
    final String _sql = "SELECT * FROM books WHERE bookUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString puts the URL into placeholder 1. The URL is treated as data, never as SQL, so
    // quotes or other special characters in it need no escaping.
    _statement.bindString(_argIndex, bookUrl);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, after the suspending-transaction check above, so
    // the caller waits for the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once per call, before any row is read, and then reused for
      // the row that follows.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
      final int _cursorIndexOfTocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tocUrl");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfCompareName = CursorUtil.getColumnIndexOrThrow(_cursor, "compareName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfCustomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "customTag");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfCustomCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "customCoverUrl");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfCustomIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "customIntro");
      final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfLatestChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTitle");
      final int _cursorIndexOfLatestChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTime");
      final int _cursorIndexOfLastCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckTime");
      final int _cursorIndexOfLastCheckCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckCount");
      final int _cursorIndexOfTotalChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapterNum");
      final int _cursorIndexOfDurChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTitle");
      final int _cursorIndexOfDurChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterIndex");
      final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
      final int _cursorIndexOfDurChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterPos");
      final int _cursorIndexOfDurChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTime");
      final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
      final int _cursorIndexOfCanUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "canUpdate");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOriginOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "originOrder");
      final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
      final int _cursorIndexOfReadConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "readConfig");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfTotalWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWordCount");
      final int _cursorIndexOfDurReadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durReadIndex");
      final int _cursorIndexOfToppingState = CursorUtil.getColumnIndexOrThrow(_cursor, "isTopping");
      final int _cursorIndexOfLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loadStatus");
      final Book _result;
      // If more than one row carries this bookUrl, only the first one returned is used. With no
      // ORDER BY, which row comes first is not fixed.
      if(_cursor.moveToFirst()) {
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final String _tmpBookUrl;
        if (_cursor.isNull(_cursorIndexOfBookUrl)) {
          _tmpBookUrl = null;
        } else {
          _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
        }
        final String _tmpTocUrl;
        if (_cursor.isNull(_cursorIndexOfTocUrl)) {
          _tmpTocUrl = null;
        } else {
          _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpOriginName;
        if (_cursor.isNull(_cursorIndexOfOriginName)) {
          _tmpOriginName = null;
        } else {
          _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
        }
        final String _tmpCompareName;
        if (_cursor.isNull(_cursorIndexOfCompareName)) {
          _tmpCompareName = null;
        } else {
          _tmpCompareName = _cursor.getString(_cursorIndexOfCompareName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpKind;
        if (_cursor.isNull(_cursorIndexOfKind)) {
          _tmpKind = null;
        } else {
          _tmpKind = _cursor.getString(_cursorIndexOfKind);
        }
        final String _tmpCustomTag;
        if (_cursor.isNull(_cursorIndexOfCustomTag)) {
          _tmpCustomTag = null;
        } else {
          _tmpCustomTag = _cursor.getString(_cursorIndexOfCustomTag);
        }
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpCustomCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCustomCoverUrl)) {
          _tmpCustomCoverUrl = null;
        } else {
          _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
        }
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        final String _tmpCustomIntro;
        if (_cursor.isNull(_cursorIndexOfCustomIntro)) {
          _tmpCustomIntro = null;
        } else {
          _tmpCustomIntro = _cursor.getString(_cursorIndexOfCustomIntro);
        }
        final String _tmpCharset;
        if (_cursor.isNull(_cursorIndexOfCharset)) {
          _tmpCharset = null;
        } else {
          _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpGroupId;
        // groupId is read as a long, the same width it was bound with, so the bits that
        // getListByGroup and removeFromGroup test come back intact.
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        final String _tmpLatestChapterTitle;
        if (_cursor.isNull(_cursorIndexOfLatestChapterTitle)) {
          _tmpLatestChapterTitle = null;
        } else {
          _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
        }
        final long _tmpLatestChapterTime;
        _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
        final long _tmpLastCheckTime;
        _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
        final int _tmpLastCheckCount;
        _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
        final int _tmpTotalChapterNum;
        _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
        final String _tmpDurChapterTitle;
        if (_cursor.isNull(_cursorIndexOfDurChapterTitle)) {
          _tmpDurChapterTitle = null;
        } else {
          _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
        }
        final int _tmpDurChapterIndex;
        _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
        final int _tmpDurChapterParagraphIndex;
        _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
        final int _tmpDurChapterPos;
        _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
        final long _tmpDurChapterTime;
        _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
        final String _tmpWordCount;
        if (_cursor.isNull(_cursorIndexOfWordCount)) {
          _tmpWordCount = null;
        } else {
          _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
        }
        final boolean _tmpCanUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanUpdate);
        // The same != 0 rule as in getById applies. A row written by insert or update holds only 0
        // or 1 here.
        _tmpCanUpdate = _tmp != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpOriginOrder;
        _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
        final String _tmpVariable;
        if (_cursor.isNull(_cursorIndexOfVariable)) {
          _tmpVariable = null;
        } else {
          _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReadConfig)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReadConfig);
        }
        final Book.ReadConfig _tmpReadConfig;
        _tmpReadConfig = __converters.stringToReadConfig(_tmp_1);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        final long _tmpTotalWordCount;
        _tmpTotalWordCount = _cursor.getLong(_cursorIndexOfTotalWordCount);
        final long _tmpDurReadIndex;
        _tmpDurReadIndex = _cursor.getLong(_cursorIndexOfDurReadIndex);
        final int _tmpToppingState;
        _tmpToppingState = _cursor.getInt(_cursorIndexOfToppingState);
        final int _tmpLoadStatus;
        _tmpLoadStatus = _cursor.getInt(_cursorIndexOfLoadStatus);
        // This is the same constructor order as in getById. A Book is built in nine places in this
        // class, and any change to Book's constructor has to be repeated in each of them.
        _result = new Book(_tmpBookId,_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpCompareName,_tmpName,_tmpAuthor,_tmpKind,_tmpCustomTag,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCustomIntro,_tmpCharset,_tmpType,_tmpGroupId,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterParagraphIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpVariable,_tmpReadConfig,_tmpSyncTime,_tmpTotalWordCount,_tmpDurReadIndex,_tmpToppingState,_tmpLoadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing happens in finally even if a getter throws on an unexpected value, so a failed
      // read does not leave the cursor open.
      _cursor.close();
      _statement.release();
    }
  }

  // The query returns the number of rows in books. COUNT(*) always yields one row, so the 0
  // fallback is only a guard.
  @Override
  public int count() {
    final String _sql = "select count(*) from books";
    // Zero arguments, so nothing is bound before the query runs. The pooled query still has to be
    // released afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 holds the count itself. The query gives it no alias, so it is read by position.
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
  public List<Book> getAll() {
    // The columns are listed explicitly, with aliases, in the same order as the insert columns.
    // Their positions are therefore known before the query runs.
    final String _sql = "SELECT `books`.`bookId` AS `bookId`, `books`.`bookUrl` AS `bookUrl`, `books`.`tocUrl` AS `tocUrl`, `books`.`origin` AS `origin`, `books`.`originName` AS `originName`, `books`.`compareName` AS `compareName`, `books`.`name` AS `name`, `books`.`author` AS `author`, `books`.`kind` AS `kind`, `books`.`customTag` AS `customTag`, `books`.`coverUrl` AS `coverUrl`, `books`.`customCoverUrl` AS `customCoverUrl`, `books`.`intro` AS `intro`, `books`.`customIntro` AS `customIntro`, `books`.`charset` AS `charset`, `books`.`type` AS `type`, `books`.`groupId` AS `groupId`, `books`.`latestChapterTitle` AS `latestChapterTitle`, `books`.`latestChapterTime` AS `latestChapterTime`, `books`.`lastCheckTime` AS `lastCheckTime`, `books`.`lastCheckCount` AS `lastCheckCount`, `books`.`totalChapterNum` AS `totalChapterNum`, `books`.`durChapterTitle` AS `durChapterTitle`, `books`.`durChapterIndex` AS `durChapterIndex`, `books`.`durChapterParagraphIndex` AS `durChapterParagraphIndex`, `books`.`durChapterPos` AS `durChapterPos`, `books`.`durChapterTime` AS `durChapterTime`, `books`.`wordCount` AS `wordCount`, `books`.`canUpdate` AS `canUpdate`, `books`.`order` AS `order`, `books`.`originOrder` AS `originOrder`, `books`.`variable` AS `variable`, `books`.`readConfig` AS `readConfig`, `books`.`syncTime` AS `syncTime`, `books`.`totalWordCount` AS `totalWordCount`, `books`.`durReadIndex` AS `durReadIndex`, `books`.`isTopping` AS `isTopping`, `books`.`loadStatus` AS `loadStatus` FROM books";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Because the SELECT fixes the column order, indices are the constants 0 to 37 rather than
      // name lookups. Adding or moving a column in the SQL requires changing these numbers to
      // match.
      final int _cursorIndexOfBookId = 0;
      final int _cursorIndexOfBookUrl = 1;
      final int _cursorIndexOfTocUrl = 2;
      final int _cursorIndexOfOrigin = 3;
      final int _cursorIndexOfOriginName = 4;
      final int _cursorIndexOfCompareName = 5;
      final int _cursorIndexOfName = 6;
      final int _cursorIndexOfAuthor = 7;
      final int _cursorIndexOfKind = 8;
      final int _cursorIndexOfCustomTag = 9;
      final int _cursorIndexOfCoverUrl = 10;
      final int _cursorIndexOfCustomCoverUrl = 11;
      final int _cursorIndexOfIntro = 12;
      final int _cursorIndexOfCustomIntro = 13;
      final int _cursorIndexOfCharset = 14;
      final int _cursorIndexOfType = 15;
      final int _cursorIndexOfGroupId = 16;
      final int _cursorIndexOfLatestChapterTitle = 17;
      final int _cursorIndexOfLatestChapterTime = 18;
      final int _cursorIndexOfLastCheckTime = 19;
      final int _cursorIndexOfLastCheckCount = 20;
      final int _cursorIndexOfTotalChapterNum = 21;
      final int _cursorIndexOfDurChapterTitle = 22;
      final int _cursorIndexOfDurChapterIndex = 23;
      final int _cursorIndexOfDurChapterParagraphIndex = 24;
      final int _cursorIndexOfDurChapterPos = 25;
      final int _cursorIndexOfDurChapterTime = 26;
      final int _cursorIndexOfWordCount = 27;
      final int _cursorIndexOfCanUpdate = 28;
      final int _cursorIndexOfOrder = 29;
      final int _cursorIndexOfOriginOrder = 30;
      final int _cursorIndexOfVariable = 31;
      final int _cursorIndexOfReadConfig = 32;
      final int _cursorIndexOfSyncTime = 33;
      final int _cursorIndexOfTotalWordCount = 34;
      final int _cursorIndexOfDurReadIndex = 35;
      final int _cursorIndexOfToppingState = 36;
      final int _cursorIndexOfLoadStatus = 37;
      // getCount sizes the list up front, so a result of 3 rows starts with room for exactly 3
      // books and never grows while filling.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once and the loop
      // body does not run at all on an empty result.
      while(_cursor.moveToNext()) {
        final Book _item;
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final String _tmpBookUrl;
        if (_cursor.isNull(_cursorIndexOfBookUrl)) {
          _tmpBookUrl = null;
        } else {
          _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
        }
        final String _tmpTocUrl;
        if (_cursor.isNull(_cursorIndexOfTocUrl)) {
          _tmpTocUrl = null;
        } else {
          _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpOriginName;
        if (_cursor.isNull(_cursorIndexOfOriginName)) {
          _tmpOriginName = null;
        } else {
          _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
        }
        final String _tmpCompareName;
        if (_cursor.isNull(_cursorIndexOfCompareName)) {
          _tmpCompareName = null;
        } else {
          _tmpCompareName = _cursor.getString(_cursorIndexOfCompareName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpKind;
        if (_cursor.isNull(_cursorIndexOfKind)) {
          _tmpKind = null;
        } else {
          _tmpKind = _cursor.getString(_cursorIndexOfKind);
        }
        final String _tmpCustomTag;
        if (_cursor.isNull(_cursorIndexOfCustomTag)) {
          _tmpCustomTag = null;
        } else {
          _tmpCustomTag = _cursor.getString(_cursorIndexOfCustomTag);
        }
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpCustomCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCustomCoverUrl)) {
          _tmpCustomCoverUrl = null;
        } else {
          _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
        }
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        final String _tmpCustomIntro;
        if (_cursor.isNull(_cursorIndexOfCustomIntro)) {
          _tmpCustomIntro = null;
        } else {
          _tmpCustomIntro = _cursor.getString(_cursorIndexOfCustomIntro);
        }
        final String _tmpCharset;
        if (_cursor.isNull(_cursorIndexOfCharset)) {
          _tmpCharset = null;
        } else {
          _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        final String _tmpLatestChapterTitle;
        if (_cursor.isNull(_cursorIndexOfLatestChapterTitle)) {
          _tmpLatestChapterTitle = null;
        } else {
          _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
        }
        final long _tmpLatestChapterTime;
        _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
        final long _tmpLastCheckTime;
        _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
        final int _tmpLastCheckCount;
        _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
        final int _tmpTotalChapterNum;
        _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
        final String _tmpDurChapterTitle;
        if (_cursor.isNull(_cursorIndexOfDurChapterTitle)) {
          _tmpDurChapterTitle = null;
        } else {
          _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
        }
        final int _tmpDurChapterIndex;
        _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
        final int _tmpDurChapterParagraphIndex;
        _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
        final int _tmpDurChapterPos;
        _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
        final long _tmpDurChapterTime;
        _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
        final String _tmpWordCount;
        if (_cursor.isNull(_cursorIndexOfWordCount)) {
          _tmpWordCount = null;
        } else {
          _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
        }
        final boolean _tmpCanUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanUpdate);
        _tmpCanUpdate = _tmp != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpOriginOrder;
        _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
        final String _tmpVariable;
        if (_cursor.isNull(_cursorIndexOfVariable)) {
          _tmpVariable = null;
        } else {
          _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReadConfig)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReadConfig);
        }
        final Book.ReadConfig _tmpReadConfig;
        _tmpReadConfig = __converters.stringToReadConfig(_tmp_1);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        final long _tmpTotalWordCount;
        _tmpTotalWordCount = _cursor.getLong(_cursorIndexOfTotalWordCount);
        final long _tmpDurReadIndex;
        _tmpDurReadIndex = _cursor.getLong(_cursorIndexOfDurReadIndex);
        final int _tmpToppingState;
        _tmpToppingState = _cursor.getInt(_cursorIndexOfToppingState);
        final int _tmpLoadStatus;
        _tmpLoadStatus = _cursor.getInt(_cursorIndexOfLoadStatus);
        // Each row becomes a new Book, appended in cursor order, so the list position matches the
        // row order SQLite returned.
        _item = new Book(_tmpBookId,_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpCompareName,_tmpName,_tmpAuthor,_tmpKind,_tmpCustomTag,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCustomIntro,_tmpCharset,_tmpType,_tmpGroupId,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterParagraphIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpVariable,_tmpReadConfig,_tmpSyncTime,_tmpTotalWordCount,_tmpDurReadIndex,_tmpToppingState,_tmpLoadStatus);
        _result.add(_item);
      }
      // The list is returned fully built. Later changes to the table do not reach it, unlike the
      // Flow methods further down.
      return _result;
    } finally {
      // Closing in finally also covers an exception partway through the loop, in which case the
      // partly filled list is dropped.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Boolean existsByName(String name) {
    // select 1 yields the constant 1 for each matching row, so only whether a first row exists
    // matters. No column of the book is fetched.
    final String _sql = "select 1 from books where name = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, name);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      // With no matching row this branch is skipped and the result stays null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        // A non-null integer maps to TRUE when nonzero. Since the query selects the literal 1, a
        // found row always gives TRUE.
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Boolean existsByUrl(String bookUrl) {
    final String _sql = "select 1 from books where bookUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The URL is compared with =, so a URL that differs only by a trailing slash counts as a
    // different book, and the result is null.
    _statement.bindString(_argIndex, bookUrl);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Book getByNameAndAuthor(String bookName, String bookOrigin) {
    final String _sql = "SELECT * FROM books WHERE name = ? and origin = ?";
    // Two arguments: placeholder 1 takes bookName and placeholder 2 takes bookOrigin, in the order
    // they appear in the WHERE clause. Swapping the binds would search name against the origin
    // value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookName);
    _argIndex = 2;
    _statement.bindString(_argIndex, bookOrigin);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name, as in the other SELECT * reads, because the query text
      // gives no column order.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
      final int _cursorIndexOfTocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tocUrl");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfCompareName = CursorUtil.getColumnIndexOrThrow(_cursor, "compareName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfCustomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "customTag");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfCustomCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "customCoverUrl");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfCustomIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "customIntro");
      final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfLatestChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTitle");
      final int _cursorIndexOfLatestChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTime");
      final int _cursorIndexOfLastCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckTime");
      final int _cursorIndexOfLastCheckCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckCount");
      final int _cursorIndexOfTotalChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapterNum");
      final int _cursorIndexOfDurChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTitle");
      final int _cursorIndexOfDurChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterIndex");
      final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
      final int _cursorIndexOfDurChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterPos");
      final int _cursorIndexOfDurChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTime");
      final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
      final int _cursorIndexOfCanUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "canUpdate");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOriginOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "originOrder");
      final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
      final int _cursorIndexOfReadConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "readConfig");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfTotalWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWordCount");
      final int _cursorIndexOfDurReadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durReadIndex");
      final int _cursorIndexOfToppingState = CursorUtil.getColumnIndexOrThrow(_cursor, "isTopping");
      final int _cursorIndexOfLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loadStatus");
      final Book _result;
      // Both conditions must hold. A book with the right name but another origin is not found, and
      // the result is then null.
      if(_cursor.moveToFirst()) {
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final String _tmpBookUrl;
        if (_cursor.isNull(_cursorIndexOfBookUrl)) {
          _tmpBookUrl = null;
        } else {
          _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
        }
        final String _tmpTocUrl;
        if (_cursor.isNull(_cursorIndexOfTocUrl)) {
          _tmpTocUrl = null;
        } else {
          _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpOriginName;
        if (_cursor.isNull(_cursorIndexOfOriginName)) {
          _tmpOriginName = null;
        } else {
          _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
        }
        final String _tmpCompareName;
        if (_cursor.isNull(_cursorIndexOfCompareName)) {
          _tmpCompareName = null;
        } else {
          _tmpCompareName = _cursor.getString(_cursorIndexOfCompareName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpKind;
        if (_cursor.isNull(_cursorIndexOfKind)) {
          _tmpKind = null;
        } else {
          _tmpKind = _cursor.getString(_cursorIndexOfKind);
        }
        final String _tmpCustomTag;
        if (_cursor.isNull(_cursorIndexOfCustomTag)) {
          _tmpCustomTag = null;
        } else {
          _tmpCustomTag = _cursor.getString(_cursorIndexOfCustomTag);
        }
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpCustomCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCustomCoverUrl)) {
          _tmpCustomCoverUrl = null;
        } else {
          _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
        }
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        final String _tmpCustomIntro;
        if (_cursor.isNull(_cursorIndexOfCustomIntro)) {
          _tmpCustomIntro = null;
        } else {
          _tmpCustomIntro = _cursor.getString(_cursorIndexOfCustomIntro);
        }
        final String _tmpCharset;
        if (_cursor.isNull(_cursorIndexOfCharset)) {
          _tmpCharset = null;
        } else {
          _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        final String _tmpLatestChapterTitle;
        if (_cursor.isNull(_cursorIndexOfLatestChapterTitle)) {
          _tmpLatestChapterTitle = null;
        } else {
          _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
        }
        final long _tmpLatestChapterTime;
        _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
        final long _tmpLastCheckTime;
        _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
        final int _tmpLastCheckCount;
        _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
        final int _tmpTotalChapterNum;
        _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
        final String _tmpDurChapterTitle;
        if (_cursor.isNull(_cursorIndexOfDurChapterTitle)) {
          _tmpDurChapterTitle = null;
        } else {
          _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
        }
        final int _tmpDurChapterIndex;
        _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
        final int _tmpDurChapterParagraphIndex;
        _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
        final int _tmpDurChapterPos;
        _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
        final long _tmpDurChapterTime;
        _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
        final String _tmpWordCount;
        if (_cursor.isNull(_cursorIndexOfWordCount)) {
          _tmpWordCount = null;
        } else {
          _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
        }
        final boolean _tmpCanUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanUpdate);
        _tmpCanUpdate = _tmp != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpOriginOrder;
        _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
        final String _tmpVariable;
        if (_cursor.isNull(_cursorIndexOfVariable)) {
          _tmpVariable = null;
        } else {
          _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReadConfig)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReadConfig);
        }
        final Book.ReadConfig _tmpReadConfig;
        _tmpReadConfig = __converters.stringToReadConfig(_tmp_1);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        final long _tmpTotalWordCount;
        _tmpTotalWordCount = _cursor.getLong(_cursorIndexOfTotalWordCount);
        final long _tmpDurReadIndex;
        _tmpDurReadIndex = _cursor.getLong(_cursorIndexOfDurReadIndex);
        final int _tmpToppingState;
        _tmpToppingState = _cursor.getInt(_cursorIndexOfToppingState);
        final int _tmpLoadStatus;
        _tmpLoadStatus = _cursor.getInt(_cursorIndexOfLoadStatus);
        // Built like the other single-row reads. The Book reflects the row at the moment of the
        // query only; later writes to the table do not change it.
        _result = new Book(_tmpBookId,_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpCompareName,_tmpName,_tmpAuthor,_tmpKind,_tmpCustomTag,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCustomIntro,_tmpCharset,_tmpType,_tmpGroupId,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterParagraphIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpVariable,_tmpReadConfig,_tmpSyncTime,_tmpTotalWordCount,_tmpDurReadIndex,_tmpToppingState,_tmpLoadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Book> getListByGroup(final long group) {
    final String _sql = "SELECT * FROM books WHERE (groupId & ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // group is bound as a long, so the AND is done on the full 64-bit value, with no truncation to
    // int.
    _statement.bindLong(_argIndex, group);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name lookups, as in every SELECT * read here, done once before the loop.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
      final int _cursorIndexOfTocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tocUrl");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfCompareName = CursorUtil.getColumnIndexOrThrow(_cursor, "compareName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfCustomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "customTag");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfCustomCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "customCoverUrl");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfCustomIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "customIntro");
      final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfLatestChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTitle");
      final int _cursorIndexOfLatestChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTime");
      final int _cursorIndexOfLastCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckTime");
      final int _cursorIndexOfLastCheckCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckCount");
      final int _cursorIndexOfTotalChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapterNum");
      final int _cursorIndexOfDurChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTitle");
      final int _cursorIndexOfDurChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterIndex");
      final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
      final int _cursorIndexOfDurChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterPos");
      final int _cursorIndexOfDurChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTime");
      final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
      final int _cursorIndexOfCanUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "canUpdate");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOriginOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "originOrder");
      final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
      final int _cursorIndexOfReadConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "readConfig");
      final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
      final int _cursorIndexOfTotalWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWordCount");
      final int _cursorIndexOfDurReadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durReadIndex");
      final int _cursorIndexOfToppingState = CursorUtil.getColumnIndexOrThrow(_cursor, "isTopping");
      final int _cursorIndexOfLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loadStatus");
      // Sizing from getCount fills the list without regrowth. With no matching rows it starts at
      // zero capacity and stays empty.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final String _tmpBookUrl;
        if (_cursor.isNull(_cursorIndexOfBookUrl)) {
          _tmpBookUrl = null;
        } else {
          _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
        }
        final String _tmpTocUrl;
        if (_cursor.isNull(_cursorIndexOfTocUrl)) {
          _tmpTocUrl = null;
        } else {
          _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpOriginName;
        if (_cursor.isNull(_cursorIndexOfOriginName)) {
          _tmpOriginName = null;
        } else {
          _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
        }
        final String _tmpCompareName;
        if (_cursor.isNull(_cursorIndexOfCompareName)) {
          _tmpCompareName = null;
        } else {
          _tmpCompareName = _cursor.getString(_cursorIndexOfCompareName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpKind;
        if (_cursor.isNull(_cursorIndexOfKind)) {
          _tmpKind = null;
        } else {
          _tmpKind = _cursor.getString(_cursorIndexOfKind);
        }
        final String _tmpCustomTag;
        if (_cursor.isNull(_cursorIndexOfCustomTag)) {
          _tmpCustomTag = null;
        } else {
          _tmpCustomTag = _cursor.getString(_cursorIndexOfCustomTag);
        }
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpCustomCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCustomCoverUrl)) {
          _tmpCustomCoverUrl = null;
        } else {
          _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
        }
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        final String _tmpCustomIntro;
        if (_cursor.isNull(_cursorIndexOfCustomIntro)) {
          _tmpCustomIntro = null;
        } else {
          _tmpCustomIntro = _cursor.getString(_cursorIndexOfCustomIntro);
        }
        final String _tmpCharset;
        if (_cursor.isNull(_cursorIndexOfCharset)) {
          _tmpCharset = null;
        } else {
          _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpGroupId;
        // Each returned book carries its full groupId, which may hold other bits besides the ones
        // asked for. Group 4 can return a book whose groupId is 6.
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        final String _tmpLatestChapterTitle;
        if (_cursor.isNull(_cursorIndexOfLatestChapterTitle)) {
          _tmpLatestChapterTitle = null;
        } else {
          _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
        }
        final long _tmpLatestChapterTime;
        _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
        final long _tmpLastCheckTime;
        _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
        final int _tmpLastCheckCount;
        _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
        final int _tmpTotalChapterNum;
        _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
        final String _tmpDurChapterTitle;
        if (_cursor.isNull(_cursorIndexOfDurChapterTitle)) {
          _tmpDurChapterTitle = null;
        } else {
          _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
        }
        final int _tmpDurChapterIndex;
        _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
        final int _tmpDurChapterParagraphIndex;
        _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
        final int _tmpDurChapterPos;
        _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
        final long _tmpDurChapterTime;
        _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
        final String _tmpWordCount;
        if (_cursor.isNull(_cursorIndexOfWordCount)) {
          _tmpWordCount = null;
        } else {
          _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
        }
        final boolean _tmpCanUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanUpdate);
        _tmpCanUpdate = _tmp != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpOriginOrder;
        _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
        final String _tmpVariable;
        if (_cursor.isNull(_cursorIndexOfVariable)) {
          _tmpVariable = null;
        } else {
          _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReadConfig)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReadConfig);
        }
        final Book.ReadConfig _tmpReadConfig;
        _tmpReadConfig = __converters.stringToReadConfig(_tmp_1);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        final long _tmpTotalWordCount;
        _tmpTotalWordCount = _cursor.getLong(_cursorIndexOfTotalWordCount);
        final long _tmpDurReadIndex;
        _tmpDurReadIndex = _cursor.getLong(_cursorIndexOfDurReadIndex);
        final int _tmpToppingState;
        _tmpToppingState = _cursor.getInt(_cursorIndexOfToppingState);
        final int _tmpLoadStatus;
        _tmpLoadStatus = _cursor.getInt(_cursorIndexOfLoadStatus);
        _item = new Book(_tmpBookId,_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpCompareName,_tmpName,_tmpAuthor,_tmpKind,_tmpCustomTag,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCustomIntro,_tmpCharset,_tmpType,_tmpGroupId,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterParagraphIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpVariable,_tmpReadConfig,_tmpSyncTime,_tmpTotalWordCount,_tmpDurReadIndex,_tmpToppingState,_tmpLoadStatus);
        // Books are appended in the order the cursor returns them; the query sets no ORDER BY.
        _result.add(_item);
      }
      // The result is an empty list, never null, when no book has a bit in common with group.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Book getLatest() {
    // LIMIT 1 after ORDER BY durChapterTime DESC keeps only the row with the highest time. When
    // two rows tie on durChapterTime, which one comes first is not fixed.
    final String _sql = "SELECT `books`.`bookId` AS `bookId`, `books`.`bookUrl` AS `bookUrl`, `books`.`tocUrl` AS `tocUrl`, `books`.`origin` AS `origin`, `books`.`originName` AS `originName`, `books`.`compareName` AS `compareName`, `books`.`name` AS `name`, `books`.`author` AS `author`, `books`.`kind` AS `kind`, `books`.`customTag` AS `customTag`, `books`.`coverUrl` AS `coverUrl`, `books`.`customCoverUrl` AS `customCoverUrl`, `books`.`intro` AS `intro`, `books`.`customIntro` AS `customIntro`, `books`.`charset` AS `charset`, `books`.`type` AS `type`, `books`.`groupId` AS `groupId`, `books`.`latestChapterTitle` AS `latestChapterTitle`, `books`.`latestChapterTime` AS `latestChapterTime`, `books`.`lastCheckTime` AS `lastCheckTime`, `books`.`lastCheckCount` AS `lastCheckCount`, `books`.`totalChapterNum` AS `totalChapterNum`, `books`.`durChapterTitle` AS `durChapterTitle`, `books`.`durChapterIndex` AS `durChapterIndex`, `books`.`durChapterParagraphIndex` AS `durChapterParagraphIndex`, `books`.`durChapterPos` AS `durChapterPos`, `books`.`durChapterTime` AS `durChapterTime`, `books`.`wordCount` AS `wordCount`, `books`.`canUpdate` AS `canUpdate`, `books`.`order` AS `order`, `books`.`originOrder` AS `originOrder`, `books`.`variable` AS `variable`, `books`.`readConfig` AS `readConfig`, `books`.`syncTime` AS `syncTime`, `books`.`totalWordCount` AS `totalWordCount`, `books`.`durReadIndex` AS `durReadIndex`, `books`.`isTopping` AS `isTopping`, `books`.`loadStatus` AS `loadStatus` FROM books where type & 8 > 0 ORDER BY durChapterTime DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Fixed indices again, since this SELECT lists its columns explicitly in insert order.
      final int _cursorIndexOfBookId = 0;
      final int _cursorIndexOfBookUrl = 1;
      final int _cursorIndexOfTocUrl = 2;
      final int _cursorIndexOfOrigin = 3;
      final int _cursorIndexOfOriginName = 4;
      final int _cursorIndexOfCompareName = 5;
      final int _cursorIndexOfName = 6;
      final int _cursorIndexOfAuthor = 7;
      final int _cursorIndexOfKind = 8;
      final int _cursorIndexOfCustomTag = 9;
      final int _cursorIndexOfCoverUrl = 10;
      final int _cursorIndexOfCustomCoverUrl = 11;
      final int _cursorIndexOfIntro = 12;
      final int _cursorIndexOfCustomIntro = 13;
      final int _cursorIndexOfCharset = 14;
      final int _cursorIndexOfType = 15;
      final int _cursorIndexOfGroupId = 16;
      final int _cursorIndexOfLatestChapterTitle = 17;
      final int _cursorIndexOfLatestChapterTime = 18;
      final int _cursorIndexOfLastCheckTime = 19;
      final int _cursorIndexOfLastCheckCount = 20;
      final int _cursorIndexOfTotalChapterNum = 21;
      final int _cursorIndexOfDurChapterTitle = 22;
      final int _cursorIndexOfDurChapterIndex = 23;
      final int _cursorIndexOfDurChapterParagraphIndex = 24;
      final int _cursorIndexOfDurChapterPos = 25;
      final int _cursorIndexOfDurChapterTime = 26;
      final int _cursorIndexOfWordCount = 27;
      final int _cursorIndexOfCanUpdate = 28;
      final int _cursorIndexOfOrder = 29;
      final int _cursorIndexOfOriginOrder = 30;
      final int _cursorIndexOfVariable = 31;
      final int _cursorIndexOfReadConfig = 32;
      final int _cursorIndexOfSyncTime = 33;
      final int _cursorIndexOfTotalWordCount = 34;
      final int _cursorIndexOfDurReadIndex = 35;
      final int _cursorIndexOfToppingState = 36;
      final int _cursorIndexOfLoadStatus = 37;
      final Book _result;
      // An empty result, from an empty table or from no row having bit 8, gives null.
      if(_cursor.moveToFirst()) {
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final String _tmpBookUrl;
        if (_cursor.isNull(_cursorIndexOfBookUrl)) {
          _tmpBookUrl = null;
        } else {
          _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
        }
        final String _tmpTocUrl;
        if (_cursor.isNull(_cursorIndexOfTocUrl)) {
          _tmpTocUrl = null;
        } else {
          _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpOriginName;
        if (_cursor.isNull(_cursorIndexOfOriginName)) {
          _tmpOriginName = null;
        } else {
          _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
        }
        final String _tmpCompareName;
        if (_cursor.isNull(_cursorIndexOfCompareName)) {
          _tmpCompareName = null;
        } else {
          _tmpCompareName = _cursor.getString(_cursorIndexOfCompareName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpKind;
        if (_cursor.isNull(_cursorIndexOfKind)) {
          _tmpKind = null;
        } else {
          _tmpKind = _cursor.getString(_cursorIndexOfKind);
        }
        final String _tmpCustomTag;
        if (_cursor.isNull(_cursorIndexOfCustomTag)) {
          _tmpCustomTag = null;
        } else {
          _tmpCustomTag = _cursor.getString(_cursorIndexOfCustomTag);
        }
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpCustomCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCustomCoverUrl)) {
          _tmpCustomCoverUrl = null;
        } else {
          _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
        }
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        final String _tmpCustomIntro;
        if (_cursor.isNull(_cursorIndexOfCustomIntro)) {
          _tmpCustomIntro = null;
        } else {
          _tmpCustomIntro = _cursor.getString(_cursorIndexOfCustomIntro);
        }
        final String _tmpCharset;
        if (_cursor.isNull(_cursorIndexOfCharset)) {
          _tmpCharset = null;
        } else {
          _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpGroupId;
        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        final String _tmpLatestChapterTitle;
        if (_cursor.isNull(_cursorIndexOfLatestChapterTitle)) {
          _tmpLatestChapterTitle = null;
        } else {
          _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
        }
        final long _tmpLatestChapterTime;
        _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
        final long _tmpLastCheckTime;
        _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
        final int _tmpLastCheckCount;
        _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
        final int _tmpTotalChapterNum;
        _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
        final String _tmpDurChapterTitle;
        if (_cursor.isNull(_cursorIndexOfDurChapterTitle)) {
          _tmpDurChapterTitle = null;
        } else {
          _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
        }
        final int _tmpDurChapterIndex;
        _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
        final int _tmpDurChapterParagraphIndex;
        _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
        final int _tmpDurChapterPos;
        _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
        final long _tmpDurChapterTime;
        // durChapterTime is the value the query sorted on, so the returned book holds the maximum
        // of it among the filtered rows.
        _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
        final String _tmpWordCount;
        if (_cursor.isNull(_cursorIndexOfWordCount)) {
          _tmpWordCount = null;
        } else {
          _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
        }
        final boolean _tmpCanUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanUpdate);
        _tmpCanUpdate = _tmp != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpOriginOrder;
        _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
        final String _tmpVariable;
        if (_cursor.isNull(_cursorIndexOfVariable)) {
          _tmpVariable = null;
        } else {
          _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReadConfig)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReadConfig);
        }
        final Book.ReadConfig _tmpReadConfig;
        _tmpReadConfig = __converters.stringToReadConfig(_tmp_1);
        final long _tmpSyncTime;
        _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
        final long _tmpTotalWordCount;
        _tmpTotalWordCount = _cursor.getLong(_cursorIndexOfTotalWordCount);
        final long _tmpDurReadIndex;
        _tmpDurReadIndex = _cursor.getLong(_cursorIndexOfDurReadIndex);
        final int _tmpToppingState;
        _tmpToppingState = _cursor.getInt(_cursorIndexOfToppingState);
        final int _tmpLoadStatus;
        _tmpLoadStatus = _cursor.getInt(_cursorIndexOfLoadStatus);
        _result = new Book(_tmpBookId,_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpCompareName,_tmpName,_tmpAuthor,_tmpKind,_tmpCustomTag,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCustomIntro,_tmpCharset,_tmpType,_tmpGroupId,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterParagraphIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpVariable,_tmpReadConfig,_tmpSyncTime,_tmpTotalWordCount,_tmpDurReadIndex,_tmpToppingState,_tmpLoadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Freed on every path. The method opens no transaction, so there is nothing to roll back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Boolean existsByTitle(String title) {
    final String _sql = "select 1 from books where compareName = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // title fills the only placeholder. A title that matches name but differs from compareName is
    // reported as absent.
    _statement.bindString(_argIndex, title);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        // With select 1, a found row is always 1, so the only possible outcomes are TRUE or null.
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<Book>> observeAll() {
    // The leading newline and spaces in the text do not change the query. Only the SELECT and its
    // two bit tests matter, joined by OR, so one matching bit is enough.
    final String _sql = "\n"
            + "        SELECT `books`.`bookId` AS `bookId`, `books`.`bookUrl` AS `bookUrl`, `books`.`tocUrl` AS `tocUrl`, `books`.`origin` AS `origin`, `books`.`originName` AS `originName`, `books`.`compareName` AS `compareName`, `books`.`name` AS `name`, `books`.`author` AS `author`, `books`.`kind` AS `kind`, `books`.`customTag` AS `customTag`, `books`.`coverUrl` AS `coverUrl`, `books`.`customCoverUrl` AS `customCoverUrl`, `books`.`intro` AS `intro`, `books`.`customIntro` AS `customIntro`, `books`.`charset` AS `charset`, `books`.`type` AS `type`, `books`.`groupId` AS `groupId`, `books`.`latestChapterTitle` AS `latestChapterTitle`, `books`.`latestChapterTime` AS `latestChapterTime`, `books`.`lastCheckTime` AS `lastCheckTime`, `books`.`lastCheckCount` AS `lastCheckCount`, `books`.`totalChapterNum` AS `totalChapterNum`, `books`.`durChapterTitle` AS `durChapterTitle`, `books`.`durChapterIndex` AS `durChapterIndex`, `books`.`durChapterParagraphIndex` AS `durChapterParagraphIndex`, `books`.`durChapterPos` AS `durChapterPos`, `books`.`durChapterTime` AS `durChapterTime`, `books`.`wordCount` AS `wordCount`, `books`.`canUpdate` AS `canUpdate`, `books`.`order` AS `order`, `books`.`originOrder` AS `originOrder`, `books`.`variable` AS `variable`, `books`.`readConfig` AS `readConfig`, `books`.`syncTime` AS `syncTime`, `books`.`totalWordCount` AS `totalWordCount`, `books`.`durReadIndex` AS `durReadIndex`, `books`.`isTopping` AS `isTopping`, `books`.`loadStatus` AS `loadStatus` FROM books\n"
            + "        WHERE (type & 256 > 0) OR (type & 1024 > 0)\n"
            + "        ";
    // The query object is acquired once, when the Flow is built, and is shared by every re-run of
    // call below. It has to outlive all of them, which is why call never releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow takes the database, false to run each query outside a transaction, the table
    // names whose changes trigger a new query, and the callable that reads the rows. Because only
    // books is listed, changes to other tables never cause a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"books"}, new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        // Each run opens a fresh cursor from the same bound query. A cursor from an earlier run is
        // never reused, because that cursor was closed when its run ended.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Fixed indices, valid because the SELECT above lists the columns in this order.
          final int _cursorIndexOfBookId = 0;
          final int _cursorIndexOfBookUrl = 1;
          final int _cursorIndexOfTocUrl = 2;
          final int _cursorIndexOfOrigin = 3;
          final int _cursorIndexOfOriginName = 4;
          final int _cursorIndexOfCompareName = 5;
          final int _cursorIndexOfName = 6;
          final int _cursorIndexOfAuthor = 7;
          final int _cursorIndexOfKind = 8;
          final int _cursorIndexOfCustomTag = 9;
          final int _cursorIndexOfCoverUrl = 10;
          final int _cursorIndexOfCustomCoverUrl = 11;
          final int _cursorIndexOfIntro = 12;
          final int _cursorIndexOfCustomIntro = 13;
          final int _cursorIndexOfCharset = 14;
          final int _cursorIndexOfType = 15;
          final int _cursorIndexOfGroupId = 16;
          final int _cursorIndexOfLatestChapterTitle = 17;
          final int _cursorIndexOfLatestChapterTime = 18;
          final int _cursorIndexOfLastCheckTime = 19;
          final int _cursorIndexOfLastCheckCount = 20;
          final int _cursorIndexOfTotalChapterNum = 21;
          final int _cursorIndexOfDurChapterTitle = 22;
          final int _cursorIndexOfDurChapterIndex = 23;
          final int _cursorIndexOfDurChapterParagraphIndex = 24;
          final int _cursorIndexOfDurChapterPos = 25;
          final int _cursorIndexOfDurChapterTime = 26;
          final int _cursorIndexOfWordCount = 27;
          final int _cursorIndexOfCanUpdate = 28;
          final int _cursorIndexOfOrder = 29;
          final int _cursorIndexOfOriginOrder = 30;
          final int _cursorIndexOfVariable = 31;
          final int _cursorIndexOfReadConfig = 32;
          final int _cursorIndexOfSyncTime = 33;
          final int _cursorIndexOfTotalWordCount = 34;
          final int _cursorIndexOfDurReadIndex = 35;
          final int _cursorIndexOfToppingState = 36;
          final int _cursorIndexOfLoadStatus = 37;
          // A new list is built on every run, so each emission is a separate list object sized for
          // that run's rows.
          final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Book _item;
            final long _tmpBookId;
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpBookUrl;
            if (_cursor.isNull(_cursorIndexOfBookUrl)) {
              _tmpBookUrl = null;
            } else {
              _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
            }
            final String _tmpTocUrl;
            if (_cursor.isNull(_cursorIndexOfTocUrl)) {
              _tmpTocUrl = null;
            } else {
              _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
            }
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final String _tmpOriginName;
            if (_cursor.isNull(_cursorIndexOfOriginName)) {
              _tmpOriginName = null;
            } else {
              _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
            }
            final String _tmpCompareName;
            if (_cursor.isNull(_cursorIndexOfCompareName)) {
              _tmpCompareName = null;
            } else {
              _tmpCompareName = _cursor.getString(_cursorIndexOfCompareName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            final String _tmpKind;
            if (_cursor.isNull(_cursorIndexOfKind)) {
              _tmpKind = null;
            } else {
              _tmpKind = _cursor.getString(_cursorIndexOfKind);
            }
            final String _tmpCustomTag;
            if (_cursor.isNull(_cursorIndexOfCustomTag)) {
              _tmpCustomTag = null;
            } else {
              _tmpCustomTag = _cursor.getString(_cursorIndexOfCustomTag);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpCustomCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCustomCoverUrl)) {
              _tmpCustomCoverUrl = null;
            } else {
              _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
            }
            final String _tmpIntro;
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _tmpIntro = null;
            } else {
              _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            final String _tmpCustomIntro;
            if (_cursor.isNull(_cursorIndexOfCustomIntro)) {
              _tmpCustomIntro = null;
            } else {
              _tmpCustomIntro = _cursor.getString(_cursorIndexOfCustomIntro);
            }
            final String _tmpCharset;
            if (_cursor.isNull(_cursorIndexOfCharset)) {
              _tmpCharset = null;
            } else {
              _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpLatestChapterTitle;
            if (_cursor.isNull(_cursorIndexOfLatestChapterTitle)) {
              _tmpLatestChapterTitle = null;
            } else {
              _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
            }
            final long _tmpLatestChapterTime;
            _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
            final long _tmpLastCheckTime;
            _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
            final int _tmpLastCheckCount;
            _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
            final int _tmpTotalChapterNum;
            _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
            final String _tmpDurChapterTitle;
            if (_cursor.isNull(_cursorIndexOfDurChapterTitle)) {
              _tmpDurChapterTitle = null;
            } else {
              _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
            }
            final int _tmpDurChapterIndex;
            _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
            final int _tmpDurChapterParagraphIndex;
            _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
            final int _tmpDurChapterPos;
            _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
            final long _tmpDurChapterTime;
            _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
            final String _tmpWordCount;
            if (_cursor.isNull(_cursorIndexOfWordCount)) {
              _tmpWordCount = null;
            } else {
              _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
            }
            final boolean _tmpCanUpdate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanUpdate);
            _tmpCanUpdate = _tmp != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final int _tmpOriginOrder;
            _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
            final String _tmpVariable;
            if (_cursor.isNull(_cursorIndexOfVariable)) {
              _tmpVariable = null;
            } else {
              _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReadConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfReadConfig);
            }
            final Book.ReadConfig _tmpReadConfig;
            _tmpReadConfig = __converters.stringToReadConfig(_tmp_1);
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            final long _tmpTotalWordCount;
            _tmpTotalWordCount = _cursor.getLong(_cursorIndexOfTotalWordCount);
            final long _tmpDurReadIndex;
            _tmpDurReadIndex = _cursor.getLong(_cursorIndexOfDurReadIndex);
            final int _tmpToppingState;
            _tmpToppingState = _cursor.getInt(_cursorIndexOfToppingState);
            final int _tmpLoadStatus;
            _tmpLoadStatus = _cursor.getInt(_cursorIndexOfLoadStatus);
            _item = new Book(_tmpBookId,_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpCompareName,_tmpName,_tmpAuthor,_tmpKind,_tmpCustomTag,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCustomIntro,_tmpCharset,_tmpType,_tmpGroupId,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterParagraphIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpVariable,_tmpReadConfig,_tmpSyncTime,_tmpTotalWordCount,_tmpDurReadIndex,_tmpToppingState,_tmpLoadStatus);
            _result.add(_item);
          }
          // Each emitted list is the complete current result, not a list of changes since the
          // previous emission.
          return _result;
        } finally {
          // Only the cursor closes here; the query stays bound for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared query once the callable is garbage collected, after the Flow can no
        // longer run it. When that happens depends on the garbage collector, so the pooled query
        // may return to the pool late.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<Book>> observeById(final long group) {
    final String _sql = "SELECT * FROM books WHERE  groupId = (?) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // group is bound once, when the Flow is built, so every re-run searches for the same value.
    // Watching a different group needs a new Flow.
    _statement.bindLong(_argIndex, group);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"books"}, new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Name lookups run again on every emission, because each run works on its own new
          // cursor.
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
          final int _cursorIndexOfTocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tocUrl");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
          final int _cursorIndexOfCompareName = CursorUtil.getColumnIndexOrThrow(_cursor, "compareName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfCustomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "customTag");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfCustomCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "customCoverUrl");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
          final int _cursorIndexOfCustomIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "customIntro");
          final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfLatestChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTitle");
          final int _cursorIndexOfLatestChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTime");
          final int _cursorIndexOfLastCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckTime");
          final int _cursorIndexOfLastCheckCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckCount");
          final int _cursorIndexOfTotalChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapterNum");
          final int _cursorIndexOfDurChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTitle");
          final int _cursorIndexOfDurChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterIndex");
          final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
          final int _cursorIndexOfDurChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterPos");
          final int _cursorIndexOfDurChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTime");
          final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
          final int _cursorIndexOfCanUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "canUpdate");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfOriginOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "originOrder");
          final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
          final int _cursorIndexOfReadConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "readConfig");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          final int _cursorIndexOfTotalWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWordCount");
          final int _cursorIndexOfDurReadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durReadIndex");
          final int _cursorIndexOfToppingState = CursorUtil.getColumnIndexOrThrow(_cursor, "isTopping");
          final int _cursorIndexOfLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loadStatus");
          final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Book _item;
            final long _tmpBookId;
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpBookUrl;
            if (_cursor.isNull(_cursorIndexOfBookUrl)) {
              _tmpBookUrl = null;
            } else {
              _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
            }
            final String _tmpTocUrl;
            if (_cursor.isNull(_cursorIndexOfTocUrl)) {
              _tmpTocUrl = null;
            } else {
              _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
            }
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final String _tmpOriginName;
            if (_cursor.isNull(_cursorIndexOfOriginName)) {
              _tmpOriginName = null;
            } else {
              _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
            }
            final String _tmpCompareName;
            if (_cursor.isNull(_cursorIndexOfCompareName)) {
              _tmpCompareName = null;
            } else {
              _tmpCompareName = _cursor.getString(_cursorIndexOfCompareName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            final String _tmpKind;
            if (_cursor.isNull(_cursorIndexOfKind)) {
              _tmpKind = null;
            } else {
              _tmpKind = _cursor.getString(_cursorIndexOfKind);
            }
            final String _tmpCustomTag;
            if (_cursor.isNull(_cursorIndexOfCustomTag)) {
              _tmpCustomTag = null;
            } else {
              _tmpCustomTag = _cursor.getString(_cursorIndexOfCustomTag);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpCustomCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCustomCoverUrl)) {
              _tmpCustomCoverUrl = null;
            } else {
              _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
            }
            final String _tmpIntro;
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _tmpIntro = null;
            } else {
              _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            final String _tmpCustomIntro;
            if (_cursor.isNull(_cursorIndexOfCustomIntro)) {
              _tmpCustomIntro = null;
            } else {
              _tmpCustomIntro = _cursor.getString(_cursorIndexOfCustomIntro);
            }
            final String _tmpCharset;
            if (_cursor.isNull(_cursorIndexOfCharset)) {
              _tmpCharset = null;
            } else {
              _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpGroupId;
            // Every returned book has groupId equal to the requested value, since the query
            // requires exact equality.
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpLatestChapterTitle;
            if (_cursor.isNull(_cursorIndexOfLatestChapterTitle)) {
              _tmpLatestChapterTitle = null;
            } else {
              _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
            }
            final long _tmpLatestChapterTime;
            _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
            final long _tmpLastCheckTime;
            _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
            final int _tmpLastCheckCount;
            _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
            final int _tmpTotalChapterNum;
            _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
            final String _tmpDurChapterTitle;
            if (_cursor.isNull(_cursorIndexOfDurChapterTitle)) {
              _tmpDurChapterTitle = null;
            } else {
              _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
            }
            final int _tmpDurChapterIndex;
            _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
            final int _tmpDurChapterParagraphIndex;
            _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
            final int _tmpDurChapterPos;
            _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
            final long _tmpDurChapterTime;
            _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
            final String _tmpWordCount;
            if (_cursor.isNull(_cursorIndexOfWordCount)) {
              _tmpWordCount = null;
            } else {
              _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
            }
            final boolean _tmpCanUpdate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanUpdate);
            _tmpCanUpdate = _tmp != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final int _tmpOriginOrder;
            _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
            final String _tmpVariable;
            if (_cursor.isNull(_cursorIndexOfVariable)) {
              _tmpVariable = null;
            } else {
              _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReadConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfReadConfig);
            }
            final Book.ReadConfig _tmpReadConfig;
            _tmpReadConfig = __converters.stringToReadConfig(_tmp_1);
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            final long _tmpTotalWordCount;
            _tmpTotalWordCount = _cursor.getLong(_cursorIndexOfTotalWordCount);
            final long _tmpDurReadIndex;
            _tmpDurReadIndex = _cursor.getLong(_cursorIndexOfDurReadIndex);
            final int _tmpToppingState;
            _tmpToppingState = _cursor.getInt(_cursorIndexOfToppingState);
            final int _tmpLoadStatus;
            _tmpLoadStatus = _cursor.getInt(_cursorIndexOfLoadStatus);
            _item = new Book(_tmpBookId,_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpCompareName,_tmpName,_tmpAuthor,_tmpKind,_tmpCustomTag,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCustomIntro,_tmpCharset,_tmpType,_tmpGroupId,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterParagraphIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpVariable,_tmpReadConfig,_tmpSyncTime,_tmpTotalWordCount,_tmpDurReadIndex,_tmpToppingState,_tmpLoadStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes after each run while the bound query remains for the next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same deferred release as in observeAll. The query stays bound to group until the
        // callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<Book>> observeSearch(final String key) {
    final String _sql = "SELECT * FROM books WHERE name like '%'||?||'%' or author like '%'||?||'%'";
    // Two placeholders, one for each LIKE, so key is bound twice, at 1 and at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The characters % and _ inside key keep their LIKE meaning, because there is no ESCAPE
    // clause. Key '_' matches any name or author of at least one character.
    _statement.bindString(_argIndex, key);
    _argIndex = 2;
    // An empty key gives the pattern '%%', which matches every row whose name or author is not
    // NULL.
    _statement.bindString(_argIndex, key);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"books"}, new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
          final int _cursorIndexOfTocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tocUrl");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
          final int _cursorIndexOfCompareName = CursorUtil.getColumnIndexOrThrow(_cursor, "compareName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfCustomTag = CursorUtil.getColumnIndexOrThrow(_cursor, "customTag");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfCustomCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "customCoverUrl");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
          final int _cursorIndexOfCustomIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "customIntro");
          final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfLatestChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTitle");
          final int _cursorIndexOfLatestChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTime");
          final int _cursorIndexOfLastCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckTime");
          final int _cursorIndexOfLastCheckCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckCount");
          final int _cursorIndexOfTotalChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapterNum");
          final int _cursorIndexOfDurChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTitle");
          final int _cursorIndexOfDurChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterIndex");
          final int _cursorIndexOfDurChapterParagraphIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterParagraphIndex");
          final int _cursorIndexOfDurChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterPos");
          final int _cursorIndexOfDurChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTime");
          final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
          final int _cursorIndexOfCanUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "canUpdate");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfOriginOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "originOrder");
          final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
          final int _cursorIndexOfReadConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "readConfig");
          final int _cursorIndexOfSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTime");
          final int _cursorIndexOfTotalWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWordCount");
          final int _cursorIndexOfDurReadIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durReadIndex");
          final int _cursorIndexOfToppingState = CursorUtil.getColumnIndexOrThrow(_cursor, "isTopping");
          final int _cursorIndexOfLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loadStatus");
          // A book matching on both name and author appears once, because OR filters rows; it does
          // not join them.
          final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Book _item;
            final long _tmpBookId;
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpBookUrl;
            if (_cursor.isNull(_cursorIndexOfBookUrl)) {
              _tmpBookUrl = null;
            } else {
              _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
            }
            final String _tmpTocUrl;
            if (_cursor.isNull(_cursorIndexOfTocUrl)) {
              _tmpTocUrl = null;
            } else {
              _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
            }
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final String _tmpOriginName;
            if (_cursor.isNull(_cursorIndexOfOriginName)) {
              _tmpOriginName = null;
            } else {
              _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
            }
            final String _tmpCompareName;
            if (_cursor.isNull(_cursorIndexOfCompareName)) {
              _tmpCompareName = null;
            } else {
              _tmpCompareName = _cursor.getString(_cursorIndexOfCompareName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            final String _tmpKind;
            if (_cursor.isNull(_cursorIndexOfKind)) {
              _tmpKind = null;
            } else {
              _tmpKind = _cursor.getString(_cursorIndexOfKind);
            }
            final String _tmpCustomTag;
            if (_cursor.isNull(_cursorIndexOfCustomTag)) {
              _tmpCustomTag = null;
            } else {
              _tmpCustomTag = _cursor.getString(_cursorIndexOfCustomTag);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpCustomCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCustomCoverUrl)) {
              _tmpCustomCoverUrl = null;
            } else {
              _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
            }
            final String _tmpIntro;
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _tmpIntro = null;
            } else {
              _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            final String _tmpCustomIntro;
            if (_cursor.isNull(_cursorIndexOfCustomIntro)) {
              _tmpCustomIntro = null;
            } else {
              _tmpCustomIntro = _cursor.getString(_cursorIndexOfCustomIntro);
            }
            final String _tmpCharset;
            if (_cursor.isNull(_cursorIndexOfCharset)) {
              _tmpCharset = null;
            } else {
              _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final String _tmpLatestChapterTitle;
            if (_cursor.isNull(_cursorIndexOfLatestChapterTitle)) {
              _tmpLatestChapterTitle = null;
            } else {
              _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
            }
            final long _tmpLatestChapterTime;
            _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
            final long _tmpLastCheckTime;
            _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
            final int _tmpLastCheckCount;
            _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
            final int _tmpTotalChapterNum;
            _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
            final String _tmpDurChapterTitle;
            if (_cursor.isNull(_cursorIndexOfDurChapterTitle)) {
              _tmpDurChapterTitle = null;
            } else {
              _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
            }
            final int _tmpDurChapterIndex;
            _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
            final int _tmpDurChapterParagraphIndex;
            _tmpDurChapterParagraphIndex = _cursor.getInt(_cursorIndexOfDurChapterParagraphIndex);
            final int _tmpDurChapterPos;
            _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
            final long _tmpDurChapterTime;
            _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
            final String _tmpWordCount;
            if (_cursor.isNull(_cursorIndexOfWordCount)) {
              _tmpWordCount = null;
            } else {
              _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
            }
            final boolean _tmpCanUpdate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanUpdate);
            _tmpCanUpdate = _tmp != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final int _tmpOriginOrder;
            _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
            final String _tmpVariable;
            if (_cursor.isNull(_cursorIndexOfVariable)) {
              _tmpVariable = null;
            } else {
              _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReadConfig)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfReadConfig);
            }
            final Book.ReadConfig _tmpReadConfig;
            _tmpReadConfig = __converters.stringToReadConfig(_tmp_1);
            final long _tmpSyncTime;
            _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
            final long _tmpTotalWordCount;
            _tmpTotalWordCount = _cursor.getLong(_cursorIndexOfTotalWordCount);
            final long _tmpDurReadIndex;
            _tmpDurReadIndex = _cursor.getLong(_cursorIndexOfDurReadIndex);
            final int _tmpToppingState;
            _tmpToppingState = _cursor.getInt(_cursorIndexOfToppingState);
            final int _tmpLoadStatus;
            _tmpLoadStatus = _cursor.getInt(_cursorIndexOfLoadStatus);
            _item = new Book(_tmpBookId,_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpCompareName,_tmpName,_tmpAuthor,_tmpKind,_tmpCustomTag,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCustomIntro,_tmpCharset,_tmpType,_tmpGroupId,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterParagraphIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpVariable,_tmpReadConfig,_tmpSyncTime,_tmpTotalWordCount,_tmpDurReadIndex,_tmpToppingState,_tmpLoadStatus);
            _result.add(_item);
          }
          // The search result is re-emitted whole after each change to books, even when the change
          // touched no matching row.
          return _result;
        } finally {
          // Only the cursor is freed here; the query with key bound twice stays for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released when the callable is garbage collected. Until then, the pooled
        // query with key bound in it is held.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> observeShelf() {
    final String _sql = "SELECT COUNT(*) FROM books";
    // Acquired once with zero arguments and reused by every run of call below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"books"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final int _tmp;
            // Read with getInt, so the count is held as a 32-bit int.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released with the callable, as in the other Flow methods, never from call itself.
        _statement.release();
      }
    });
  }

  @Override
  public Boolean existsByOrigin(String origin) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select 1 from books where origin = ? ", 1);
    // Placeholder 1 takes origin; the query was acquired for one argument, matching its single ?.
    _statement.bindString(1, origin);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The ternaries read as follows: no first row gives null, a NULL in column 0 gives null, and
      // otherwise the integer is compared with 0. With the literal 1 selected, a match gives TRUE.
      return _cursor.moveToFirst() ? (_cursor.isNull(0) ? null : _cursor.getInt(0) != 0) : null;
    } finally {
      // The cursor closes and the query returns to the pool even if reading column 0 throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is compiled on each call through __db, not kept in a field like the shared
    // statements above.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM books WHERE bookId = ?");
    // Bound before the transaction starts; binding does not touch the table.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, 0 or more. That count is dropped
      // here, so the caller cannot tell whether a row existed.
      _stmt.executeUpdateDelete();
      // Skipped if the delete throws, in which case endTransaction rolls back and the row stays.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The group is the group id as text; the rows are those observeById reads for that group.
  @Override
  public Flow<List<Book>> observeByGroup(String group) {
    // Long.parseLong throws NumberFormatException for text that is not a decimal long, such as
    // '4a' or 'x', and for null, before any Flow exists. '4' gives the same Flow as
    // observeById(4).
    return observeById(Long.parseLong(group));
  }
}
