/*
 * Predicate that passes a UI state only while runtime metadata is not loading.
 */
package net.evnotec.tools.AI.ui.chat

import app.ai.chat.AIChatUiState

internal class NotLoadingRuntimeMetaFilter {
    suspend operator fun invoke(state: AIChatUiState): Boolean = !state.loadingRuntimeMeta
}
