/*
 * Forwards a selected source node to the text node's insertSource.
 */
package net.evnotec.tools.ui.weight

class NodeSelectionCallback(val textNode: SimpleRichEditor.TextNode) : (SimpleRichEditor.SourceNode) -> Unit {
  override fun invoke(node: SimpleRichEditor.SourceNode) {
    textNode.insertSource(node)
  }
}
