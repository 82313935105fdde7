/*
 * Holds a type string fixed at construction and, on each call, normalises the name before building
 * the matching node with the editor's remove and move callbacks.
 */
package net.evnotec.tools.ui.weight

/**
 * Appends a node of the given media type with the entered name and source.
 */
class MediaInsertCallback(val type: String, val editor: SimpleRichEditor) : (String, String) -> Unit {
  override fun invoke(name: String, src: String) {
    // A blank or whitespace-only name becomes empty, while any other name is kept untrimmed, so "
    // a " stays " a ".
    val realTitle = if (name.trim().isNotEmpty()) {
      name
    } else {
      ""
    }
    // A type other than topic, audio or video appends nothing.
    when (type) {
      "topic" -> {
        val context = editor.context
        val onRemoved = editor.onNodeRemoved
        val onMoved = editor.onNodeMoved
        editor.appendNode(editor.TopicNode(context, realTitle, src, onRemoved, onMoved))
      }
      "audio" -> {
        editor.appendNode(editor.AudioNode(editor.context, realTitle, src, editor.onNodeRemoved, editor.onNodeMoved))
      }
      "video" -> {
        editor.appendNode(net.evnotec.tools.ui.weight.VideoNode(editor.context, realTitle, src, editor.onNodeRemoved, editor.onNodeMoved))
      }
    }
  }
}
