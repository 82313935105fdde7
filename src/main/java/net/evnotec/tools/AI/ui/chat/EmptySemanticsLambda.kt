package net.evnotec.tools.AI.ui.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Sets no semantics properties, so clearing semantics leaves the node empty.
object EmptySemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Must stay empty: any property set here reappears on every node using it.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }
}
