package chatdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One AI conversation: its messages are kept as JSON text in one column.
 */
@Entity(tableName = "conversations")
data class ConversationEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "title")
    val title: String,
    @ColumnInfo(name = "messages")
    val messages: String,
    @ColumnInfo(name = "updated_at")
    val updatedAt: Long,
)
