/*
 * Declares the app's Room database of eight entity tables at schema version 8 and builds it with a
 * fixed set of upgrade steps. buildDatabase registers the migrations for 2 to 3 and for 4 to 5
 * through 7 to 8. Room chains these to bring an older database file up to version 8. Where no
 * chain exists, fallbackToDestructiveMigration makes it drop and recreate the database. Each
 * migration runs raw SQL, and Room then checks the result against the entity definitions, so these
 * table and column declarations must stay in step with the entity classes.
 */
package net.evnotec.tools.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.CacheDao2
import app.dao.ForumBrowseHistoryDao
import app.dao.ForumBrowseHistoryDao2
import app.dao.PoetryDao
import app.dao.RecognizeHistoryDao
import app.dao.SongDao
import app.dao.TallyInfoDao
import app.dao.TallyTypeDao
import net.evnotec.tools.db.entities.CourseStudyRecord
import net.evnotec.tools.db.entities.Drug
import net.evnotec.tools.db.entities.Poetry
import net.evnotec.tools.db.entities.Song
import net.evnotec.tools.network.bean.forum.ForumBrowseHistory
import net.evnotec.tools.vo.RecognizeHistory
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.TallyType

/**
 * Raising the version needs a migration from the old number, or existing installs lose their data
 * through the destructive fallback.
 */
@Database(
    entities = [ForumBrowseHistory::class, Song::class, Poetry::class, CourseStudyRecord::class, Drug::class, RecognizeHistory::class, TallyType::class, TallyInfo::class],
    version = 8
)
/**
 * Room generates the implementation of this class, including each abstract DAO getter below.
 */
abstract class ToolsDatabase : RoomDatabase() {
    abstract fun forumBrowseHistoryDao(): ForumBrowseHistoryDao
    abstract fun songDao(): CacheDao2
    abstract fun poetryDao(): ForumBrowseHistoryDao2
    abstract fun courseStudyRecordDao(): PoetryDao
    abstract fun drugDao(): RecognizeHistoryDao
    abstract fun recognizeHistoryDao(): SongDao
    abstract fun tallyTypeDao(): TallyInfoDao
    abstract fun tallyInfoDao(): TallyTypeDao

    companion object {
        /**
         * IF NOT EXISTS lets this step run on a database that already has the table without
         * failing.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `forum_browse_history` (`browse_id` TEXT NOT NULL, `tid` TEXT, `forum_id` TEXT, `subject` TEXT, `username` TEXT, `browse_page` INTEGER NOT NULL, `browse_position` INTEGER NOT NULL, `browse_time` INTEGER NOT NULL, PRIMARY KEY(`browse_id`))")
                // Room's check after migrating compares indices as well as columns, so this index
                // has to be one the entity declares.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_forum_browse_history_browse_id` ON `forum_browse_history` (`browse_id`)")
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both tally tables start without a uuid column. A database upgraded from 4
                // reaches the version-8 tally columns only by going 4 to 5 to 6 to 7 to 8.
                database.execSQL("CREATE TABLE IF NOT EXISTS `tally_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_name` TEXT NOT NULL, `icon_name` TEXT NOT NULL, `position` INTEGER NOT NULL, `kind` INTEGER NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `tally_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_id` INTEGER NOT NULL, `type_icon_Name` TEXT NOT NULL, `type_name` TEXT NOT NULL, `amount` REAL NOT NULL, `notes` TEXT NOT NULL, `note_date` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `save_time` INTEGER NOT NULL, `kind` INTEGER NOT NULL)")
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This single step adds four tables, so a database at version 5 gains song,
                // recognize_history, poetry and drug together.
                database.execSQL("CREATE TABLE IF NOT EXISTS `song` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `albumname` TEXT, `singer` TEXT, `songmid` TEXT, `songname` TEXT, `lyric` TEXT, `durTime` INTEGER NOT NULL)")
                // Here _id is nullable with AUTOINCREMENT, unlike the NOT NULL keys of the other
                // tables, and Room's schema check requires the entity to declare it the same way.
                database.execSQL("CREATE TABLE IF NOT EXISTS `recognize_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `recognize_result` TEXT, `type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recognize_history__id` ON `recognize_history` (`_id`)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `poetry` (`poetryid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `title` TEXT NOT NULL, `dynasty` TEXT NOT NULL, `content` TEXT NOT NULL, `remark` TEXT NOT NULL, `writer` TEXT NOT NULL, `type` TEXT NOT NULL, `durTime` INTEGER NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `drug` (`drugid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `manu` TEXT NOT NULL, `pzwh` TEXT NOT NULL, `zzjb` TEXT NOT NULL, `type` TEXT NOT NULL, `drugName` TEXT NOT NULL, `price` TEXT NOT NULL, `tag` TEXT NOT NULL, `spmc` TEXT NOT NULL, `tymc` TEXT NOT NULL, `ywm` TEXT NOT NULL, `ggxh` TEXT NOT NULL, `bz` TEXT NOT NULL, `yfyl` TEXT NOT NULL, `fl` TEXT NOT NULL, `jx` TEXT NOT NULL, `wyy` TEXT NOT NULL, `pro_area` TEXT NOT NULL, `blfy` TEXT NOT NULL, `jj` TEXT NOT NULL, `ywxhzy` TEXT NOT NULL, `zycf` TEXT NOT NULL, `xz` TEXT NOT NULL, `lx` TEXT NOT NULL, `yxq` TEXT NOT NULL, `etyy` TEXT NOT NULL, `yfyy` TEXT NOT NULL, `syz` TEXT NOT NULL, `zc` TEXT NOT NULL, `zysx` TEXT NOT NULL, `ywdl` TEXT NOT NULL, `ywgl` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `zxbz` TEXT NOT NULL, `durTime` INTEGER NOT NULL)")
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only accepts adding a NOT NULL column that has a non-null default, so
                // existing tally_info rows get an empty uuid.
                database.execSQL("ALTER TABLE tally_info ADD COLUMN uuid TEXT NOT NULL  DEFAULT ''")
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The same default rule applies here, leaving existing tally_type rows with an
                // empty uuid.
                database.execSQL("ALTER TABLE tally_type ADD COLUMN uuid TEXT NOT NULL  DEFAULT ''")
            }
        }

        fun buildDatabase(context: Context): ToolsDatabase {
            // Using applicationContext keeps the database from holding on to an Activity, and
            // evnotec_tools is the name of the database file.
            return Room.databaseBuilder(
                    context.applicationContext,
                    ToolsDatabase::class.java,
                    "evnotec_tools"
            ).addMigrations(MIGRATION_2_3, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8).fallbackToDestructiveMigration().build()
        }
    }
}
