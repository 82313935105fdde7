/*
 * Room database at schema version 1, holding one entity and exporting no schema; chatDao() is its
 * data access.
 */
package net.evnotec.tools.AI.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import chatdb.ChatDao
import chatdb.ConversationEntity

/**
 * ai_chat.db: the AI chat's conversations.
 */
@Database(entities = [ConversationEntity::class], version = 1, exportSchema = false)
abstract class AIChatDatabase : RoomDatabase() {
    abstract fun chatDao(): ChatDao
}
