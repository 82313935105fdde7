/*
 * Orders editor nodes by ascending index, and equal indices compare as zero.
 */
package net.evnotec.tools.ui.weight

class NodeStartComparator : Comparator<SimpleRichEditor.Node> {
  override fun compare(o1: SimpleRichEditor.Node, o2: SimpleRichEditor.Node): Int {
    return compareValues(o1.index, o2.index)
  }
}
