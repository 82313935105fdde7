/*
 * Declares the Room database behind the app's five tables (books, study records, play history,
 * forum browse history and bookmarks) at schema version 4, with one abstract DAO getter per table.
 * createDatabase builds it with a chain of upgrade steps from version 1 through 4. Each Migration
 * only adds the table introduced at that version, using DDL that has to match the schema Room
 * validates after upgrading.
 */
package net.evnotec.tools.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import net.evnotec.tools.read.vo.Book;
import net.evnotec.tools.read.vo.BookMark;
import net.evnotec.tools.vo.CourseStudyRecord;
import net.evnotec.tools.vo.ForumBrowseHistory;
import net.evnotec.tools.vo.XmlyPlayHistory;

/**
 * Raising version needs a matching Migration added in createDatabase; without one the destructive
 * fallback wipes every table on upgrade.
 */
@Database(entities = {Book.class, CourseStudyRecord.class, XmlyPlayHistory.class, ForumBrowseHistory.class ,BookMark.class}, version = 4, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract BookDao bookDao();

    public abstract CourseStudyRecordDao courseStudyRecordDao();
    public abstract XmlyPlayHistoryDao xmlyPlayHistoryDao();
    public abstract ForumBrowseHistoryDao forumBrowseHistoryDao();
    public abstract BookMarkDao bookMarkDao();

    // Each call builds a separate instance. The application context is passed so the database does
    // not hold on to a short-lived Activity context.
    public static AppDatabase createDatabase(Context context) {
        Builder<AppDatabase> builder = Room
                .databaseBuilder(context.getApplicationContext(), AppDatabase.class, "evnotec-tools");
        // Room chains these in order, so a version-1 file runs 1→2, then 2→3, then 3→4 when it is
        // opened.
        builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3,MIGRATION_3_4);
        // When no chain of migrations reaches version 4, such as on a downgrade, Room drops and
        // recreates all tables and the stored rows are lost.
        builder.fallbackToDestructiveMigration();
        return builder.build();
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // This DDL must match the xmly_play_history layout checked after upgrading, including
            // the NOT NULL flags and the unique data_id index, or the first open after the upgrade
            // fails validation.
            database.execSQL("CREATE TABLE IF NOT EXISTS `xmly_play_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_type` INTEGER NOT NULL, `break_second` INTEGER NOT NULL, `play_begin_at` INTEGER NOT NULL, `play_end_at` INTEGER NOT NULL, `data_id` TEXT NOT NULL, " +
                    "`album_title` TEXT, `track_id` INTEGER NOT NULL, `track_title` TEXT, `track_duration` INTEGER NOT NULL, `radio_name` TEXT, `program_name` TEXT, `cover_url_small` TEXT, `cover_url_middle` TEXT, `cover_url_large` TEXT, " +
                    "`upload_cloud_flag` INTEGER NOT NULL)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_xmly_play_history_data_id` ON `xmly_play_history` (`data_id`)");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `forum_browse_history` (`browse_id` TEXT NOT NULL,`tid` TEXT,`forum_id` TEXT,`subject` TEXT,`username` TEXT," +
                    "`browse_page` INTEGER NOT NULL, `browse_position` INTEGER NOT NULL, `browse_time` INTEGER NOT NULL, PRIMARY KEY(`browse_id`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_forum_browse_history_browse_id` ON `forum_browse_history` (`browse_id`)");
        }
    };
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // No index is created, which matches the empty index set expected for bookmark;
            // read_position defaults to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`book_name` TEXT,`book_id` TEXT,`mark_text` TEXT," +
                    "`page_no` INTEGER,`read_position` INTEGER DEFAULT 0,`last_utterance_id` TEXT, `create_time` INTEGER)");
        }
    };
}
