package net.evnotec.tools.AI.ui.chat

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 新建对话
fun NewChatAction(
    viewModel: AIChatViewModel,
    CoroutineScope: CoroutineScope,
    drawerState: DrawerState
): () -> Unit = {
    viewModel.refreshConversations()
    CoroutineScope.launch { drawerState.close() }
}
