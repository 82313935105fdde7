/*
 * Builds the top bar content: a button titled with the conversation title, opening the drawer on
 * click and the usage guide on long click.
 */
package net.evnotec.tools.AI.ui.chat

import android.content.Context
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import app.ai.AIConversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A null conversation or a blank title, such as "  ", falls back to the fixed default label.
 */
fun TopBarContent(
    conversation: AIConversation?,
    CoroutineScope: CoroutineScope,
    drawerState: DrawerState,
    context: Context
): @Composable () -> Unit = {
    renderActionButton(
        text = conversation?.title?.takeIf { it.isNotBlank() } ?: "AI 视频分析",
        onClick = { CoroutineScope.launch { drawerState.open() } },
        onLongClick = {
            // 打开使用指南
            context.startActivity(AIChatGuideActivity.createIntent(context))
        }
    )
}
