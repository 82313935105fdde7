/*
 * Builds the Room chat database, its DAO and an OkHttp client; provideChatDao needs the database
 * returned by provideDatabase.
 */
package app.di2

import android.content.Context
import androidx.room.Room
import java.util.concurrent.TimeUnit
import net.evnotec.tools.AI.data.db.AIChatDatabase
import okhttp3.OkHttpClient
import chatdb.ChatDao

object ChatModule {
    fun provideDatabase(context: Context): AIChatDatabase {
        return Room.databaseBuilder(context, AIChatDatabase::class.java, "ai_chat.db")
            .fallbackToDestructiveMigration()
            .build()
    }

    fun provideChatDao(database: AIChatDatabase): ChatDao {
        return database.chatDao()
    }

    fun provideHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .build()
    }
}
