/*
 * Gives the chat package its own names for the conversation and message types it uses.
 */
package app.ai.chat

/** The chat screen's names for the stored conversation and its messages. */
typealias ChatConversation = app.ai.AIConversation
typealias ChatMessage = app.ai.ChatMessage
