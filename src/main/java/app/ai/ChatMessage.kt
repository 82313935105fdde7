package app.ai

/** A chat message of a conversation is the provider library's UI message. */
typealias ChatMessage = me.quanebex.ai.ui.UIMessage
