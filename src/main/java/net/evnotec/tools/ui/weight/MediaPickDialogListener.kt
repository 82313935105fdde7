/*
 * Dismisses the media pick dialog, then acts on the choice: 0 requests audio or video from the
 * editor's source listener, and 1 opens an input dialog and appends a node typed by the clicked
 * view's id.
 */
package net.evnotec.tools.ui.weight

import android.app.Dialog
import android.view.View

import resources.ViewIds

class MediaPickDialogListener(
  val view: View,
  val editor: SimpleRichEditor,
  val title: String,

  ) : (Dialog, Int) -> Unit {
  override fun invoke(dialog: Dialog, which: Int) {
    dialog.dismiss()
    // A choice other than 0 or 1 only dismisses the dialog.
    when (which) {
      // For choice 0, the image id and other ids do nothing, and a null source listener skips the
      // request.
      0 -> when (view.id) {
        ViewIds.VIEW_ID_AUDIO -> editor.sourceListener?.onRequestSource("audio")
        ViewIds.VIEW_ID_VIDEO -> editor.sourceListener?.onRequestSource("video")
      }
      1 -> {
        SimpleRichEditor.inputDialog(editor.context, title) { name, src ->
          val onRemoved = editor.onNodeRemoved
          val onMoved = editor.onNodeMoved
          // An unknown view id appends null
          editor.appendNode(
            when (view.id) {
              ViewIds.VIEW_ID_IMAGE -> {
                editor.ImageNode(editor.context, name, src, onRemoved, onMoved)
              }
              ViewIds.VIEW_ID_VIDEO -> net.evnotec.tools.ui.weight.VideoNode(editor.context, name, src, onRemoved, onMoved)
              ViewIds.VIEW_ID_AUDIO -> editor.AudioNode(editor.context, name, src, onRemoved, onMoved)
              else -> null
            }
          )
        }
      }
    }
  }
}
