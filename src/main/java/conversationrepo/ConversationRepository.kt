/*
 * Wraps ChatDao and converts between stored rows and AIConversation values, turning the messages
 * column to and from JSON with Gson. Every write stamps updatedAt with the current time, and the
 * dao lists rows by that column. Each part is serialised by Gson with an added tag that names its
 * class, and decodePart uses that tag to choose the class when reading back.
 */
package conversationrepo

import app.ai.AIConversation
import chatdb.ChatDao
import chatdb.ConversationEntity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import me.quanebex.ai.core.MessageRole
import me.quanebex.ai.ui.UIMessage
import me.quanebex.ai.ui.UIMessagePart

/**
 * The AI chat's conversations in ai_chat.db. A conversation's messages are stored as one JSON array
 * (each part tagged with its kind); every save moves the conversation to the top of the list.
 */
class ConversationRepository(private val chatDao: ChatDao) {
    private val gson = Gson()

    /**
     * Each emitted list is decoded in full, messages included.
     */
    fun observeConversations(): Flow<List<AIConversation>> =
        chatDao.observeAll().map { list -> list.map { it.toConversation() } }

    suspend fun createConversation(): AIConversation {
        // A new conversation starts with an empty message array, which decode turns into an empty
        // list.
        val entity = ConversationEntity(UUID.randomUUID().toString(), DEFAULT_TITLE, "[]", System.currentTimeMillis())
        chatDao.upsert(entity)
        return entity.toConversation()
    }

    suspend fun getConversation(id: String): AIConversation? = chatDao.findById(id)?.toConversation()

    /** Replaces the conversation's messages; an unknown id starts a new conversation with that id. */
    suspend fun saveMessages(conversationId: String, messages: List<UIMessage>) {
        // upsert replaces the whole row, so the current title is read first and carried over; an
        // unknown id gets the default title.
        val title = chatDao.findById(conversationId)?.title ?: DEFAULT_TITLE
        chatDao.upsert(ConversationEntity(conversationId, title, encode(messages), System.currentTimeMillis()))
    }

    suspend fun renameConversation(conversationId: String, title: String) {
        val entity = chatDao.findById(conversationId) ?: return
        // Renaming also refreshes updatedAt; an unknown id is ignored.
        chatDao.upsert(entity.copy(title = title, updatedAt = System.currentTimeMillis()))
    }

    suspend fun deleteConversation(id: String) {
        chatDao.deleteById(id)
    }

    private fun ConversationEntity.toConversation() = AIConversation(id, title, decode(messages), updatedAt)

    private fun encode(messages: List<UIMessage>): String {
        val array = JsonArray()
        for (message in messages) {
            val parts = JsonArray()
            for (part in message.parts) {
                // Search parts are written with no fields except the tag, and they are read back
                // as the single Search value.
                val json = if (part is UIMessagePart.Search) JsonObject() else gson.toJsonTree(part).asJsonObject
                // The simple class name becomes the tag, so a text part is tagged Text, matching
                // the names listed in decodePart.
                json.addProperty(KIND, part.javaClass.simpleName)
                parts.add(json)
            }
            array.add(JsonObject().apply {
                addProperty("id", message.id)
                // The role is stored by enum name and read back with valueOf, so every stored name
                // must still exist in MessageRole.
                addProperty("role", message.role.name)
                addProperty("createdAt", message.createdAt)
                add("parts", parts)
            })
        }
        return array.toString()
    }

    /**
     * Malformed JSON or a missing field throws here instead of producing a partial list.
     */
    private fun decode(json: String): List<UIMessage> =
        JsonParser.parseString(json).asJsonArray.map { element ->
            val message = element.asJsonObject
            UIMessage(
                id = message["id"].asString,
                role = MessageRole.valueOf(message["role"].asString),
                parts = message["parts"].asJsonArray.map { decodePart(it.asJsonObject) },
                createdAt = message["createdAt"].asLong,
            )
        }

    private fun decodePart(json: JsonObject): UIMessagePart {
        // remove takes the tag out before Gson reads the object, so only the part's own fields
        // reach fromJson; any kind not listed becomes Search.
        val type = when (json.remove(KIND).asString) {
            "Text" -> UIMessagePart.Text::class.java
            "Image" -> UIMessagePart.Image::class.java
            "Video" -> UIMessagePart.Video::class.java
            "Audio" -> UIMessagePart.Audio::class.java
            "Document" -> UIMessagePart.Document::class.java
            "Reasoning" -> UIMessagePart.Reasoning::class.java
            "Tool" -> UIMessagePart.Tool::class.java
            "ToolCall" -> UIMessagePart.ToolCall::class.java
            "ToolResult" -> UIMessagePart.ToolResult::class.java
            else -> return UIMessagePart.Search
        }
        return gson.fromJson(json, type)
    }

    companion object {
        const val DEFAULT_TITLE = "新对话"
        private const val KIND = "kind"
    }
}
