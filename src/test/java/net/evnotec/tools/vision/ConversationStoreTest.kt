/*
 * Runs ConversationRepository against the database that ChatModule builds. The test creates a
 * conversation, saves a user message and an assistant message that mix text, video and reasoning
 * parts, renames the conversation, then reads it back and deletes it. Reading back requires the
 * title and the full message list to match what was written.
 */
package net.evnotec.tools.vision

import app.di2.ChatModule
import conversationrepo.ConversationRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import me.quanebex.ai.core.MessageRole
import me.quanebex.ai.ui.UIMessage
import me.quanebex.ai.ui.UIMessagePart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConversationStoreTest {
    /** Conversations are kept in ai_chat.db with their messages, renamed by title, and deleted. */
    @Test
    fun conversationsAreKeptTitledAndDeleted() = runBlocking {
        val db = ChatModule.provideDatabase(RuntimeEnvironment.getApplication())
        val repository = ConversationRepository(ChatModule.provideChatDao(db))
        val conversation = repository.createConversation()
        val messages = listOf(
            UIMessage(role = MessageRole.USER, parts = listOf(UIMessagePart.Text("视频里有什么？"), UIMessagePart.Video("file:///v.mp4", "https://oss/v.mp4"))),
            UIMessage(role = MessageRole.ASSISTANT, parts = listOf(UIMessagePart.Reasoning("先看画面"), UIMessagePart.Text("一只猫在睡觉"))),
        )
        repository.saveMessages(conversation.id, messages)
        repository.renameConversation(conversation.id, "猫在睡觉")

        val stored = repository.getConversation(conversation.id)!!
        assertEquals("猫在睡觉", stored.title)
        // The stored list is compared whole against the saved one, so message order and every part
        // must come back as saved.
        assertEquals(messages, stored.messages)
        // first() takes the flow's current emission. The list must hold only this conversation, so
        // no other conversation may exist in the database when the test runs.
        assertEquals(listOf("猫在睡觉"), repository.observeConversations().first().map { it.title })

        repository.deleteConversation(conversation.id)
        assertNull(repository.getConversation(conversation.id))
        db.close()
    }
}
