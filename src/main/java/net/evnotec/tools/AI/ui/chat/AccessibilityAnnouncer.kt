/*
 * Speaks each non-blank string collected from a flow as an accessibility announcement on the given
 * view.
 */
package net.evnotec.tools.AI.ui.chat

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class AccessibilityAnnouncer(
    private val view: View,
) : FlowCollector<String> {
    suspend fun announceIfNotBlank(message: String) {
        // Whitespace-only messages produce no announcement.
        if (message.isBlank()) return
        view.announceForAccessibility(message)
    }

    override suspend fun emit(value: String) {
        announceIfNotBlank(value)
    }
}
