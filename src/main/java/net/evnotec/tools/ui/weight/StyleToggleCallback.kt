/*
 * Passes the flag and the node straight to the editor's moveNode.
 */
package net.evnotec.tools.ui.weight

class StyleToggleCallback(val editor: SimpleRichEditor) : (Boolean, SimpleRichEditor.Node) -> Unit {
  override fun invoke(enable: Boolean, node: SimpleRichEditor.Node) {
    editor.moveNode(enable, node)
  }
}
