/*
 * Fills a lazy column from one mixed list of date rows and message rows. Each row gets a stable
 * key, and each kind is drawn by its own renderer. Message taps and long presses go back through
 * the two callbacks.
 */
package net.evnotec.tools.AI.ui.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.ai.chat.AIChatUiState

internal class LazyColumnContent(
    private val items: List<ChatListItem>,
    private val uiState: AIChatUiState,
    private val onMessageClick: (String) -> Unit,
    private val onMessageSelect: (ChatMessageItem) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // Date rows are keyed "date_" plus the date, and message rows by their id. Lazy list keys
        // must be unique, so two rows with the same key would fail.
        lazyColumn.items(
            items = items,
            key = { item ->
                when (item) {
                    is ChatListItem.DateItem -> "date_${item.date}"
                    is ChatListItem.MessageItem -> item.message.id
                }
            },
        ) { item ->
            when (item) {
                is ChatListItem.DateItem -> {
                    renderLoading(item = item)
                }
                is ChatListItem.MessageItem -> {
                    // Marked selected when the message id equals uiState.currentConversationId. A
                    // tap passes on only the id, and a long press passes the whole item.
                    renderMessage(
                        message = item.message,
                        isSelected = item.message.id == uiState.currentConversationId,
                        onClick = { onMessageClick(item.message.id) },
                        onLongClick = { onMessageSelect(item.message) }
                    )
                }
            }
        }
    }
}
