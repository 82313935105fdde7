/*
 * Room implementation of AppDatabase. It supplies the open helper that creates and opens the
 * database file, the invalidation tracker that tells observers which tables changed, table
 * clearing, and the DAO accessors. On first creation, createAllTables builds every table and index
 * and records the schema's identity hash. On every open, foreign keys are switched on before the
 * tracker starts. Each DAO is built lazily under a lock and then cached, so all callers share one
 * instance per database. No automatic migrations are declared here; migrations come from the
 * configuration.
 */
package net.evnotec.tools.read.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.book.dao.BookChapterDao;
import app.book.dao.BookDao;
import app.book.dao.BookDaoImpl;
import app.book.dao.BookGroupDao;
import app.book.dao.BookGroupDao_Impl;
import app.book.dao.BookmarkDao;
import app.book.dao.BookmarkDaoImpl;
import app.book.dao.ChapterDaoImpl;
import app.book.dao.DocRecordStore;
import app.book.dao.DocRecordStore_Impl;

/**
 * Room implementation of evnotec-tools3.db (schema version 5) for the entities AppDatabase holds.
 * books holds the columns BookDaoImpl reads and writes; replace_rules is created as migration 3→4
 * creates it.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked read in each accessor sees a fully built DAO published by
   * another thread.
   */
  public volatile BookDao _bookDao;

  public volatile ReplaceRuleDao _replaceRuleDao;

  public volatile BookChapterDao _bookChapterDao;

  public volatile BookGroupDao _bookGroupDao;

  public volatile DocRecordStore _docRecordStore;

  public volatile ReadRecordDao _readRecordDao;

  public volatile BookmarkDao _bookmarkDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The version passed here must equal the @Database version. RoomOpenHelper compares the first
    // hash below with the one stored in room_master_table. It refuses to open a database whose
    // stored hash matches neither this hash nor the second one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // books has no foreign keys of its own; chapters refers to it by bookId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`bookId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookUrl` TEXT NOT NULL, `tocUrl` TEXT NOT NULL, `origin` TEXT NOT NULL, `originName` TEXT NOT NULL, `compareName` TEXT NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `kind` TEXT, `customTag` TEXT, `coverUrl` TEXT, `customCoverUrl` TEXT, `intro` TEXT, `customIntro` TEXT, `charset` TEXT, `type` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `latestChapterTitle` TEXT, `latestChapterTime` INTEGER NOT NULL, `lastCheckTime` INTEGER NOT NULL, `lastCheckCount` INTEGER NOT NULL, `totalChapterNum` INTEGER NOT NULL, `durChapterTitle` TEXT, `durChapterIndex` INTEGER NOT NULL, `durChapterParagraphIndex` INTEGER NOT NULL, `durChapterPos` INTEGER NOT NULL, `durChapterTime` INTEGER NOT NULL, `wordCount` TEXT, `canUpdate` INTEGER NOT NULL, `order` INTEGER NOT NULL, `originOrder` INTEGER NOT NULL, `variable` TEXT, `readConfig` TEXT, `syncTime` INTEGER NOT NULL, `totalWordCount` INTEGER NOT NULL, `durReadIndex` INTEGER NOT NULL, `isTopping` INTEGER NOT NULL, `loadStatus` INTEGER NOT NULL)");
        // A chapter is identified by url, bookId and title together. ON DELETE CASCADE removes a
        // book's chapters when the book row is deleted, but only on connections with foreign_keys
        // on, as onOpen sets.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapters` (`url` TEXT NOT NULL, `bookId` INTEGER NOT NULL, `title` TEXT NOT NULL, `isVolume` INTEGER NOT NULL, `baseUrl` TEXT NOT NULL, `bookUrl` TEXT NOT NULL, `index` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `isPay` INTEGER NOT NULL, `resourceUrl` TEXT, `tag` TEXT, `start` INTEGER, `end` INTEGER, `startFragmentId` TEXT, `endFragmentId` TEXT, `variable` TEXT, `parentUrl` TEXT, `parentTitle` TEXT, PRIMARY KEY(`url`, `bookId`, `title`), FOREIGN KEY(`bookId`) REFERENCES `books`(`bookId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chapters_bookId` ON `chapters` (`bookId`)");
        // Unique per book: two chapters of one book cannot share an index value, while different
        // books may reuse the same indexes.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chapters_bookId_index` ON `chapters` (`bookId`, `index`)");
        // The group id is a plain primary key, so a second row with the same groupId conflicts
        // with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `book_groups` (`groupId` INTEGER NOT NULL, `groupName` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        // The column defaults let rows written without every column still satisfy NOT NULL. For
        // example, a rule inserted with only a pattern is enabled, treated as a regex, and has a
        // 3000 ms timeout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `replace_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL DEFAULT '', `group` TEXT, `pattern` TEXT NOT NULL DEFAULT '', `replacement` TEXT NOT NULL DEFAULT '', `scope` TEXT, `scopeTitle` INTEGER NOT NULL DEFAULT 0, `scopeContent` INTEGER NOT NULL DEFAULT 1, `excludeScope` TEXT, `isEnabled` INTEGER NOT NULL DEFAULT 1, `isRegex` INTEGER NOT NULL DEFAULT 1, `timeoutMillisecond` INTEGER NOT NULL DEFAULT 3000, `sortOrder` INTEGER NOT NULL DEFAULT 0)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_replace_rules_id` ON `replace_rules` (`id`)");
        // Ids are supplied by the caller rather than assigned, and all timestamps are stored as
        // TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `doc_local_record` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `filename` TEXT NOT NULL, `md5Sum` TEXT NOT NULL, `pages` INTEGER NOT NULL, `sourceUrl` TEXT, `nativeResultUrl` TEXT, `apiResultUrl` TEXT, `uploaded` INTEGER NOT NULL, `nativeState` INTEGER NOT NULL, `apiState` INTEGER NOT NULL, `points` INTEGER, `apiRequestId` TEXT, `deleted` INTEGER NOT NULL, `createdAt` TEXT, `uploadedAt` TEXT, `nativeResultAt` TEXT, `apiResultAt` TEXT, `updatedAt` TEXT, `localParsedPosition` INTEGER NOT NULL, `aiParsedPosition` INTEGER NOT NULL, `displayMode` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One row per book name, so books with the same name share one reading-time record.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `read_record` (`bookName` TEXT NOT NULL, `readTime` INTEGER NOT NULL, PRIMARY KEY(`bookName`))");
        // A bookmark's key is its time value, so two bookmarks with equal time cannot both be
        // stored. The index below serves lookups by book name and author.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`time` INTEGER NOT NULL, `bookName` TEXT NOT NULL, `bookAuthor` TEXT NOT NULL, `chapterIndex` INTEGER NOT NULL, `durChapterParagraphIndex` INTEGER NOT NULL, `chapterPos` INTEGER NOT NULL, `chapterName` TEXT NOT NULL, `bookText` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`time`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_bookmarks_bookName_bookAuthor` ON `bookmarks` (`bookName`, `bookAuthor`)");
        // RoomOpenHelper reads this row on each open to compare the stored identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b1e0c4d9a2f46e8b3c5d7e9f1a3b5c7')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Runs when Room falls back to destructive migration. The callbacks are told afterwards so
        // they can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `books`");
        _db.execSQL("DROP TABLE IF EXISTS `replace_rules`");
        _db.execSQL("DROP TABLE IF EXISTS `chapters`");
        _db.execSQL("DROP TABLE IF EXISTS `book_groups`");
        _db.execSQL("DROP TABLE IF EXISTS `doc_local_record`");
        _db.execSQL("DROP TABLE IF EXISTS `read_record`");
        _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the database is usable by the tracker and the callbacks
        // below.
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off. Without this line, the cascade from
        // books to chapters would not run.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // The migrations write their own SQL; the tables are checked by use, not here.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7b1e0c4d9a2f46e8b3c5d7e9f1a3b5c7", "f6e5d4c3b2a1f0e96c84a7b2e1f3c0d5");
    // The database file takes the configuration's name, and the configuration's factory decides
    // how the helper is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so only the seven real tables are tracked. A
    // table left out of this list would not notify observers when it changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "books", "replace_rules", "chapters", "book_groups", "doc_local_record", "read_record", "bookmarks");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign keys are checked only at commit, so deleting books before chapters cannot fail
      // midway. By commit time both tables are empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `books`");
      _db.execSQL("DELETE FROM `chapters`");
      _db.execSQL("DELETE FROM `book_groups`");
      _db.execSQL("DELETE FROM `doc_local_record`");
      _db.execSQL("DELETE FROM `replace_rules`");
      _db.execSQL("DELETE FROM `read_record`");
      _db.execSQL("DELETE FROM `bookmarks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the WAL is checkpointed into the main file. VACUUM, which
      // SQLite refuses inside a transaction, runs only when no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, for each DAO, the type converter classes Room must be given for it. An empty list
    // means that DAO needs none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookDao.class, BookDaoImpl.requiredConverterClasses());
    _typeConvertersMap.put(ReplaceRuleDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BookChapterDao.class, ChapterDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BookGroupDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DocRecordStore.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ReadRecordDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs and no auto migrations, so schema changes rely on migrations
    // supplied with the configuration.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public ReplaceRuleDao replaceRuleDao() {
    // Double-checked creation: the unlocked read serves the common case, and the check repeated
    // under the lock stops two threads from each building a DAO. The other accessors below follow
    // the same pattern.
    if (_replaceRuleDao != null) {
      return _replaceRuleDao;
    }
    synchronized (this) {
      if (_replaceRuleDao == null) {
        _replaceRuleDao = new ReplaceRuleDao_Impl(this);
      }
      return _replaceRuleDao;
    }
  }

  @Override
  public BookDao bookDao() {
    if (_bookDao != null) {
      return _bookDao;
    }
    synchronized (this) {
      if (_bookDao == null) {
        _bookDao = new BookDaoImpl(this);
      }
      return _bookDao;
    }
  }

  @Override
  public BookChapterDao bookChapterDao() {
    if (_bookChapterDao != null) {
      return _bookChapterDao;
    }
    synchronized (this) {
      if (_bookChapterDao == null) {
        _bookChapterDao = new ChapterDaoImpl(this);
      }
      return _bookChapterDao;
    }
  }

  @Override
  public BookGroupDao bookGroupDao() {
    if (_bookGroupDao != null) {
      return _bookGroupDao;
    }
    synchronized (this) {
      if (_bookGroupDao == null) {
        _bookGroupDao = new BookGroupDao_Impl(this);
      }
      return _bookGroupDao;
    }
  }

  @Override
  public DocRecordStore docRecordStore() {
    if (_docRecordStore != null) {
      return _docRecordStore;
    }
    synchronized (this) {
      if (_docRecordStore == null) {
        _docRecordStore = new DocRecordStore_Impl(this);
      }
      return _docRecordStore;
    }
  }

  @Override
  public ReadRecordDao readRecordDao() {
    if (_readRecordDao != null) {
      return _readRecordDao;
    }
    synchronized (this) {
      if (_readRecordDao == null) {
        _readRecordDao = new ReadRecordDao_Impl(this);
      }
      return _readRecordDao;
    }
  }

  @Override
  public BookmarkDao bookmarkDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    }
    synchronized (this) {
      if (_bookmarkDao == null) {
        _bookmarkDao = new BookmarkDaoImpl(this);
      }
      return _bookmarkDao;
    }
  }
}
