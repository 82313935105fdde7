/*
 * Handles clicks on the editor's add buttons. It maps the button id to a label for the title and
 * shows a two-option dialog. It then either asks the editor's requestSourceListener for a local
 * file or opens a name-and-source dialog whose result becomes an audio, video or image node added
 * to the editor. Both callbacks switch on the clicked view's id again.
 */
package net.evnotec.tools.view

import android.view.View
import net.evnotec.tools.R

class SimpleRichEditorInitClickedListenerClosure(
    private val editor: SimpleRichEditor
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any id not listed, including views other than these four buttons, puts the more-actions
        // string in the title.
        val source = when (v.id) {
            R.id.add_link -> R.string.value_link
            R.id.add_audio -> R.string.audio
            R.id.add_video -> R.string.video
            R.id.add_image -> R.string.value_image
            else -> R.string.more_actions
        }
        val title = editor.context.getString(R.string.template_title_add_source,
            editor.context.getString(source))
        val options = arrayListOf("本地上传", "来源网络")
        SimpleRichEditor.showOperateDialog(editor.context!!, title, options) { dialog, which ->
            dialog.dismiss()
            // 0: local upload, 1: source from the network
            when (which){
                // Only image, audio and video request a local source; add_link and other ids do
                // nothing in this branch.
                0 -> {
                    when(v.id){
                        R.id.add_image -> editor.requestSourceListener?.requestSource("topic")
                        R.id.add_audio -> editor.requestSourceListener?.requestSource("audio")
                        R.id.add_video -> editor.requestSourceListener?.requestSource("video")
                    }
                }
                // The typed name and source become a node of the clicked type; a link id adds
                // nothing in this branch.
                1 -> SimpleRichEditor.showSourceEditDialog(editor.context!!, title) { name, source ->
                    when (v.id) {
                        R.id.add_audio -> editor.addSourceNode(
                            SimpleRichEditor.AudioNode(
                                editor.context!!,
                                name,
                                source,
                                editor.removedListener
                            )
                        )
                        R.id.add_video -> editor.addSourceNode(
                            SimpleRichEditor.VideoNode(
                                editor.context!!,
                                name,
                                source,
                                editor.removedListener
                            )
                        )
                        R.id.add_image -> editor.addSourceNode(
                            SimpleRichEditor.ImageNode(
                                editor.context!!,
                                name,
                                source,
                                editor.removedListener
                            )
                        )
                    }
                }
            }
        }
    }
}
