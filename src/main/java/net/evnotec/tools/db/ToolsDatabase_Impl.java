/*
 * Builds and opens a Room-managed SQLite database of eight tables: forum browse history, song,
 * poetry, study record, drug, recognize history, tally type and tally info. createOpenHelper wraps
 * a RoomOpenHelper delegate at schema version 8 that creates, drops and checks those tables. Its
 * onOpen hook keeps the opened database and starts the invalidation tracker, which
 * createInvalidationTracker builds over the same eight table names. Each DAO accessor lazily
 * builds one implementation, passes it this database, and caches it in a volatile field, so all
 * DAOs share one open helper. clearAllTables empties every table in one transaction, then
 * checkpoints and vacuums. The table and column lists in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables must stay in step with each
 * other.
 */
package net.evnotec.tools.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.CacheDao2;
import app.dao.DrugDaoImpl;
import app.dao.ForumBrowseHistoryDao;
import app.dao.ForumBrowseHistoryDao2;
import app.dao.ForumBrowseHistoryDaoImpl;
import app.dao.ForumBrowseHistoryDaoImpl2;
import app.dao.PoetryDao;
import app.dao.PoetryDaoImpl;
import app.dao.RecognizeHistoryDao;
import app.dao.RecognizeHistoryDaoImpl;
import app.dao.SongDao;
import app.dao.SongDaoImpl;
import app.dao.TallyInfoDao;
import app.dao.TallyInfoDaoImpl;
import app.dao.TallyTypeDao;
import app.dao.TallyTypeDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete ToolsDatabase whose eight public volatile fields each cache one DAO, created on first
 * request by the matching accessor near the end of the class.
 */
public final class ToolsDatabase_Impl extends ToolsDatabase {
  /**
   * The volatile fields let the accessors' unsynchronized first null check see a DAO that another
   * thread fully built inside the synchronized block; without volatile that fast path could read a
   * half-published reference.
   */
  public volatile ForumBrowseHistoryDao forumBrowseHistoryDao;

  public volatile ForumBrowseHistoryDao2 poetryDao;

  public volatile CacheDao2 songDao;

  public volatile PoetryDao courseStudyRecordDao;

  public volatile RecognizeHistoryDao drugDao;

  public volatile SongDao recognizeHistoryDao;

  public volatile TallyInfoDao tallyTypeDao;

  public volatile TallyTypeDao tallyInfoDao;

  /**
   * The returned helper is what Room uses to open the file, so each callback below runs through
   * it.
   */
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 8 passed to the delegate is the schema version Room compares against the file when
    // opening. The two hash strings after the delegate are the identity hash, which must equal the
    // one written into room_master_table in createAllTables, and a legacy hash Room also accepts;
    // a stored hash matching neither makes Room refuse to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Runs when the file has no schema yet; each statement uses IF NOT EXISTS, so re-running it
      // on an existing file leaves the tables and their rows as they are.
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `forum_browse_history` (`browse_id` TEXT NOT NULL, `tid` TEXT, `forum_id` TEXT, `subject` TEXT, `username` TEXT, `browse_page` INTEGER NOT NULL, `browse_position` INTEGER NOT NULL, `browse_time` INTEGER NOT NULL, PRIMARY KEY(`browse_id`))");
        // The unique index is part of the expected schema; onValidateSchema also lists it, so
        // dropping it here would make validation report forum_browse_history as mismatched.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_forum_browse_history_browse_id` ON `forum_browse_history` (`browse_id`)");
        // AUTOINCREMENT ids keep SQLite from reusing the id of a deleted row; the same holds for
        // poetry, study_record, drug, tally_type and tally_info.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `song` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `albumname` TEXT, `singer` TEXT, `songmid` TEXT, `songname` TEXT, `lyric` TEXT, `durTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `poetry` (`poetryid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `title` TEXT NOT NULL, `dynasty` TEXT NOT NULL, `content` TEXT NOT NULL, `remark` TEXT NOT NULL, `writer` TEXT NOT NULL, `type` TEXT NOT NULL, `durTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `study_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classId` INTEGER NOT NULL, `class_name` TEXT, `course_name` TEXT, `last_study_time` INTEGER NOT NULL, `ordering` INTEGER, `last_position` INTEGER NOT NULL, `notebook` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drug` (`drugid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `manu` TEXT NOT NULL, `pzwh` TEXT NOT NULL, `zzjb` TEXT NOT NULL, `type` TEXT NOT NULL, `drugName` TEXT NOT NULL, `price` TEXT NOT NULL, `tag` TEXT NOT NULL, `spmc` TEXT NOT NULL, `tymc` TEXT NOT NULL, `ywm` TEXT NOT NULL, `ggxh` TEXT NOT NULL, `bz` TEXT NOT NULL, `yfyl` TEXT NOT NULL, `fl` TEXT NOT NULL, `jx` TEXT NOT NULL, `wyy` TEXT NOT NULL, `pro_area` TEXT NOT NULL, `blfy` TEXT NOT NULL, `jj` TEXT NOT NULL, `ywxhzy` TEXT NOT NULL, `zycf` TEXT NOT NULL, `xz` TEXT NOT NULL, `lx` TEXT NOT NULL, `yxq` TEXT NOT NULL, `etyy` TEXT NOT NULL, `yfyy` TEXT NOT NULL, `syz` TEXT NOT NULL, `zc` TEXT NOT NULL, `zysx` TEXT NOT NULL, `ywdl` TEXT NOT NULL, `ywgl` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `zxbz` TEXT NOT NULL, `durTime` INTEGER NOT NULL)");
        // Unlike the other tables, _id has no NOT NULL, and onValidateSchema expects it nullable
        // (notNull false), so the two must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recognize_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `recognize_result` TEXT, `type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recognize_history__id` ON `recognize_history` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tally_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `type_name` TEXT NOT NULL, `icon_name` TEXT NOT NULL, `position` INTEGER NOT NULL, `kind` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tally_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `type_id` INTEGER NOT NULL, `type_icon_Name` TEXT NOT NULL, `type_name` TEXT NOT NULL, `amount` REAL NOT NULL, `notes` TEXT NOT NULL, `note_date` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `save_time` INTEGER NOT NULL, `kind` INTEGER NOT NULL)");
        // room_master_table is Room's bookkeeping table; it holds the identity hash Room checks on
        // later opens and is not part of the app's own data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running this again
        // overwrites the stored hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3868a9eb34f509b7c47f955af890a061')");
      }

      // Used when Room rebuilds the schema instead of migrating; every app table is dropped, and
      // room_master_table is left in place.
      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `forum_browse_history`");
        _db.execSQL("DROP TABLE IF EXISTS `song`");
        _db.execSQL("DROP TABLE IF EXISTS `poetry`");
        _db.execSQL("DROP TABLE IF EXISTS `study_record`");
        _db.execSQL("DROP TABLE IF EXISTS `drug`");
        _db.execSQL("DROP TABLE IF EXISTS `recognize_history`");
        _db.execSQL("DROP TABLE IF EXISTS `tally_type`");
        _db.execSQL("DROP TABLE IF EXISTS `tally_info`");
        // After the drop, each registered callback is told about the destructive migration in list
        // order; a null callback list skips this step.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // The tables already exist when this runs; this method only forwards onCreate to each
      // registered callback.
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
        // mDatabase is stored before the tracker is set up and before callbacks run, so code
        // reached from either can already use the open database.
        mDatabase = _db;
        // Sets up change tracking on this connection; query observers are not notified of writes
        // to the eight tables until this has run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // User callbacks see the database only after tracking is ready, so writes they make
            // here are tracked.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before any migration step changes tables, so
        // the triggers cannot fire against half-migrated tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing runs after migration; validation happens separately through onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      // Checks each table against what the entities expect, in the order forum_browse_history,
      // song, poetry, study_record, drug, recognize_history, tally_type, tally_info, and returns
      // at the first mismatch. Only if all eight match does it report the schema as valid.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        // The map capacity equals the column count (8 here); each Column is built from name, SQL
        // type, notNull, primary-key position (0 for not part of the key) and default value (null
        // for none).
        final HashMap<String, TableInfo.Column> _columnsForumBrowseHistory = new HashMap<String, TableInfo.Column>(8);
        // browse_id is the only key column (position 1) and NOT NULL, matching its TEXT PRIMARY
        // KEY in createAllTables.
        _columnsForumBrowseHistory.put("browse_id", new TableInfo.Column("browse_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("forum_id", new TableInfo.Column("forum_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("browse_page", new TableInfo.Column("browse_page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("browse_position", new TableInfo.Column("browse_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForumBrowseHistory.put("browse_time", new TableInfo.Column("browse_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected, so any foreign key found on the table makes the comparison
        // fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysForumBrowseHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForumBrowseHistory = new HashSet<TableInfo.Index>(1);
        // The index is expected to be unique, on browse_id alone, ascending, and to carry exactly
        // the name used in createAllTables.
        _indicesForumBrowseHistory.add(new TableInfo.Index("index_forum_browse_history_browse_id", true, Arrays.asList("browse_id"), Arrays.asList("ASC")));
        final TableInfo _infoForumBrowseHistory = new TableInfo("forum_browse_history", _columnsForumBrowseHistory, _foreignKeysForumBrowseHistory, _indicesForumBrowseHistory);
        // TableInfo.read builds the same structure from the live file, so equals compares the
        // declared table with what is actually on disk.
        final TableInfo _existingForumBrowseHistory = TableInfo.read(_db, "forum_browse_history");
        // A mismatch returns false with both descriptions in the message, so the failure shows
        // expected versus found columns and indices side by side.
        if (!_infoForumBrowseHistory.equals(_existingForumBrowseHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "forum_browse_history(net.evnotec.tools.network.bean.forum.ForumBrowseHistory).\n"
                  + " Expected:\n" + _infoForumBrowseHistory + "\n"
                  + " Found:\n" + _existingForumBrowseHistory);
        }
        // The song table declares no indices, so an extra index added by hand to the file would
        // make this check fail.
        final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(7);
        _columnsSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("albumname", new TableInfo.Column("albumname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("singer", new TableInfo.Column("singer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("songmid", new TableInfo.Column("songmid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("songname", new TableInfo.Column("songname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("lyric", new TableInfo.Column("lyric", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("durTime", new TableInfo.Column("durTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSong = new TableInfo("song", _columnsSong, _foreignKeysSong, _indicesSong);
        final TableInfo _existingSong = TableInfo.read(_db, "song");
        if (!_infoSong.equals(_existingSong)) {
          return new RoomOpenHelper.ValidationResult(false, "song(net.evnotec.tools.db.entities.Song).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        // In poetry, poetryid is the key, while id is a separate nullable INTEGER column that is
        // not part of the key.
        final HashMap<String, TableInfo.Column> _columnsPoetry = new HashMap<String, TableInfo.Column>(9);
        _columnsPoetry.put("poetryid", new TableInfo.Column("poetryid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoetry.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoetry.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoetry.put("dynasty", new TableInfo.Column("dynasty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoetry.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoetry.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoetry.put("writer", new TableInfo.Column("writer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoetry.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoetry.put("durTime", new TableInfo.Column("durTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoetry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoetry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoetry = new TableInfo("poetry", _columnsPoetry, _foreignKeysPoetry, _indicesPoetry);
        final TableInfo _existingPoetry = TableInfo.read(_db, "poetry");
        if (!_infoPoetry.equals(_existingPoetry)) {
          return new RoomOpenHelper.ValidationResult(false, "poetry(net.evnotec.tools.db.entities.Poetry).\n"
                  + " Expected:\n" + _infoPoetry + "\n"
                  + " Found:\n" + _existingPoetry);
        }
        // ordering is the only nullable INTEGER in study_record; the other INTEGER columns must be
        // NOT NULL to match.
        final HashMap<String, TableInfo.Column> _columnsStudyRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsStudyRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("class_name", new TableInfo.Column("class_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("course_name", new TableInfo.Column("course_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("last_study_time", new TableInfo.Column("last_study_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("ordering", new TableInfo.Column("ordering", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("last_position", new TableInfo.Column("last_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyRecord.put("notebook", new TableInfo.Column("notebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudyRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudyRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudyRecord = new TableInfo("study_record", _columnsStudyRecord, _foreignKeysStudyRecord, _indicesStudyRecord);
        final TableInfo _existingStudyRecord = TableInfo.read(_db, "study_record");
        if (!_infoStudyRecord.equals(_existingStudyRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "study_record(net.evnotec.tools.db.entities.CourseStudyRecord).\n"
                  + " Expected:\n" + _infoStudyRecord + "\n"
                  + " Found:\n" + _existingStudyRecord);
        }
        // drug has 36 columns; every one except id is NOT NULL, and drugid is the key.
        final HashMap<String, TableInfo.Column> _columnsDrug = new HashMap<String, TableInfo.Column>(36);
        _columnsDrug.put("drugid", new TableInfo.Column("drugid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("manu", new TableInfo.Column("manu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("pzwh", new TableInfo.Column("pzwh", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("zzjb", new TableInfo.Column("zzjb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("drugName", new TableInfo.Column("drugName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("spmc", new TableInfo.Column("spmc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("tymc", new TableInfo.Column("tymc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("ywm", new TableInfo.Column("ywm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("ggxh", new TableInfo.Column("ggxh", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("bz", new TableInfo.Column("bz", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("yfyl", new TableInfo.Column("yfyl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("fl", new TableInfo.Column("fl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("jx", new TableInfo.Column("jx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("wyy", new TableInfo.Column("wyy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("pro_area", new TableInfo.Column("pro_area", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("blfy", new TableInfo.Column("blfy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("jj", new TableInfo.Column("jj", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("ywxhzy", new TableInfo.Column("ywxhzy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("zycf", new TableInfo.Column("zycf", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("xz", new TableInfo.Column("xz", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("lx", new TableInfo.Column("lx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("yxq", new TableInfo.Column("yxq", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("etyy", new TableInfo.Column("etyy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("yfyy", new TableInfo.Column("yfyy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("syz", new TableInfo.Column("syz", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("zc", new TableInfo.Column("zc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("zysx", new TableInfo.Column("zysx", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("ywdl", new TableInfo.Column("ywdl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("ywgl", new TableInfo.Column("ywgl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("zxbz", new TableInfo.Column("zxbz", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("durTime", new TableInfo.Column("durTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrug = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrug = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrug = new TableInfo("drug", _columnsDrug, _foreignKeysDrug, _indicesDrug);
        final TableInfo _existingDrug = TableInfo.read(_db, "drug");
        if (!_infoDrug.equals(_existingDrug)) {
          return new RoomOpenHelper.ValidationResult(false, "drug(net.evnotec.tools.db.entities.Drug).\n"
                  + " Expected:\n" + _infoDrug + "\n"
                  + " Found:\n" + _existingDrug);
        }
        final HashMap<String, TableInfo.Column> _columnsRecognizeHistory = new HashMap<String, TableInfo.Column>(4);
        // The key column here is expected nullable (false), matching the create statement, which
        // omits NOT NULL on _id.
        _columnsRecognizeHistory.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecognizeHistory.put("recognize_result", new TableInfo.Column("recognize_result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecognizeHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecognizeHistory.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecognizeHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecognizeHistory = new HashSet<TableInfo.Index>(1);
        // The index name carries a double underscore because the column name itself starts with an
        // underscore.
        _indicesRecognizeHistory.add(new TableInfo.Index("index_recognize_history__id", true, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoRecognizeHistory = new TableInfo("recognize_history", _columnsRecognizeHistory, _foreignKeysRecognizeHistory, _indicesRecognizeHistory);
        final TableInfo _existingRecognizeHistory = TableInfo.read(_db, "recognize_history");
        if (!_infoRecognizeHistory.equals(_existingRecognizeHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "recognize_history(net.evnotec.tools.vo.RecognizeHistory).\n"
                  + " Expected:\n" + _infoRecognizeHistory + "\n"
                  + " Found:\n" + _existingRecognizeHistory);
        }
        // tally_type expects six NOT NULL columns with id as the key.
        final HashMap<String, TableInfo.Column> _columnsTallyType = new HashMap<String, TableInfo.Column>(6);
        _columnsTallyType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyType.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyType.put("type_name", new TableInfo.Column("type_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyType.put("icon_name", new TableInfo.Column("icon_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyType.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyType.put("kind", new TableInfo.Column("kind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTallyType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTallyType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTallyType = new TableInfo("tally_type", _columnsTallyType, _foreignKeysTallyType, _indicesTallyType);
        final TableInfo _existingTallyType = TableInfo.read(_db, "tally_type");
        if (!_infoTallyType.equals(_existingTallyType)) {
          return new RoomOpenHelper.ValidationResult(false, "tally_type(net.evnotec.tools.vo.tally.TallyType).\n"
                  + " Expected:\n" + _infoTallyType + "\n"
                  + " Found:\n" + _existingTallyType);
        }
        // tally_info has 13 columns; amount is the only REAL column in the whole schema.
        final HashMap<String, TableInfo.Column> _columnsTallyInfo = new HashMap<String, TableInfo.Column>(13);
        _columnsTallyInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("type_icon_Name", new TableInfo.Column("type_icon_Name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("type_name", new TableInfo.Column("type_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("note_date", new TableInfo.Column("note_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("save_time", new TableInfo.Column("save_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTallyInfo.put("kind", new TableInfo.Column("kind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTallyInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTallyInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTallyInfo = new TableInfo("tally_info", _columnsTallyInfo, _foreignKeysTallyInfo, _indicesTallyInfo);
        final TableInfo _existingTallyInfo = TableInfo.read(_db, "tally_info");
        if (!_infoTallyInfo.equals(_existingTallyInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tally_info(net.evnotec.tools.vo.tally.TallyInfo).\n"
                  + " Expected:\n" + _infoTallyInfo + "\n"
                  + " Found:\n" + _existingTallyInfo);
        }
        // Reaching this line means all eight tables matched their expected schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3868a9eb34f509b7c47f955af890a061", "65567c128a109f7dfb70a84f1b4d530b");
    // The file name comes from the configuration passed in, and the RoomOpenHelper above becomes
    // the callback that runs create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration builds the helper, so the SQLite backend is chosen by
    // whoever built the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The shadow-table and view maps are empty, so the tracker watches only the eight named tables.
   */
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the table names in the SQL above; a write to a table missing from
    // this list would not notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "forum_browse_history","song","poetry","study_record","drug","recognize_history","tally_type","tally_info");
  }

  /**
   * Deletes the rows of every table but keeps the schema, so the identity hash and version stay in
   * place.
   */
  @Override
  public void clearAllTables() {
    // Called first so a call on the main thread fails before any database work starts.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction so that the finally block can use it
    // for the checkpoint and VACUUM.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes share one transaction, so if any one throws, none of them is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `forum_browse_history`");
      _db.execSQL("DELETE FROM `song`");
      _db.execSQL("DELETE FROM `poetry`");
      _db.execSQL("DELETE FROM `study_record`");
      _db.execSQL("DELETE FROM `drug`");
      _db.execSQL("DELETE FROM `recognize_history`");
      _db.execSQL("DELETE FROM `tally_type`");
      _db.execSQL("DELETE FROM `tally_info`");
      // Marks the deletes for commit; without this, endTransaction rolls them back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not a delete failed, so the transaction is always closed.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file before VACUUM
      // rebuilds it; the query's cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so it is skipped if a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs; Room uses this to
   * check that the needed converters were supplied.
   */
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ForumBrowseHistoryDao2.class, ForumBrowseHistoryDaoImpl2.getRequiredConverters());
    _typeConvertersMap.put(RecognizeHistoryDao.class, RecognizeHistoryDaoImpl.emptyList());
    _typeConvertersMap.put(SongDao.class, SongDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PoetryDao.class, PoetryDaoImpl.getRequiredConverters());
    // CacheDao2 is listed with an empty list, so no converter is required for it.
    _typeConvertersMap.put(CacheDao2.class, java.util.Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TallyInfoDao.class, TallyInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TallyTypeDao.class, TallyTypeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ForumBrowseHistoryDao.class, ForumBrowseHistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Returns a new empty set on each call, so no auto-migration spec is needed.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto-migrations exist; a new empty list is returned each call, so version changes rely on
   * migrations added to the configuration or on a destructive rebuild.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  /**
   * Each accessor below follows the same pattern: a lock-free read of the volatile field, then a
   * synchronized second check, so exactly one implementation is built even when threads race on
   * the first call.
   */
  @Override
  public ForumBrowseHistoryDao forumBrowseHistoryDao() {
    if (forumBrowseHistoryDao != null) {
      return forumBrowseHistoryDao;
    } else {
      synchronized(this) {
        // The second null check inside the lock stops a thread that waited on the lock from
        // replacing the instance another thread just stored.
        if(forumBrowseHistoryDao == null) {
          // The implementation receives this database, so it runs queries through the same open
          // helper and invalidation tracker.
          forumBrowseHistoryDao = new ForumBrowseHistoryDaoImpl(this);
        }
        return forumBrowseHistoryDao;
      }
    }
  }

  /**
   * Same pattern; the field is typed CacheDao2 and is filled with a DrugDaoImpl.
   */
  @Override
  public CacheDao2 songDao() {
    if (songDao != null) {
      return songDao;
    } else {
      synchronized(this) {
        if(songDao == null) {
          // Synchronizing on this means all eight accessors share one lock, so two different DAOs
          // being built for the first time wait on each other.
          songDao = new DrugDaoImpl(this);
        }
        return songDao;
      }
    }
  }

  /**
   * Same pattern; the field is typed ForumBrowseHistoryDao2 and is filled with a
   * ForumBrowseHistoryDaoImpl2.
   */
  @Override
  public ForumBrowseHistoryDao2 poetryDao() {
    if (poetryDao != null) {
      return poetryDao;
    } else {
      synchronized(this) {
        if(poetryDao == null) {
          poetryDao = new ForumBrowseHistoryDaoImpl2(this);
        }
        return poetryDao;
      }
    }
  }

  /**
   * Same pattern; the field is typed PoetryDao and is filled with a PoetryDaoImpl.
   */
  @Override
  public PoetryDao courseStudyRecordDao() {
    if (courseStudyRecordDao != null) {
      return courseStudyRecordDao;
    } else {
      synchronized(this) {
        if(courseStudyRecordDao == null) {
          courseStudyRecordDao = new PoetryDaoImpl(this);
        }
        return courseStudyRecordDao;
      }
    }
  }

  /**
   * Same pattern; the field is typed RecognizeHistoryDao and is filled with a
   * RecognizeHistoryDaoImpl.
   */
  @Override
  public RecognizeHistoryDao drugDao() {
    if (drugDao != null) {
      return drugDao;
    } else {
      synchronized(this) {
        if(drugDao == null) {
          drugDao = new RecognizeHistoryDaoImpl(this);
        }
        return drugDao;
      }
    }
  }

  /**
   * Same pattern; the field is typed SongDao and is filled with a SongDaoImpl.
   */
  @Override
  public SongDao recognizeHistoryDao() {
    if (recognizeHistoryDao != null) {
      return recognizeHistoryDao;
    } else {
      synchronized(this) {
        if(recognizeHistoryDao == null) {
          recognizeHistoryDao = new SongDaoImpl(this);
        }
        return recognizeHistoryDao;
      }
    }
  }

  /**
   * Same pattern; the field is typed TallyInfoDao and is filled with a TallyInfoDaoImpl.
   */
  @Override
  public TallyInfoDao tallyTypeDao() {
    if (tallyTypeDao != null) {
      return tallyTypeDao;
    } else {
      synchronized(this) {
        if(tallyTypeDao == null) {
          tallyTypeDao = new TallyInfoDaoImpl(this);
        }
        return tallyTypeDao;
      }
    }
  }

  /**
   * Same pattern; the field is typed TallyTypeDao and is filled with a TallyTypeDaoImpl, the last
   * of the eight cached DAOs.
   */
  @Override
  public TallyTypeDao tallyInfoDao() {
    if (tallyInfoDao != null) {
      return tallyInfoDao;
    } else {
      synchronized(this) {
        if(tallyInfoDao == null) {
          tallyInfoDao = new TallyTypeDaoImpl(this);
        }
        return tallyInfoDao;
      }
    }
  }
}
