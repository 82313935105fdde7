/*
 * Builds an image node from a name and source, with the editor's remove and move callbacks, and
 * appends it.
 */
package net.evnotec.tools.ui.weight

class InsertTextCallback(val editor: SimpleRichEditor) : (String, String) -> Unit {
  override fun invoke(name: String, src: String) {
    val context = editor.context
    val onRemoved = editor.onNodeRemoved
    val onMoved = editor.onNodeMoved
    val node = editor.ImageNode(context, name, src, onRemoved, onMoved)
    editor.appendNode(node)
  }
}
