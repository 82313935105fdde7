/*
 * Click listener that opens the name-and-source dialog titled for a link. On confirm, it adds a
 * LinkNode built from the typed name and source, sharing the editor's removedListener.
 */
package net.evnotec.tools.view

import android.view.View
import net.evnotec.tools.R

class SimpleRichEditorInitClosure(
    private val editor: SimpleRichEditor
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val title = editor.context.getString(
            R.string.template_title_add_source,
            editor.context.getString(R.string.value_link)
        )
        SimpleRichEditor.showSourceEditDialog(editor.context!!, title) { name, source ->
            editor.addSourceNode(
                SimpleRichEditor.LinkNode(
                    editor.context!!,
                    name,
                    source,
                    editor.removedListener
                )
            )
        }
    }
}
