/*
 * Dismisses the node's action dialog and compares the chosen label with localized strings to move
 * the node up or down or to remove it.
 */
package net.evnotec.tools.ui.weight

import android.app.Dialog

import resources.ResourceIds3

class NodeActionDialogListener(
  val list: java.util.ArrayList<String?>,
  val node: SimpleRichEditor.SourceNode,
) : (Dialog, Int) -> Unit {
  override fun invoke(dialog: Dialog, which: Int) {
    dialog.dismiss()
    val item = list[which]
    // Matching is by string text, so cancel and unmatched labels only dismiss.
    if (item == node.context.getString(ResourceIds3.move_up)) {
      node.onMoved(true, node)
    } else if (item == node.context.getString(ResourceIds3.move_down)) {
      node.onMoved(false, node)
    } else if (item == node.context.getString(ResourceIds3.delete)) {
      node.remove()
    } else if (item == node.context.getString(ResourceIds3.cancel)) {
    }
  }
}
