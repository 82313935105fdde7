/*
 * Builds a lazy item that shows one line of small, secondary-coloured text describing the current
 * response stage.
 */
package net.evnotec.tools.AI.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ai.chat.AIChatThemeColors
import app.ai.chat.AIChatUiState

/**
 * Uses the text of uiState.responseStage when one is set. When it is null, the item falls back to
 * a fixed default message.
 */
internal fun LoadingIndicatorItem(
    uiState: AIChatUiState,
    colors: AIChatThemeColors,
): @Composable LazyItemScope.() -> Unit = {
    // 加载指示器
    val loadingText = uiState.responseStage?.getText() ?: "AI 正在生成中..."
    Text(
        text = loadingText,
        modifier = Modifier.padding(8.dp),
        color = colors.textSecondary,
        style = MaterialTheme.typography.bodySmall
    )
}
