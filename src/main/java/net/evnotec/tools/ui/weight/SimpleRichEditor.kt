/*
 * Implements a block editor that holds an ordered list of nodes and converts that list to and from
 * HTML. Text nodes are editable fields, and source nodes are link, image, audio or video rows.
 * setHtml parses HTML into spans, turns image tags and clickable spans into source nodes placed by
 * their character offset, fills the gaps with text nodes, and then renumbers every node by its
 * list position. buildHtml joins the HTML of every node that has content and appends any
 * blockquote tail that setHtml set aside. The nodes list and the children of toolbarLayout must
 * stay in the same order, and each node's index must equal its position before moving, picking or
 * inserting.
 */
package net.evnotec.tools.ui.weight

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dialogs.ListDialogs
import app.html.AudioSpan
import htmltext.HtmlBuilder
import app.html.VideoSpan
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ViewRichEditorBinding
import net.evnotec.tools.ui.weight.html.HtmlSpannedFactory
import net.evnotec.tools.ui.weight.html.HtmlTagHandler
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import app.util2.ToastUtils
import ui.MessageDialog
import ui.RichEditorBindingProvider
import ui.showMessage
import utils.DialogWindowUtils

/**
 * The generated overloads always take a context and attrs; defStyleAttr and defStyleRes default to
 * 0.
 */
class SimpleRichEditor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Created on first access, which is the addView call in initViews during init.
     */
    private val binding: ViewRichEditorBinding by lazy(RichEditorBindingProvider(this))
    /**
     * The order must match toolbarLayout's children, because addNodeAt inserts at the same
     * position in both. Inside setHtml, index briefly holds character offsets instead of
     * positions.
     */
    private val nodes = mutableListOf<Node>()
    /**
     * Assigned only when stripBlockquote finds "<blockquote>", and appended unchanged to the end
     * of buildHtml's output.
     */
    private var blockquote = ""
    /**
     * Passed to each source node. removeNode does not renumber, so updateIndices must follow to
     * make index equal position again.
     */
    private val onNodeRemoved = { node: Node ->
        removeNode(node)
        updateIndices()
    }
    /**
     * isUp true moves the node one slot toward the start of the list.
     */
    private val onNodeMoved = { isUp: Boolean, node: Node ->
        moveNode(isUp, node)
    }

    init {
        initViews()
    }

    /**
     * Ends by adding an empty text node, so the editor never starts with zero nodes and
     * focusLastNode and appendSourceNode always have a last node.
     */
    private fun initViews() {
        addView(binding.root)
        // A link skips the local or URL choice and goes straight to the name and source dialog.
        binding.thirdIcon.setOnClickListener {
            val title = context.getString(R.string.common_insert_template, context.getString(R.string.link))
            showInputDialog(context, title) { name, src ->
                appendSourceNode(LinkNode(context, name, src, onNodeRemoved, onNodeMoved))
            }
        }
        // One handler serves the audio and video buttons. The title and type come from the clicked
        // view's id, and list position 0 asks the host while position 1 asks for a URL.
        val onIconClick = { opt: View ->
            val title = when (opt.id) {
                R.id.audioButton -> context.getString(R.string.common_insert_template, context.getString(R.string.audio))
                R.id.addVideo -> context.getString(R.string.common_insert_template, context.getString(R.string.video))
                else -> ""
            }
            val options = arrayListOf(context.getString(R.string.local_folder), context.getString(R.string.image_url))
            showListDialog(context, title, options) { dialog, which ->
                dialog.dismiss()
                when (which) {
                    0 -> {
                        // Nothing happens when no listener is set.
                        sourceListener?.onRequestSource(
                            when (opt.id) {
                                R.id.audioButton -> "audio"
                                R.id.addVideo -> "video"
                                else -> ""
                            }
                        )
                    }
                    1 -> {
                        val type = when (opt.id) {
                            R.id.audioButton -> "audio"
                            R.id.addVideo -> "video"
                            else -> ""
                        }
                        // An empty prefilled source keeps the source field editable.
                        showSourceDialog("", type)
                    }
                    else -> {}
                }
            }
        }
        binding.audioButton.setOnClickListener(onIconClick)
        binding.addVideo.setOnClickListener(onIconClick)
        // The host receives "topic", which showSourceDialog turns into an ImageNode.
        binding.secondIcon.setOnClickListener { sourceListener?.onRequestSource("topic") }
        // This is the initial empty text node.
        addNodeAt(TextNode(context))
    }

    /**
     * The listener receives the type strings "audio", "video" or "topic" from this view.
     */
    fun setRequestSourceListener(listener: RequestSourceListener) {
        sourceListener = listener
    }

    private var sourceListener: RequestSourceListener? = null

    /**
     * Only the video button is toggled; the audio and link buttons are untouched.
     */
    fun setSupportUploadVideo(support: Boolean) {
        binding.addVideo.visibility = if(support) View.VISIBLE else View.GONE
    }

    /**
     * A null argument leaves the current nodes as they are. Otherwise every node is replaced by
     * nodes built from the parsed spans.
     */
    fun setHtml(html: String?) {
        if (html == null) return
        clearNodes()
        // The blockquote tail is removed before parsing, so it never becomes a node.
        val content = stripBlockquote(html)
        val parser = HtmlTagHandler(context, onImageClick = {})
        // Each raw newline gets an explicit "<br>" in front of it, so line breaks survive in the
        // parsed text.
        val spanned = HtmlSpannedFactory.fromHtml(
            HtmlBuilder().setHtml(content.replace("\n", "<br>\n")).setTagHandler(parser)
        )
        // The parser collects images with their start offset in the parsed text, and that offset
        // is stored in index for sorting.
        for (image in parser.images) {
            nodes.add(ImageNode(context, image.tag, image.url, onNodeRemoved, onNodeMoved).apply {
                index = image.start
            })
        }
        // Only URLSpan, AudioSpan and VideoSpan become nodes; other clickable spans are skipped by
        // the continue. Audio and video names drop the span text's first two characters.
        for (clickableSpan in spanned.getSpans(0, spanned.length, ClickableSpan::class.java)) {
            val start = spanned.getSpanStart(clickableSpan)
            val end = spanned.getSpanEnd(clickableSpan)
            val span = spanned.subSequence(start, end).toString()
            val node = when (clickableSpan) {
                is URLSpan -> LinkNode(context, span, clickableSpan.url ?: "", onNodeRemoved, onNodeMoved)
                is AudioSpan -> AudioNode(context, span.substring(2), clickableSpan.audioSource, onNodeRemoved, onNodeMoved)
                is VideoSpan -> VideoNode(context, span.substring(2), clickableSpan.videoSource, onNodeRemoved, onNodeMoved)
                else -> continue
            }
            // This is a character offset, not a list position, until the renumbering at the end.
            node.index = start
            nodes.add(node)
        }
        // With no source nodes, the whole parsed text, spans included, becomes one text node
        // instead.
        if (nodes.isNotEmpty()) {
            // Sorting by offset lets the gaps between sources be cut in document order.
            nodes.sortBy { it.index }
            val textList = mutableListOf<TextNode>()
            var position = 0
            // position is the end of the previous source's text. For example, an audio span at
            // offset 20 named "clip" moves position to 20+4+2=26, because the name excluded two
            // characters; an image adds 1 and a link adds nothing.
            for (node in nodes) {
                // Text before the source becomes a text node that takes the gap's start offset, so
                // it sorts just before the source. For example, position 0 and a node at 10 take
                // characters 0 to 9.
                if (node.index > position) {
                    // Runs of two or more newlines become one, blank lines made of whitespace
                    // collapse to one newline, and spaces and newlines are trimmed at both ends.
                    // For example, "a\n\n\nb\n " becomes "a\nb".
                    val str = spanned.subSequence(position, node.index)
                        .replace("\n{2,}".toRegex(), "\n")
                        .replace("\n\\s+\n".toRegex(), "\n")
                        .trim { it == ' ' || it == '\n' }
                    textList += TextNode(context, str).apply {
                        this.index = position
                    }
                }
                // Skip the characters the node's span occupies in the parsed text
                position = when (node) {
                    is ImageNode -> node.index + node.name.length + 1
                    is VideoNode, is AudioNode -> node.index + (node as SourceNode).name.length + 2
                    else -> node.index + (node as SourceNode).name.length
                }
            }
            // Tail text is kept only when at least two characters remain after position; with
            // length 30 and position 29 it is dropped. Here a newline followed by whitespace is
            // removed entirely.
            if (position < spanned.length - 1) {
                val str = spanned.subSequence(position, spanned.length)
                    .replace("\n{2,}".toRegex(), "\n")
                    .replace("\n\\s+".toRegex(), "")
                    .trim { it == ' ' || it == '\n' }
                textList += TextNode(context, str).apply {
                    this.index = position
                }
            }
            // Text and source nodes are merged and sorted again by offset, so they interleave in
            // document order.
            nodes.addAll(textList)
            nodes.sortBy { it.index }
        } else nodes.add(TextNode(context, spanned))
        // Views are added directly in sorted order, not through addNodeAt, so the indices are
        // still offsets at this point.
        for (node in nodes) {
            binding.toolbarLayout.addView(node.view)
        }
        // Either branch ends with updateIndices, because addNodeAt calls it. This guarantees the
        // list ends with a text node the user can type in.
        if (nodes.last() !is TextNode) {
            addNodeAt(TextNode(context))
        } else updateIndices()
    }

    /**
     * Splits at the first "<blockquote>". For example, "<p>a</p><blockquote>q</blockquote>"
     * returns "<p>a</p>" and stores "<blockquote>q</blockquote>".
     */
    private fun stripBlockquote(value: String): String {
        if (!value.contains("<blockquote>")) return value
        val index = value.indexOf("<blockquote>")
        return if (index < 0) value else {
            blockquote = value.substring(index)
            value.substring(0, index)
        }
    }

    /**
     * Nodes without content are left out: empty text, or a source missing its name or its source.
     * appendSuffix sees only the node HTML, so its output lands before the blockquote.
     */
    fun buildHtml(appendSuffix: (String) -> String = { it }): String = buildString {
        for (node in nodes) if (node.hasContent()) append(node.toHtml())
    }.let(appendSuffix).plus(blockquote)

    /**
     * Needs at least one node; init and setHtml both leave a text node last.
     */
    fun focusLastNode() {
        nodes.last().view.requestFocus()
    }

    /**
     * An unknown type gets the generic URL title and creates a LinkNode. Passing srcEditable false
     * locks the source field only when source is non-empty.
     */
    fun showSourceDialog(source: String, type: String) {
        val str = when (type) {
            "audio" -> R.string.audio
            "video" -> R.string.video
            "topic" -> R.string._image
            else -> 0
        }.let { if (it > 0) context.getString(R.string.common_insert_template, context.getString(it)) else context.getString(R.string.common_url) }
        showInputDialog(context, str, source, null, false) { name, src ->
            val node = when (type) {
                "audio" -> AudioNode(context, name, src, onNodeRemoved, onNodeMoved)
                "video" -> VideoNode(context, name, src, onNodeRemoved, onNodeMoved)
                "topic" -> ImageNode(context, name, src, onNodeRemoved, onNodeMoved)
                else -> LinkNode(context, name, src, onNodeRemoved, onNodeMoved)
            }
            appendSourceNode(node)
        }
    }

    /**
     * Lists only source nodes. A node with an empty name is shown as its label followed by
     * index+1, so an unnamed node at index 2 shows the label then "3".
     */
    private fun showNodePicker(onNodeSelected: (SourceNode) -> Unit) {
        val sourceNodes = nodes.filterIsInstance<SourceNode>()
        if (sourceNodes.isEmpty()) {
            showMessage(context, context.getString(R.string.no_source_node))
            return
        }
        val dialog = MessageDialog(context).title(R.string.select_source_node).setNegativeButton()
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val names = sourceNodes.map { node ->
            val label: CharSequence = if (node.name.isEmpty()) "${node.label}${node.index + 1}" else node.name
            label
        }
        recyclerView.adapter = SimpleTextAdapter(names, clickable = true) { position ->
            dialog.dismiss()
            // position indexes the filtered sourceNodes list, not nodes.
            onNodeSelected(sourceNodes[position])
        }
        dialog.customView(recyclerView)
        dialog.show()
    }

    /**
     * Null is ignored. An empty last node of any type is dropped first, then the source and a
     * fresh text node are appended, so typing can continue after it.
     */
    fun appendSourceNode(sourceNode: Node?) {
        sourceNode ?: return
        val lastNode = nodes.last()
        if (!lastNode.hasContent()) {
            removeNode(lastNode)
        }
        addNodeAt(sourceNode)
        addNodeAt(TextNode(context))
    }

    /**
     * Restores the rule that index equals list position. moveNode, the picker labels and the
     * accessibility actions rely on it.
     */
    fun updateIndices() {
        for (index in 0 until nodes.size) {
            nodes[index].index = index
        }
    }

    /**
     * Does not renumber; callers call updateIndices or addNodeAt afterwards.
     */
    fun removeNode(node: Node) {
        nodes.remove(node)
        binding.toolbarLayout.removeView(node.view)
    }

    /**
     * index must lie in 0..nodes.size and defaults to appending. The view and the node go in at
     * the same position, and indices are refreshed.
     */
    fun addNodeAt(node: Node, index: Int = nodes.size) {
        binding.toolbarLayout.addView(node.view, index)
        nodes.add(index, node)
        updateIndices()
    }

    /**
     * Empties the list through the iterator and removes each node's view. blockquote is not reset
     * here.
     */
    fun clearNodes() {
        val iterator = nodes.iterator()
        while (iterator.hasNext()) {
            val node = iterator.next()
            iterator.remove()
            binding.toolbarLayout.removeView(node.view)
        }
    }

    /**
     * Trace with [T0, S1, X2], where X is split around S. Removing X gives [T,S], adding after at
     * 2 gives [T,S,after], adding before at 2 gives [T,S,before,after], and removing S with
     * renumbering gives [T,before,after].
     */
    private fun splitTextNode(origin: TextNode, before: TextNode, after: TextNode, insert: SourceNode) {
        removeNode(origin)
        addNodeAt(after, origin.index)
        addNodeAt(before, after.index)
        removeNode(insert)
        updateIndices()
        // The source node goes between the two halves of the split text
        addNodeAt(insert, after.index)
    }

    /**
     * Does nothing at either end of the list. The node is found by matching index, which assumes
     * indices equal positions, and is reinserted one slot up or down.
     */
    private fun moveNode(isUp: Boolean, node: Node) {
        val iterator = nodes.iterator()
        var index = nodes.indexOf(node)
        if (isUp && index == 0) return
        else if (!isUp && index == nodes.size - 1) return
        while (iterator.hasNext()) {
            val source = iterator.next()
            if (source.index != node.index) continue
            iterator.remove()
            binding.toolbarLayout.removeView(node.view)
            // index was taken before removal. Moving up from 2 reinserts at 1; moving down from 1
            // in a list of three reinserts at 2, the end of the shortened list.
            addNodeAt(node, if (isUp) index - 1 else index + 1)
            break
        }
    }

    /**
     * index is -1 until the node is added; after that it is kept equal to the list position by
     * updateIndices.
     */
    abstract inner class Node {
        abstract val view: View
        var index = -1
        abstract fun toHtml(): String
        abstract fun hasContent(): Boolean
    }

    /**
     * The EditText is inflated with no parent. Initial text puts the caret at its end, and a long
     * press replaces the default handling with a paste or insert menu.
     */
    inner class TextNode(context: Context, text: CharSequence? = null) : Node() {

        private val editText = LayoutInflater.from(context).inflate(R.layout.view_text_node, null, false) as EditText

        init {
            editText.apply {
                if (!text.isNullOrEmpty()) {
                    setText(text)
                    setSelection(text.length)
                }
                setOnLongClickListener {
                    showPasteMenu()
                    true
                }
            }
        }

        override val view: View
            get() = editText

        /**
         * An empty field is skipped by buildHtml and dropped by appendSourceNode when it is last.
         */
        override fun hasContent(): Boolean = !editText.editableText.isNullOrEmpty()

        /**
         * Each line becomes its own escaped paragraph. For example, "a\n<b>" becomes
         * "<p>a</p><p>&lt;b&gt;</p>".
         */
        override fun toHtml(): String {
            val arr = editText.editableText.toString().split("\n")
            if (arr.isEmpty()) {
                return ""
            }
            return buildString {
                for (item in arr) {
                    append("<p>").append(TextUtils.htmlEncode(item)).append("</p>")
                }
            }
        }

        /**
         * Item 0 pastes through the accessibility paste action. Item 1 needs a collapsed selection
         * and then opens the picker.
         */
        private fun showPasteMenu() {
            showListDialog(context,
                context.getString(R.string.common_ellipsis),
                arrayListOf(context.getString(android.R.string.paste),
                context.getString(R.string.common_insert))) fn@{ dialog, which ->
                dialog.dismiss()
                when (which) {
                    0 -> editText.performAccessibilityAction(AccessibilityAction.ACTION_PASTE.id, null)
                    1 -> {
                        if (editText.selectionStart != editText.selectionEnd) {
                            ToastUtils.show(context, R.string.cursor_unpositioned_error)
                            return@fn
                        }
                        showNodePicker { node -> insertSource(node) }
                    }
                }
            }
        }

        /**
         * A caret at the start puts the source before this text node, and a caret at the end puts
         * it after. A caret in the middle asks for confirmation, then splits. Removing first and
         * renumbering makes index reflect this node's position without the source; for example,
         * [S0, T1] with the caret at the end of T becomes [T, S].
         */
        fun insertSource(node: SourceNode) {
            val selectionStart = editText.selectionStart
            if (selectionStart == 0) {
                removeNode(node)
                updateIndices()
                addNodeAt(node, index)
            } else if (editText.selectionStart >= editText.editableText.length) {
                removeNode(node)
                updateIndices()
                addNodeAt(node, index + 1)
            } else {
                // The characters on either side of the caret, the caret offset and the label are
                // shown. The label is not prefixed again when the name already starts with it.
                val beforeContent = editText.editableText[editText.selectionStart - 1].toString()
                val afterContent = editText.editableText[editText.selectionStart].toString()
                val insertLabel = if (node.name.startsWith(node.label)) node.name else "${node.label} ${node.name}"
                MessageDialog(context)
                    .message(context.getString(R.string.common_insert_dialog_message, beforeContent, afterContent, editText.selectionStart, insertLabel))
                    .setNegativeButton()
                    .setPositiveButton { _, _ ->
                        splitAndInsert(node)
                    }
                    .show()
            }
        }

        /**
         * Reads the caret at confirmation time. Both halves are plain strings, so spans are not
         * carried over.
         */
        fun splitAndInsert(node: SourceNode) {
            val lPart = editText.editableText.toString().substring(0, editText.selectionStart)
            val rPart = editText.editableText.toString().substring(editText.selectionStart)
            val leftNode = TextNode(context, lPart)
            val rightNode = TextNode(context, rPart)
            splitTextNode(this, leftNode, rightNode, node)
        }
    }

    /**
     * The init block calls the subclass's updateIcon during base construction. The shown
     * subclasses use only base properties there.
     */
    inner abstract class SourceNode(
        val context: Context,
        var name: String,
        var src: String,
        val removedListener: (Node) -> Unit,
        private val onMoved: (Boolean, Node) -> Unit
    ) : Node() {
        /**
         * Declared before init, so the view exists when updateIcon and bindViews run.
         */
        override val view: View =
            LayoutInflater.from(context).inflate(R.layout.view_source_node, null, false)

        /**
         * Both the name and the source must be non-empty.
         */
        override fun hasContent(): Boolean  = src.isNotEmpty() && name.isNotEmpty()

        abstract fun updateIcon()
        abstract val label: CharSequence

        init {
            updateIcon()
            bindViews()
        }

        /**
         * Both fields are prefilled and the source stays editable.
         */
        open fun editNode() {
            val title = context.getString(R.string.common_edit_template, label)
            showInputDialog(context, title, src, name) { name, src ->
                updateContent(name, src)
            }
        }

        /**
         * updateIcon runs again so a changed image source reloads.
         */
        fun updateContent(name: String, src: String) {
            this.name = name
            this.src = src
            view.findViewById<TextView>(R.id.nameText).text = name
            view.findViewById<TextView>(R.id.srcText).text = src
            updateIcon()
        }

        private fun bindViews() {
            view.findViewById<TextView>(R.id.nameText).text = name
            view.findViewById<TextView>(R.id.srcText).text = src
            view.setOnClickListener { editNode() }
            view.setOnLongClickListener {
                showContextMenu()
                true
            }
            // Mirrors the context menu for accessibility services: move up and move down only away
            // from the ends, delete always.
            view.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val deleteAction = AccessibilityAction(
                        R.id.deleteAction, host.context.getString(R.string.delete))
                    val moveUpAction = AccessibilityAction(
                        R.id.moveUpAction, host.context.getString(R.string.move_up))
                    val moveDownAction = AccessibilityAction(
                        R.id.moveDownAction, host.context.getString(R.string.move_down))
                    if (index > 0) info.addAction(moveUpAction)
                    if (index < nodes.size - 1) info.addAction(moveDownAction)
                    info.addAction(deleteAction)
                }

                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    return when (action) {
                        R.id.deleteAction -> {
                            confirmDelete()
                            true
                        }
                        R.id.moveUpAction -> {
                            onMoved(true, this@SourceNode)
                            true
                        }
                        R.id.moveDownAction -> {
                            onMoved(false, this@SourceNode)
                            true
                        }
                        else -> super.performAccessibilityAction(host, action, args)
                    }
                }
            }
        }

        /**
         * The options vary with position, so the choice is matched by text instead of by position.
         */
        private fun showContextMenu() {
            val options = arrayListOf<String>()
            if (index > 0) options.add(context.getString(R.string.move_up))
            if (index < nodes.size - 1) options.add(context.getString(R.string.move_down))
            options.add(context.getString(R.string.delete))
            showListDialog(context, context.getString(R.string.common_ellipsis), options) { dialog, which ->
                dialog.dismiss()
                when (options[which]) {
                    context.getString(R.string.move_up) -> onMoved(true, this@SourceNode)
                    context.getString(R.string.move_down) -> onMoved(false, this@SourceNode)
                    context.getString(R.string.delete) -> confirmDelete()
                }
            }
        }

        /**
         * removedListener is onNodeRemoved, which removes the node and renumbers the rest.
         */
        private fun confirmDelete() {
            val dialog = MessageDialog(context)
                .message(context.getString(R.string.delete_hint, label, name))
                .setPositiveButton { di, _ ->
                    di.dismiss()
                    removedListener(this@SourceNode)
                }
                .setNegativeButton()
            dialog.messageView.setTextColor(context.getColor(R.color.danger))
            dialog.show()
        }
    }

    inner class LinkNode(
        context: Context,
        name: String,
        src: String,
        removedListener: (Node) -> Unit,
        onMoved: (Boolean, Node) -> Unit
    ) : SourceNode(context, name, src, removedListener, onMoved) {

        override fun toHtml(): String {
            val uri = Uri.parse(src)
            val url = if (!uri.scheme.isNullOrEmpty()) uri.toString() else "http://$src"
            return "<a href=\"${TextUtils.htmlEncode(url)}\">${TextUtils.htmlEncode(name)}</a><br>"
        }

        override val label: CharSequence
            get() = context.getString(R.string.link)

        override fun updateIcon() {
            view.findViewById<ImageView>(R.id.icon).apply {
                setImageResource(R.drawable.link_icon)
                contentDescription = label
            }
        }
    }

    inner class ImageNode(
        context: Context,
        name: String,
        src: String,
        removedListener: (Node) -> Unit,
        onMoved: (Boolean, Node) -> Unit
    ) : SourceNode(context, name, src, removedListener, onMoved) {

        /**
         * The name goes into alt and the source into src, both escaped.
         */
        override fun toHtml(): String {
            return "<img src=\"${TextUtils.htmlEncode(src)}\" alt=\"${TextUtils.htmlEncode(name)}\"/><br>"
        }

        override fun updateIcon() {
            view.findViewById<ImageView>(R.id.icon).apply {
                // Glide loads the source into the icon with rounded corners of radius 10.
                Glide.with(view).load(src).transform(RoundedCorners(10)).into(this)
                contentDescription = label
            }
        }

        override val label: CharSequence
            get() = context.getString(R.string._image)

        override fun editNode() {
            val title = context.getString(R.string.common_edit_template, label)
            // An image's source stays fixed unless it is empty. The source from the dialog is
            // applied only when the current one is empty.
            showInputDialog(context, title, src, name, src.isEmpty()) { name, newSrc ->
                updateContent(name, if (src.isEmpty()) newSrc else src)
            }
        }
    }

    inner class AudioNode(
        context: Context,
        name: String,
        src: String,
        removedListener: (Node) -> Unit,
        onMoved: (Boolean, Node) -> Unit
    ) : SourceNode(context, name, src, removedListener, onMoved) {

        /**
         * The name is written as title, with controls on and download hidden.
         */
        override fun toHtml(): String {
            return "<audio src=\"${TextUtils.htmlEncode(src)}\" title=\"${TextUtils.htmlEncode(name)}\" controls=\"controls\" controlslist=\"nodownload\">&nbsp;</audio><br>"
        }

        override fun updateIcon() {
            view.findViewById<ImageView>(R.id.icon).apply {
                setImageResource(R.drawable.audio_icon)
                contentDescription = label
            }
        }

        override val label: CharSequence
            get() = context.getString(R.string.audio)
    }

    inner class VideoNode(
        context: Context,
        name: String,
        src: String,
        removedListener: (Node) -> Unit,
        onMoved: (Boolean, Node) -> Unit
    ) : SourceNode(context, name, src, removedListener, onMoved) {

        /**
         * The name is written into the poster attribute and the source into src, inside a centered
         * div.
         */
        override fun toHtml(): String {
            return "<div class=\"ckeditor-html5-video\" data-responsive=\"true\" style=\"text-align:center\">\n" +
                    "<video controls=\"controls\" controlslist=\"nodownload\" poster=\"${TextUtils.htmlEncode(name)}\" src=\"${TextUtils.htmlEncode(src)}\" " +
                    "style=\"max-width: 100%; height: auto;\">&nbsp;</video>\n</div>"
        }

        override fun updateIcon() {
            view.findViewById<ImageView>(R.id.icon).apply {
                setImageResource(R.drawable.video_icon)
                contentDescription = label
            }
        }

        override val label: CharSequence
            get() = context.getString(R.string.video)
    }

    /**
     * Implemented by the host to supply a source for the requested type.
     */
    interface RequestSourceListener {
        fun onRequestSource(type: String)
    }

    companion object {
        /**
         * Passes the dialog and the chosen position straight to callback.
         */
        private fun showListDialog(
            context: Context,
            title: String,
            items: List<String>,
            callback: (Dialog, Int) -> Unit
        ) {
            ListDialogs.show(context, items, title) { dialog, which ->
                callback(dialog, which)
            }
        }

        // The callback receives (name, src)
        private fun showInputDialog(
            context: Context,
            title: String,
            src: String? = null,
            name: String? = null,
            srcEditable: Boolean = true,
            callback: (String, String) -> Unit
        ) {
            // The bottom sheet opens expanded and cannot be dragged. The confirm button, Enter in
            // the source field, or Enter in the name field when the source is disabled each
            // dismiss the sheet and pass the raw text, which may be empty.
            val dialog = BottomSheetDialog(context)
            dialog.setTitle(title)
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.isDraggable = false
            val view = View.inflate(context, R.layout.dialog_source_input, null)
            view.findViewById<TextView>(R.id.titleText).text = title
            view.findViewById<View>(R.id.closeButton).setOnClickListener { dialog.dismiss() }
            val nameEdit = view.findViewById<AppCompatEditText>(R.id.nameEdit)
            val srcEdit = view.findViewById<AppCompatEditText>(R.id.srcEdit)
            // With an editable source field, Enter moves focus there instead of confirming.
            nameEdit.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (srcEdit.isEnabled) {
                        srcEdit.requestFocus()
                    } else {
                        dialog.dismiss()
                        callback(nameEdit.editableText.toString(), srcEdit.editableText.toString())
                    }
                    true
                } else {
                    false
                }
            }
            srcEdit.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    dialog.dismiss()
                    callback(nameEdit.editableText.toString(), srcEdit.editableText.toString())
                    true
                } else {
                    false
                }
            }
            // Enabled here only when a source is prefilled; otherwise the layout decides.
            val confirmButton = view.findViewById<TextView>(R.id.confirmButton)
            confirmButton.setOnClickListener {
                dialog.dismiss()
                callback(nameEdit.editableText.toString(), srcEdit.editableText.toString())
            }
            if (!src.isNullOrEmpty()) {
                srcEdit.setText(src)
                confirmButton.isEnabled = true
            }
            if (!name.isNullOrEmpty()) {
                nameEdit.setText(name)
            }
            // The source field is locked only when it is both non-editable and prefilled, so an
            // empty source always stays editable.
            if (!srcEditable && !src.isNullOrEmpty()) {
                srcEdit.isEnabled = false
            }
            dialog.setContentView(view)
            DialogWindowUtils.setupWindow(dialog)
            // Focus starts on the name field.
            nameEdit.requestFocus()
            dialog.show()
        }
    }
}
