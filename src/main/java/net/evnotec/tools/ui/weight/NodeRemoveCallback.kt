/*
 * Removes the first editor node whose index equals the given node's index, then drops the given
 * node's view from the container.
 */
package net.evnotec.tools.ui.weight

class NodeRemoveCallback(val editor: SimpleRichEditor) : (SimpleRichEditor.Node) -> Unit {
  override fun invoke(node: SimpleRichEditor.Node) {
    val iterator = editor.nodes.iterator()
    while (iterator.hasNext()) {
      val next = iterator.next()
      if (next.index == node.index) {
        iterator.remove()
        editor.binding.nodeContainer.removeView(node.view)
        break
      }
    }
  }
}
