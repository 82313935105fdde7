/*
 * Deferred job that asks the view model for a title, reading the shared message list only when
 * invoked.
 */
package net.evnotec.tools.AI.ui.chat

import kotlin.jvm.internal.Ref
import me.quanebex.ai.ui.UIMessage

internal class GenerateTitleTask(
    private val model: AIChatViewModel,
    private val text: String,
    private val messagesRef: Ref.ObjectRef<List<UIMessage>>
) {
    suspend operator fun invoke() {
        model.generateTitle(text, messagesRef.element)
    }
}
