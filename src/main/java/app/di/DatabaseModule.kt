/*
 * Builds the ToolsDatabase and hands out DAO objects taken from it for dependency wiring.
 * provideDatabase runs first, and its result must be passed into every other provider. Each of
 * those providers only calls one accessor on the instance it is given, so all DAOs share whichever
 * database object the caller supplies.
 */
package app.di

import android.content.Context
import app.dao.CacheDao2
import app.dao.ForumBrowseHistoryDao
import app.dao.ForumBrowseHistoryDao2
import app.dao.PoetryDao
import app.dao.RecognizeHistoryDao
import app.dao.SongDao
import app.dao.TallyInfoDao
import app.dao.TallyTypeDao
import net.evnotec.tools.db.ToolsDatabase

class DatabaseModule {

    /**
     * Construction is left to ToolsDatabase.buildDatabase, and nothing here caches the result, so
     * each call asks for a fresh build.
     */
    fun provideDatabase(context: Context): ToolsDatabase {
        return ToolsDatabase.buildDatabase(context)
    }

    fun provideForumBrowseHistoryDao(database: ToolsDatabase): ForumBrowseHistoryDao {
        return database.forumBrowseHistoryDao()
    }

    fun provideCacheDao2(database: ToolsDatabase): CacheDao2 {
        return database.songDao()
    }

    fun provideForumBrowseHistoryDao2(database: ToolsDatabase): ForumBrowseHistoryDao2 {
        return database.poetryDao()
    }

    fun providePoetryDao(database: ToolsDatabase): PoetryDao {
        return database.courseStudyRecordDao()
    }

    fun provideRecognizeHistoryDao(database: ToolsDatabase): RecognizeHistoryDao {
        return database.drugDao()
    }

    fun provideSongDao(database: ToolsDatabase): SongDao {
        return database.recognizeHistoryDao()
    }

    fun provideTallyInfoDao(database: ToolsDatabase): TallyInfoDao {
        return database.tallyTypeDao()
    }

    fun provideTallyTypeDao(database: ToolsDatabase): TallyTypeDao {
        return database.tallyInfoDao()
    }


}
