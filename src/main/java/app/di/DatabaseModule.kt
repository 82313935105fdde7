package app.di

import android.content.Context
//waits import app.dao.CacheDao2
//waits import app.dao.ForumBrowseHistoryDao
//waits import app.dao.ForumBrowseHistoryDao2
//waits import app.dao.PoetryDao
//waits import app.dao.RecognizeHistoryDao
//waits import app.dao.SongDao
//waits import app.dao.TallyInfoDao
//waits import app.dao.TallyTypeDao
//waits import net.evnotec.tools.db.ToolsDatabase

/**
 * Plain factory: every provider hands back a DAO from the single ToolsDatabase passed in, so all
 * DAOs share that one database.
 */
class DatabaseModule {

    /**
     * The database comes from ToolsDatabase.getInstance rather than a new build, so repeated calls
     * go through that shared accessor.
     */
//waits     fun provideDatabase(context: Context): ToolsDatabase {
//waits         return ToolsDatabase.getInstance(context)
//waits     }

//waits     fun provideForumBrowseHistoryDao(database: ToolsDatabase): ForumBrowseHistoryDao {
//waits         return database.forumBrowseHistoryDao()
//waits     }

//waits     fun provideCacheDao2(database: ToolsDatabase): CacheDao2 {
//waits         return database.songDao()
//waits     }

//waits     fun provideForumBrowseHistoryDao2(database: ToolsDatabase): ForumBrowseHistoryDao2 {
//waits         return database.poetryDao()
//waits     }

//waits     fun providePoetryDao(database: ToolsDatabase): PoetryDao {
//waits         return database.courseStudyRecordDao()
//waits     }

//waits     fun provideRecognizeHistoryDao(database: ToolsDatabase): RecognizeHistoryDao {
//waits         return database.drugDao()
//waits     }

//waits     fun provideSongDao(database: ToolsDatabase): SongDao {
//waits         return database.recognizeHistoryDao()
//waits     }

//waits     fun provideTallyInfoDao(database: ToolsDatabase): TallyInfoDao {
//waits         return database.tallyTypeDao()
//waits     }

//waits     fun provideTallyTypeDao(database: ToolsDatabase): TallyTypeDao {
//waits         return database.tallyInfoDao()
//waits     }


}
