/*
 * Implements the abstract database on top of Room: it creates, drops, validates, tracks and clears
 * the five tables, and hands out DAO objects that are created on first use. createOpenHelper plugs
 * a RoomOpenHelper delegate into the SQLite helper. On a fresh file createAllTables builds the
 * schema and stores the identity hash. On upgrade the AppDatabase migrations or dropAllTables run,
 * then onValidateSchema compares every table with its expected layout. onOpen keeps the connection
 * and starts invalidation tracking over the tables named in createInvalidationTracker. The DDL
 * strings, the validation columns and the migrations describe the same schema and must change
 * together.
 */
package net.evnotec.tools.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // The DAO fields are volatile so the double-checked getters below publish a fully built DAO to
  // other threads; each stays null until its getter is first called.
  public volatile BookDao _bookDao;

  public volatile CourseStudyRecordDao _courseStudyRecordDao;

  public volatile XmlyPlayHistoryDao _xmlyPlayHistoryDao;

  public volatile ForumBrowseHistoryDao _forumBrowseHistoryDao;

  public volatile BookMarkDao _bookMarkDao;

  // Called by Room while the database is set up. It returns the helper whose callbacks create,
  // upgrade, validate and open the file named in the configuration.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 4 must equal the @Database version; RoomOpenHelper compares it with
    // the file's stored version to decide between create, upgrade and plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // bookId is the primary key. The unique index on the next line also stops two rows from
        // sharing a book_name, so a REPLACE insert with a known name but a new bookId removes the
        // older row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`bookId` TEXT NOT NULL, `book_name` TEXT, `total_size` INTEGER, `last_read_position` INTEGER DEFAULT 0, `last_utterance_id` TEXT, `last_read` INTEGER DEFAULT 0, `create_time` INTEGER, PRIMARY KEY(`bookId`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_books_book_name` ON `books` (`book_name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `study_record` (`classId` INTEGER NOT NULL, `class_name` TEXT, `course_name` TEXT, `last_study_time` INTEGER, `ordering` INTEGER, `last_position` INTEGER, `notebook` TEXT, PRIMARY KEY(`classId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `xmly_play_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_type` INTEGER NOT NULL, `break_second` INTEGER NOT NULL, `play_begin_at` INTEGER NOT NULL, `play_end_at` INTEGER NOT NULL, `data_id` TEXT NOT NULL, `album_title` TEXT, `track_id` INTEGER NOT NULL, `track_title` TEXT, `track_duration` INTEGER NOT NULL, `radio_name` TEXT, `program_name` TEXT, `cover_url_small` TEXT, `cover_url_middle` TEXT, `cover_url_large` TEXT, `upload_cloud_flag` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_xmly_play_history_data_id` ON `xmly_play_history` (`data_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `forum_browse_history` (`browse_id` TEXT NOT NULL, `tid` TEXT, `forum_id` TEXT, `subject` TEXT, `username` TEXT, `browse_page` INTEGER NOT NULL, `browse_position` INTEGER NOT NULL, `browse_time` INTEGER NOT NULL, PRIMARY KEY(`browse_id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_forum_browse_history_browse_id` ON `forum_browse_history` (`browse_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_name` TEXT, `book_id` TEXT, `mark_text` TEXT, `page_no` INTEGER, `read_position` INTEGER DEFAULT 0, `last_utterance_id` TEXT, `create_time` INTEGER)");
        // room_master_table stores the schema identity hash. Room reads it on open and compares it
        // with the hash passed to RoomOpenHelper below, so both literals must stay identical.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2599ce689823349d17db15e7672bbc7c')");
      }

      // Runs when the destructive fallback applies. It removes all five tables so createAllTables
      // can rebuild them empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `books`");
        _db.execSQL("DROP TABLE IF EXISTS `study_record`");
        _db.execSQL("DROP TABLE IF EXISTS `xmly_play_history`");
        _db.execSQL("DROP TABLE IF EXISTS `forum_browse_history`");
        _db.execSQL("DROP TABLE IF EXISTS `bookmark`");
        // mCallbacks holds the callbacks registered on the builder and may be null when none were
        // added, as in createDatabase, hence the guard here and in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks are told only after every table has been dropped.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a newly created file, so callbacks see the complete empty
      // schema.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker is prepared before user callbacks
        // run, so any query they issue goes through a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops any FTS sync triggers before migrations run. No table here is an FTS table, so the
      // call finds nothing to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: there are no FTS triggers to recreate after migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations. It builds the expected TableInfo for each table, reads the actual
      // one from the file and compares their columns, foreign keys and indices. The first mismatch
      // returns a failed result whose message shows the expected and found layouts, and Room then
      // refuses to open the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Map capacities equal the column counts, for example 7 for books.
        final HashMap<String, TableInfo.Column> _columnsBooks = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, declared type, NOT NULL flag, primary-key position (1 = first
        // key column, 0 = not a key), default value as SQL text and origin. bookId is therefore a
        // non-null TEXT key column with no default.
        _columnsBooks.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("book_name", new TableInfo.Column("book_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("total_size", new TableInfo.Column("total_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" must match DEFAULT 0 in the books DDL; a migration that leaves out the
        // default would fail validation here.
        _columnsBooks.put("last_read_position", new TableInfo.Column("last_read_position", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("last_utterance_id", new TableInfo.Column("last_utterance_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("last_read", new TableInfo.Column("last_read", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBooks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBooks = new HashSet<TableInfo.Index>(1);
        // The second argument marks the index unique, matching CREATE UNIQUE INDEX in
        // createAllTables.
        _indicesBooks.add(new TableInfo.Index("index_books_book_name", true, Arrays.asList("book_name")));
        final TableInfo _infoBooks = new TableInfo("books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
        final TableInfo _existingBooks = TableInfo.read(_db, "books");
        // TableInfo.read reflects what the file really contains, so a column added by hand without
        // updating this map would also count as a mismatch.
        if (! _infoBooks.equals(_existingBooks)) {
          return new RoomOpenHelper.ValidationResult(false, "books(net.evnotec.tools.read.vo.Book).\n"
                  + " Expected:\n" + _infoBooks + "\n"
                  + " Found:\n" + _existingBooks);
        }
        final HashMap<String, TableInfo.Column> _columnsStudyRecord = new HashMap<String, TableInfo.Column>(7);
        _columnsStudyRecord.put("classId", new TableInfo.Column("classId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("course_name", new TableInfo.Column("course_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("last_study_time", new TableInfo.Column("last_study_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("ordering", new TableInfo.Column("ordering", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("last_position", new TableInfo.Column("last_position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("notebook", new TableInfo.Column("notebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudyRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudyRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudyRecord = new TableInfo("study_record", _columnsStudyRecord, _foreignKeysStudyRecord, _indicesStudyRecord);
        final TableInfo _existingStudyRecord = TableInfo.read(_db, "study_record");
        if (! _infoStudyRecord.equals(_existingStudyRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "study_record(net.evnotec.tools.vo.CourseStudyRecord).\n"
                  + " Expected:\n" + _infoStudyRecord + "\n"
                  + " Found:\n" + _existingStudyRecord);
        }
        // The ten NOT NULL flags here mirror both createAllTables and MIGRATION_1_2; a change in
        // either place alone breaks validation.
        final HashMap<String, TableInfo.Column> _columnsXmlyPlayHistory = new HashMap<String, TableInfo.Column>(16);
        _columnsXmlyPlayHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("break_second", new TableInfo.Column("break_second", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("play_begin_at", new TableInfo.Column("play_begin_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("play_end_at", new TableInfo.Column("play_end_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("album_title", new TableInfo.Column("album_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("track_title", new TableInfo.Column("track_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("track_duration", new TableInfo.Column("track_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("radio_name", new TableInfo.Column("radio_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("program_name", new TableInfo.Column("program_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("cover_url_small", new TableInfo.Column("cover_url_small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("cover_url_middle", new TableInfo.Column("cover_url_middle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("cover_url_large", new TableInfo.Column("cover_url_large", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXmlyPlayHistory.put("upload_cloud_flag", new TableInfo.Column("upload_cloud_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysXmlyPlayHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesXmlyPlayHistory = new HashSet<TableInfo.Index>(1);
        _indicesXmlyPlayHistory.add(new TableInfo.Index("index_xmly_play_history_data_id", true, Arrays.asList("data_id")));
        final TableInfo _infoXmlyPlayHistory = new TableInfo("xmly_play_history", _columnsXmlyPlayHistory, _foreignKeysXmlyPlayHistory, _indicesXmlyPlayHistory);
        final TableInfo _existingXmlyPlayHistory = TableInfo.read(_db, "xmly_play_history");
        if (! _infoXmlyPlayHistory.equals(_existingXmlyPlayHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "xmly_play_history(net.evnotec.tools.vo.XmlyPlayHistory).\n"
                  + " Expected:\n" + _infoXmlyPlayHistory + "\n"
                  + " Found:\n" + _existingXmlyPlayHistory);
        }
        // The primary key and the unique index are both on browse_id, and both are checked, as the
        // DDL declares them.
        final HashMap<String, TableInfo.Column> _columnsForumBrowseHistory = new HashMap<String, TableInfo.Column>(8);
        _columnsForumBrowseHistory.put("browse_id", new TableInfo.Column("browse_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("forum_id", new TableInfo.Column("forum_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("browse_page", new TableInfo.Column("browse_page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("browse_position", new TableInfo.Column("browse_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("browse_time", new TableInfo.Column("browse_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForumBrowseHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForumBrowseHistory = new HashSet<TableInfo.Index>(1);
        _indicesForumBrowseHistory.add(new TableInfo.Index("index_forum_browse_history_browse_id", true, Arrays.asList("browse_id")));
        final TableInfo _infoForumBrowseHistory = new TableInfo("forum_browse_history", _columnsForumBrowseHistory, _foreignKeysForumBrowseHistory, _indicesForumBrowseHistory);
        final TableInfo _existingForumBrowseHistory = TableInfo.read(_db, "forum_browse_history");
        if (! _infoForumBrowseHistory.equals(_existingForumBrowseHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "forum_browse_history(net.evnotec.tools.vo.ForumBrowseHistory).\n"
                  + " Expected:\n" + _infoForumBrowseHistory + "\n"
                  + " Found:\n" + _existingForumBrowseHistory);
        }
        // bookmark expects no indices, so an index added only in a migration would make validation
        // fail.
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(8);
        _columnsBookmark.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("book_name", new TableInfo.Column("book_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("book_id", new TableInfo.Column("book_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("mark_text", new TableInfo.Column("mark_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("page_no", new TableInfo.Column("page_no", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("read_position", new TableInfo.Column("read_position", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("last_utterance_id", new TableInfo.Column("last_utterance_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmark = new TableInfo("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(_db, "bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
          return new RoomOpenHelper.ValidationResult(false, "bookmark(net.evnotec.tools.read.vo.BookMark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        // Reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2599ce689823349d17db15e7672bbc7c", "e6b340a7042b98f98995e92bf55390d5");
    // The SQLite helper is configured with the database name from the builder and the
    // RoomOpenHelper callback, so create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration; createDatabase sets none, so Room's default
    // platform-backed factory builds the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Empties every table but keeps the schema, the identity hash and the version.
  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, because the builder does not allow
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs run in one transaction, so either all tables are emptied or none are. No
      // foreign keys are declared, so the order of the deletes does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `books`");
      _db.execSQL("DELETE FROM `study_record`");
      _db.execSQL("DELETE FROM `xmly_play_history`");
      _db.execSQL("DELETE FROM `forum_browse_history`");
      _db.execSQL("DELETE FROM `bookmark`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally releases it even when a DELETE throws; without
      // setTransactionSuccessful the deletes are rolled back.
      super.endTransaction();
      // A full WAL checkpoint moves pending write-ahead log pages into the main file before
      // VACUUM, and the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller is still inside an outer transaction, endTransaction only closed the nested
      // one. SQLite cannot run VACUUM inside a transaction, so it is skipped in that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lists the five tables whose writes notify observers. There are no FTS shadow tables or views,
  // so both maps are empty.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "books","study_record","xmly_play_history","forum_browse_history","bookmark");
  }

  // Double-checked lazy init: the unsynchronized read serves later calls cheaply. Two threads that
  // both see null are serialized by the lock, and the second one finds the DAO the first one
  // built, so each database instance gets exactly one BookDao.
  @Override
  public BookDao bookDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDao_Impl(this);
        }
        return _bookDao;
      }
    }
  }

  // Same lazy, once-per-instance pattern as bookDao.
  @Override
  public BookMarkDao bookMarkDao() {
    if (_bookMarkDao != null) {
      return _bookMarkDao;
    } else {
      synchronized(this) {
        if(_bookMarkDao == null) {
          _bookMarkDao = new BookMarkDao_Impl(this);
        }
        return _bookMarkDao;
      }
    }
  }

  // Same lazy, once-per-instance pattern as bookDao.
  @Override
  public CourseStudyRecordDao courseStudyRecordDao() {
    if (_courseStudyRecordDao != null) {
      return _courseStudyRecordDao;
    } else {
      synchronized(this) {
        if(_courseStudyRecordDao == null) {
          _courseStudyRecordDao = new CourseStudyRecordDao_Impl(this);
        }
        return _courseStudyRecordDao;
      }
    }
  }

  // Same lazy, once-per-instance pattern as bookDao.
  @Override
  public XmlyPlayHistoryDao xmlyPlayHistoryDao() {
    if (_xmlyPlayHistoryDao != null) {
      return _xmlyPlayHistoryDao;
    } else {
      synchronized(this) {
        if(_xmlyPlayHistoryDao == null) {
          _xmlyPlayHistoryDao = new XmlyPlayHistoryDao_Impl(this);
        }
        return _xmlyPlayHistoryDao;
      }
    }
  }

  // Same lazy, once-per-instance pattern as bookDao.
  @Override
  public ForumBrowseHistoryDao forumBrowseHistoryDao() {
    if (_forumBrowseHistoryDao != null) {
      return _forumBrowseHistoryDao;
    } else {
      synchronized(this) {
        if(_forumBrowseHistoryDao == null) {
          _forumBrowseHistoryDao = new ForumBrowseHistoryDao_Impl(this);
        }
        return _forumBrowseHistoryDao;
      }
    }
  }
}
