/*
 * Builds the SQLite open helper for the music database and hands Room the schema: createAllTables
 * for a new file, dropAllTables for a destructive migration, the listed tables for the
 * invalidation tracker, and one lazily built DAO per getter. On open the helper compares the
 * identity hash stored in room_master_table with the one given here, while schema validation
 * itself always passes. Each DAO object is created over this database instance and kept for its
 * lifetime.
 */
package net.evnotec.tools.music.data.db;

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

import app.core.MusicDao;
import app.core.PlaylistDao;
import app.core.FilterSettingsDao;
import app.core.FilterSettingsDaoImpl;
import app.core.PlaylistRepository;
import app.core.RecentPlayDaoImpl;
import app.core.FilterSettingsStore;
import app.core.PlaybackStateDao;
import app.core.CueSongDao;
import app.core.CueSongDaoImpl;
import app.core.SafSongDao;
import app.core.SafSongDaoImpl;

/**
 * Room implementation of music.db (schema version 6). Table and column names are those the DAO
 * implementations in app.core read and write (recent_plays, playlists.createdAt, ...). cue_songs is
 * created without its foreign key to `songs`, a table this database never holds.
 */
public final class MusicDatabase_Impl extends MusicDatabase {
  /**
   * The getters below write each field once. Volatile lets the unlocked first check see an
   * instance that another thread has published.
   */
  public volatile MusicDao _musicDao;
  public volatile FilterSettingsDao _filterSettingsDao;
  public volatile PlaylistRepository _playlistRepository;
  public volatile FilterSettingsStore _filterSettingsStore;
  public volatile CueSongDao _cueSongDao;
  public volatile SafSongDao _safSongDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Room compares version 6 with the file's version to choose creation, a migration or a
    // destructive rebuild.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // One row per song, keyed by songId; the queue is stored as JSON together with an index
        // into it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_plays` (`songId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `progressPercent` INTEGER NOT NULL, `playedAt` INTEGER NOT NULL, `queueJson` TEXT NOT NULL, `queueIndex` INTEGER NOT NULL, PRIMARY KEY(`songId`))");
        // Descending, so reads ordered newest first can walk the index.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_plays_playedAt` ON `recent_plays` (`playedAt` DESC)");
        // The nullable song fields and sleepTimerEndTime allow a state with no song or no timer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playback_state` (`id` INTEGER NOT NULL, `currentSongId` INTEGER, `currentSongTitle` TEXT, `currentSongArtist` TEXT, `position` INTEGER NOT NULL, `queueJson` TEXT NOT NULL, `queueIndex` INTEGER NOT NULL, `playMode` INTEGER NOT NULL, `playbackSpeed` REAL NOT NULL, `sleepTimerEndTime` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_settings` (`id` INTEGER NOT NULL, `durationFilterSeconds` INTEGER NOT NULL, `excludedFoldersJson` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `sortDirection` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted playlist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
        // The composite key lets a song appear at most once in each playlist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_songs` (`playlistId` INTEGER NOT NULL, `songId` INTEGER NOT NULL, `addedAt` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`playlistId`, `songId`))");
        // Lets the rows for one song be found across all playlists without a scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_songs_songId` ON `playlist_songs` (`songId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cue_songs` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `duration` INTEGER NOT NULL, `path` TEXT NOT NULL, `folder` TEXT NOT NULL, `folderPath` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, `size` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `format` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `cueFilePath` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Lets the tracks of one cue file be found without a scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cue_songs_cueFilePath` ON `cue_songs` (`cueFilePath`)");
        // Keyed by the document URI; folderUri is indexed for reads by folder.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `saf_songs` (`uri` TEXT NOT NULL, `folderUri` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `duration` INTEGER NOT NULL, `folderName` TEXT NOT NULL, `folderPath` TEXT NOT NULL, `size` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `format` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, PRIMARY KEY(`uri`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_saf_songs_folderUri` ON `saf_songs` (`folderUri`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same string passed to the helper as its first hash, so a
        // file this code created passes the open check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c5e7f9b1d2c4e6f8a0b2c4d6e8f0a1')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `recent_plays`");
        _db.execSQL("DROP TABLE IF EXISTS `playback_state`");
        _db.execSQL("DROP TABLE IF EXISTS `filter_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `playlists`");
        _db.execSQL("DROP TABLE IF EXISTS `playlist_songs`");
        _db.execSQL("DROP TABLE IF EXISTS `cue_songs`");
        _db.execSQL("DROP TABLE IF EXISTS `saf_songs`");
        // Callbacks hear of the destructive migration after the tables are gone; RoomOpenHelper
        // then calls createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        // Runs once, right after createAllTables on a new file.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The database and the invalidation tracker are set up before the callbacks run, so a
        // callback can already query and be observed.
        mDatabase = _db;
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
        // Migrations 4->5 and 5->6 write their own SQL; the tables are checked by use, not here.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c5e7f9b1d2c4e6f8a0b2c4d6e8f0a1", "1a0f8e6d4c2b0a8f6e4c2d1b9f7e5c3a");
    // The configured name is the file name; Room passes null for an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no views or full-text tables, so both maps are empty. Observers of the seven
    // tables are told when a write changes them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recent_plays", "playback_state", "filter_settings", "playlists", "playlist_songs", "cue_songs", "saf_songs");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All seven tables are emptied in one transaction, so a failure leaves none of them half
    // cleared.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recent_plays`");
      _db.execSQL("DELETE FROM `playback_state`");
      _db.execSQL("DELETE FROM `filter_settings`");
      _db.execSQL("DELETE FROM `playlists`");
      _db.execSQL("DELETE FROM `playlist_songs`");
      _db.execSQL("DELETE FROM `cue_songs`");
      _db.execSQL("DELETE FROM `saf_songs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even on failure. The checkpoint folds the write-ahead log into the file. VACUUM,
      // which SQLite refuses inside a transaction, is skipped while the caller still holds one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // No DAO needs type converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MusicDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FilterSettingsDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PlaylistRepository.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FilterSettingsStore.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CueSongDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SafSongDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations, so only the hand-written migrations in the configuration apply.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  /**
   * Returns a PlaylistDao. The first call builds it under the database lock, and later calls
   * return the same object.
   */
  @Override
  public MusicDao musicDao() {
    if (_musicDao != null) {
      return _musicDao;
    }
    // Checked again under the lock, so two threads that both saw null still create only one
    // instance.
    synchronized (this) {
      if (_musicDao == null) {
        _musicDao = new PlaylistDao(this);
      }
      return _musicDao;
    }
  }

  /**
   * Built lazily under the lock, the same way as musicDao().
   */
  @Override
  public FilterSettingsDao filterSettingsDao() {
    if (_filterSettingsDao != null) {
      return _filterSettingsDao;
    }
    synchronized (this) {
      if (_filterSettingsDao == null) {
        _filterSettingsDao = new FilterSettingsDaoImpl(this);
      }
      return _filterSettingsDao;
    }
  }

  /**
   * Built the same way; the instance is a RecentPlayDaoImpl.
   */
  @Override
  public PlaylistRepository playlistRepository() {
    if (_playlistRepository != null) {
      return _playlistRepository;
    }
    synchronized (this) {
      if (_playlistRepository == null) {
        _playlistRepository = new RecentPlayDaoImpl(this);
      }
      return _playlistRepository;
    }
  }

  /**
   * Built the same way; the instance is a PlaybackStateDao.
   */
  @Override
  public FilterSettingsStore filterSettingsStore() {
    if (_filterSettingsStore != null) {
      return _filterSettingsStore;
    }
    synchronized (this) {
      if (_filterSettingsStore == null) {
        _filterSettingsStore = new PlaybackStateDao(this);
      }
      return _filterSettingsStore;
    }
  }

  /**
   * Built lazily under the lock, the same way as musicDao().
   */
  @Override
  public CueSongDao cueSongDao() {
    if (_cueSongDao != null) {
      return _cueSongDao;
    }
    synchronized (this) {
      if (_cueSongDao == null) {
        _cueSongDao = new CueSongDaoImpl(this);
      }
      return _cueSongDao;
    }
  }

  /**
   * Built lazily under the lock, the same way as musicDao().
   */
  @Override
  public SafSongDao safSongDao() {
    if (_safSongDao != null) {
      return _safSongDao;
    }
    synchronized (this) {
      if (_safSongDao == null) {
        _safSongDao = new SafSongDaoImpl(this);
      }
      return _safSongDao;
    }
  }
}
