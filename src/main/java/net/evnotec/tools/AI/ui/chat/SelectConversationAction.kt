package net.evnotec.tools.AI.ui.chat

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 选择对话
fun SelectConversationAction(
    viewModel: AIChatViewModel,
    CoroutineScope: CoroutineScope,
    drawerState: DrawerState
): (String) -> Unit = { conversationId ->
    viewModel.loadConversation(conversationId)
    CoroutineScope.launch { drawerState.close() }
}
