/*
 * Returns a per-conversation callback that calls shareAttachment with a deletion lambda.
 */
package net.evnotec.tools.AI.ui.chat

import android.content.Context
import app.ai.AIConversation

// 对话操作菜单
fun ConversationOptionsAction(
    context: Context,
    viewModel: AIChatViewModel
): (AIConversation) -> Unit = { conversation ->
    shareAttachment(context, conversation) {
        // Deletion goes through the view model by conversation id.
        viewModel.deleteConversation(conversation.id)
    }
}
