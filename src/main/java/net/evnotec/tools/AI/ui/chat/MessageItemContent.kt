package net.evnotec.tools.AI.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import me.quanebex.ai.ui.UIMessage

// 按下标显示消息列表中的一条消息
fun MessageItemContent(
    messages: List<UIMessage>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    MessageItem(messages[index])
}
