/*
 * Ends a disposable effect by dismissing the dialog held in the shared state, if one is there.
 */
package net.evnotec.tools.AI.ui.chat

import android.app.Dialog
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class AIChatPageAIChatPageInvokeInlinedOnDisposeClosure5x1x1(
    private val state: MutableState<Dialog?>,
) : DisposableEffectResult {
    override fun dispose() {
        val dialog = state.value
        dialog?.dismiss()
        // Cleared after dismissing so later reads of the state find no dialog.
        state.value = null
    }
}
