/*
 * Inflates a new ViewRichEditorBinding on each call, using only the editor's context and attaching
 * it to no parent.
 */
package ui

import android.view.LayoutInflater
import net.evnotec.tools.databinding.ViewRichEditorBinding
import net.evnotec.tools.ui.weight.SimpleRichEditor

internal class RichEditorBindingProvider(private val editor: SimpleRichEditor) :
    Function0<ViewRichEditorBinding> {
    override fun invoke(): ViewRichEditorBinding {
        return ViewRichEditorBinding.inflate(LayoutInflater.from(editor.context))
    }
}
