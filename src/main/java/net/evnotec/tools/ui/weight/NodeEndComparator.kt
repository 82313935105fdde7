/*
 * Orders editor nodes by ascending index, the same ordering as NodeStartComparator.
 */
package net.evnotec.tools.ui.weight

class NodeEndComparator : Comparator<SimpleRichEditor.Node> {
  override fun compare(o1: SimpleRichEditor.Node, o2: SimpleRichEditor.Node): Int {
    return compareValues(o1.index, o2.index)
  }
}
