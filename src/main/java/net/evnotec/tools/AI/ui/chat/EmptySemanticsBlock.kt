package net.evnotec.tools.AI.ui.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Block for clearAndSetSemantics that sets nothing
val EmptySemanticsBlock: SemanticsPropertyReceiver.() -> Unit = {}
