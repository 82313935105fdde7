package net.evnotec.tools.AI.ui.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Passed where a semantics block is required but adds nothing.
 */
internal object ClearSemanticsBlock : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(properties: SemanticsPropertyReceiver) {
        // Sets no properties, so the cleared node stays empty.
    }
}
