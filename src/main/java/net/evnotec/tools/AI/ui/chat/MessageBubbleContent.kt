/*
 * Returns composable content that renders the row's single part; the row must be a ChatRowSingle.
 */
package net.evnotec.tools.AI.ui.chat

import android.content.Context
import androidx.compose.runtime.Composable

fun MessageBubbleContent(
    row: ChatRow,
    context: Context,
): @Composable () -> Unit = {
    renderMessagePart((row as ChatRow.ChatRowSingle).part, context)
}
