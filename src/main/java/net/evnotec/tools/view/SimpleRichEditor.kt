/*
 * Edits rich content as a vertical list of nodes: editable text blocks interleaved with cards for
 * links, images, audio and video, each node owning one view inside the binding's container.
 * setHtml parses HTML through HtmlFormatter and a tag handler, turns image tags and clickable
 * spans into source nodes keyed by their character offset, fills the gaps between them with
 * trimmed text nodes, and lays the views out in offset order. toHtml walks the same list back into
 * HTML and skips empty nodes. New cards come from uploadComplete and the companion's
 * showSourceEditDialog; a card's remove button ends in removedListener, which deletes the node and
 * joins the text blocks around it. editNodes and the container's children are kept in the same
 * order, and the list always holds at least one node once construction ends.
 */
package net.evnotec.tools.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ViewRichEditorBinding
import net.evnotec.tools.view.html.AccessibilityHtmlTagHandler
import net.evnotec.tools.view.html.AudioSpan
import net.evnotec.tools.view.html.HtmlFormatter
import net.evnotec.tools.view.html.HtmlFormatterBuilder
import net.evnotec.tools.view.html.VideoSpan

/**
 * A FrameLayout whose only child is the inflated editor layout; all node views go into its
 * editContainer.
 */
class SimpleRichEditor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set through setRequestSourceListener; internal so other code in this module can reach it.
     */
    internal var requestSourceListener: RequestSourceListener? = null
    /**
     * Inflated without a parent; init() attaches its root to this layout.
     */
    private val binding by lazy {
        ViewRichEditorBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Order here is the on-screen order and the order toHtml emits; every add or remove also
     * updates editContainer.
     */
    private val editNodes = ArrayList<EditorNode>()
    /**
     * Counter for ids of nodes added through addNode; clearAll does not reset it, and setHtml
     * moves it past the largest offset it uses.
     */
    private var nodeId = 0
    /**
     * Called by a SourceNode once its removal is confirmed. The index is read before removal, so
     * afterwards it points at the node that followed, which is what mergeNodeAfterRemove expects.
     * A node not in the list gives index -1 and no match, so nothing changes.
     */
    internal val removedListener: ((EditorNode) -> Unit) = { node ->
        val iterator = editNodes.iterator()
        val indexOfNode = editNodes.indexOf(node)
        while (iterator.hasNext()) {
            val candidate = iterator.next()
            // Matches by nodeId, which setHtml and addNode keep unique per node.
            if (candidate.nodeId == node.nodeId) {
                iterator.remove()
                binding.editContainer.removeView(node.view)
                mergeNodeAfterRemove(indexOfNode)
                break
            }
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    /**
     * Property initializers and init blocks run in declaration order, so editNodes and
     * removedListener already exist when init() adds the first node.
     */
    init {
        init()
    }

    fun setHtml(html: String?) {
        // A null argument leaves the current content as it is; any other string replaces
        // everything.
        val source = html ?: return
        clearAll()
        val handler = AccessibilityHtmlTagHandler(context, SimpleRichEditorSetHtmlTagHandlerClosure)
        // Each source newline becomes a <br> so that line breaks survive HTML parsing instead of
        // being read as whitespace.
        val builder = HtmlFormatterBuilder().setHtml(source.replace("\n", "<br>\n")).setTagHandler(handler)
        val spanned = HtmlFormatter.formatHtml(builder)
        // Images are reported by the tag handler rather than as spans; each is keyed by its start
        // offset in the formatted text.
        for (imgTag in handler.imageTags) {
            val imageNode = ImageNode(context, imgTag.getTag(), imgTag.getUrl(), removedListener)
            imageNode.nodeId = imgTag.getStart()
            editNodes.add(imageNode)
        }
        // Links, audio and video arrive as ClickableSpan subclasses; any other ClickableSpan is
        // skipped by the continue.
        for (span in spanned.getSpans(0, spanned.length, ClickableSpan::class.java)) {
            val start: Int = spanned.getSpanStart(span)
            val end: Int = spanned.getSpanEnd(span)
            val text: String = spanned.subSequence(start, end).toString()
            val node: EditorNode = when (span) {
                is URLSpan -> {
                    LinkNode(context, text, span.url, removedListener)
                }
                is AudioSpan -> {
                    AudioNode(context, text, span.audioSource, removedListener)
                }
                is VideoSpan -> {
                    VideoNode(context, text, span.videoSource, removedListener)
                }
                else -> continue
            }
            // The span's start offset doubles as the id, so sorting by id puts nodes in document
            // order.
            node.nodeId = start
            editNodes.add(node)
        }
        if (editNodes.isNotEmpty()) {
            if (editNodes.size > 1) {
                editNodes.sortBy {
                    it.nodeId
                }
            }
            val textNodes = mutableListOf<TextNode>()
            // Offset in spanned where the previous source node's text ends; the gap up to the next
            // node becomes a text node.
            var lastNodeEnd = 0
            for (node in editNodes) {
                // A text node is made only when there is a gap; back-to-back sources get nothing
                // between them.
                if (node.nodeId > lastNodeEnd) {
                    val endIdx = if (node is AudioNode || node is VideoNode) {
                        //加了两个空行，起始位置减去两个换行符
                        node.nodeId - 2
                    } else {
                        node.nodeId
                    }
                    // Collapses blank lines, for example "a\n\n\nb" and "a\n  \nb" both become
                    // "a\nb".
                    var trimText = spanned.subSequence(lastNodeEnd, endIdx)
                        .replace(Regex("\n{2,}"), "\n")
                        .replace(Regex("\n\\s+\n"), "\n")
                    // Trims spaces and newlines from both ends: first begin moves right to the
                    // first other char, then end moves left. For "\n hi \n", begin stops at 2 and
                    // end at 3, giving "hi".
                    var begin = 0
                    var end = trimText.length - 1
                    var trim = false
                    while (begin <= end) {
                        val char = if (!trim) trimText[begin] else trimText[end]
                        val isTrim = char == ' ' || char == '\n'
                        if (!trim) {
                            if (isTrim) begin++ else trim = true
                        } else {
                            if (isTrim) end-- else break
                        }
                    }
                    // If the gap was all whitespace, begin ends at end + 1 and the result is an
                    // empty string.
                    trimText = trimText.substring(begin, end + 1)
                    val textNode = TextNode(context, trimText.toString())
                    // The text node's id is lastNodeEnd, smaller than the next node's id, so the
                    // second sort places it just before that node.
                    textNode.nodeId = lastNodeEnd
                    textNodes += textNode
                }
                if (node is ImageNode) {
                    // An image is taken to cover its name's length plus one more char; other
                    // sources cover exactly their span text.
                    lastNodeEnd = node.nodeId + node.name.length + 1
                } else {
                    lastNodeEnd = node.nodeId + (node as SourceNode).name.length
                }
            }
            // Trailing text is kept only when at least two chars remain after the last source; a
            // single trailing char is dropped.
            if (lastNodeEnd < spanned.length - 1) {
                val trimText = spanned.subSequence(lastNodeEnd, spanned.length)
                    .replace(Regex("\n{2,}"), "\n")
                    .replace(Regex("\n\\s+\n"), "\n")
                var begin = 0
                var end = trimText.length - 1
                var trim = false
                while (begin <= end) {
                    val char = if (!trim) trimText[begin] else trimText[end]
                    val isTrim = char == ' ' || char == '\n'
                    if (!trim) {
                        if (isTrim) begin++ else trim = true
                    } else {
                        if (isTrim) end-- else break
                    }
                }
                val textNode = TextNode(context, trimText.subSequence(begin, end + 1).toString())
                textNode.nodeId = lastNodeEnd
                textNodes += textNode
            }
            // sortBy is stable, so equal ids keep the order in which they were added.
            editNodes.addAll(textNodes)
            if (editNodes.size > 1) {
                editNodes.sortBy {
                    it.nodeId
                }
            }
            // Later nodes from addNode get ids above every offset used here, so ids stay unique
            // for removedListener.
            nodeId = editNodes.last().nodeId + 1
        } else {
            // With no sources the whole formatted text, spans included, goes untrimmed into one
            // text node.
            val textNode = TextNode(context, spanned)
            textNode.nodeId = nodeId++
            editNodes.add(textNode)
        }
        for (node in editNodes) {
            binding.editContainer.addView(node.view)
        }
        // Keeps a text box after the last card so there is always a place to type below it.
        if (editNodes.last() !is TextNode) {
            addNode(TextNode(context))
        }
    }

    /**
     * 删除指定位置的多媒体节点后，尝试合并前面和后面的文本节点
     * @param indexOfRemoved 移除的节点原来所在的位置
     */
    private fun mergeNodeAfterRemove(indexOfRemoved: Int) {
        // Nothing to merge when the removed node was first (index 0) or last (index equals the new
        // size).
        if (indexOfRemoved > 0 && indexOfRemoved < editNodes.size) {
            val preNode = editNodes[indexOfRemoved - 1]
            val nextNode = editNodes[indexOfRemoved]
            if (preNode is TextNode && nextNode is TextNode) {
                // For example, "a" and "b" become "a\nb" in the earlier node, and the later node
                // is removed.
                val text = SpannableStringBuilder().append(preNode.text).append("\n").append(nextNode.text)
                preNode.text = text
                removeNode(nextNode)
            }
        }
    }

    /**
     * Every add button gets a click listener; link uses its own closure, the other three share
     * one.
     */
    private fun init() {
        addView(binding.root)
        val clickedListener = SimpleRichEditorInitClickedListenerClosure(this)
        binding.addLink.setOnClickListener(SimpleRichEditorInitClosure(this))
        binding.addAudio.setOnClickListener(clickedListener)
        binding.addVideo.setOnClickListener(clickedListener)
        binding.addImage.setOnClickListener(clickedListener)
        // The starting empty text node means editNodes is never empty, which requestInputFocus and
        // addSourceNode rely on.
        addNode(TextNode(context))
    }

    /**
     * Shows the name dialog for an uploaded source and, on confirm, appends a card of the matching
     * kind; "topic" makes an image.
     */
    fun uploadComplete(source: String, type: String = "") {
        // Only "audio", "video" and "topic" have a node to add; any other type adds nothing.
        val resId = when (type) {
            "audio" -> R.string.audio
            "video" -> R.string.video
            "topic" -> R.string.value_image
            else -> return
        }
        val title = context.getString(R.string.template_title_add_source, context.getString(resId))
        // sourceEditable is false, so the source field is locked when source is non-empty.
        showSourceEditDialog(context, title, source, null, false, callback = { name, src ->
            val nameStr = if (name.trim().isEmpty()) {
                // A blank or whitespace-only name is replaced by the unlabelled string.
                context.getString(R.string.value_unlabelled)
            } else {
                name
            }
            when (type) {
                "topic" -> addSourceNode(ImageNode(context, nameStr, src, removedListener))
                "audio" -> addSourceNode(AudioNode(context, nameStr, src, removedListener))
                "video" -> addSourceNode(VideoNode(context, nameStr, src, removedListener))
            }
        })
    }

    fun setSupportUploadVideo(support: Boolean) {
        binding.addVideo.visibility = if (support) View.VISIBLE else View.GONE
    }

    fun requestInputFocus() {
        // The last node is normally the trailing text box, so focus lands below all cards.
        editNodes.last().view.requestFocus()
    }

    /**
     * A null node is ignored.
     */
    internal fun addSourceNode(node: EditorNode?) {
        if (null != node) {
            val lastNode = editNodes.last()
            // An empty trailing text box is dropped so no blank box is left above the new card; a
            // fresh one is added after it.
            if (!lastNode.isValidNode()) {
                removeNode(lastNode)
            }
            addNode(node)
            addNode(TextNode(context))
        }
    }

    private fun addNode(node: EditorNode) {
        // Ids come from the counter, so nodes added here sort after everything already present.
        node.nodeId = nodeId++
        binding.editContainer.addView(node.view)
        editNodes.add(node)
    }


    /**
     * EditorNode does not override equals, so remove matches this exact instance.
     */
    private fun removeNode(node: EditorNode) {
        editNodes.remove(node)
        binding.editContainer.removeView(node.view)
    }

    /**
     * Empties both the list and the container; the id counter is left as is.
     */
    private fun clearAll() {
        val iterator = editNodes.iterator()
        while (iterator.hasNext()) {
            val node = iterator.next()
            iterator.remove()
            binding.editContainer.removeView(node.view)
        }
    }

    fun setRequestSourceListener(requestSourceListener: RequestSourceListener) {
        this.requestSourceListener = requestSourceListener
    }

    /**
     * Invalid nodes, such as empty text boxes or sources without a name or source, add nothing.
     */
    fun toHtml(): String {
        val builder = StringBuilder()
        editNodes.forEach {
            if (it.isValidNode()) {
                builder.append(it.toHtml())
            }
        }
        return builder.toString()
    }

    interface RequestSourceListener {
        fun requestSource(type: String)
    }

    abstract class EditorNode {
        /**
         * -1 until setHtml or addNode assigns an id.
         */
        var nodeId = -1
        abstract val view: View
        abstract fun toHtml(): String
        abstract fun isValidNode(): Boolean
    }

    /**
     * One EditText block; text may carry spans from setHtml.
     */
    class TextNode(context: Context, text: CharSequence? = null) : EditorNode() {

        private val editView: EditText = (LayoutInflater.from(context).inflate(
            R.layout.view_edit_view,
            null,
            false
        ) as EditText).apply {
            if (!text.isNullOrEmpty()) {
                setText(text)
                // Puts the cursor at the end of the preset text.
                setSelection(text.length)
            }
        }

        override val view: View
            get() = editView

        /**
         * Reads the live editable text, so later typing shows up here.
         */
        var text: CharSequence
            get() = editView.editableText
            set(value) {
                editView.setText(value)
            }

        override fun toHtml(): String {
            // Each line becomes its own escaped paragraph, for example "a\nb" gives
            // "<p>a</p><p>b</p>" and an empty line gives "<p></p>".
            val list = editView.editableText.toString().split("\n")
            if (list.isEmpty()) return ""
            val builder = StringBuilder()
            for (str in list) {
                builder.append("<p>").append(TextUtils.htmlEncode(str)).append("</p>")
            }
            return builder.toString()
        }

        override fun isValidNode(): Boolean {
            return !editView.editableText.isNullOrEmpty()
        }
    }

    /**
     * Shared card for link, image, audio and video: shows name and source, opens an edit dialog on
     * click and a remove dialog from its remove view.
     */
    abstract class SourceNode(
        val context: Context,
        var name: String,
        var src: String,
        internal val removedListener: ((SourceNode) -> Unit)
    ) : EditorNode() {
        /**
         * Declared before the init block so it exists when setupSourceView runs.
         */
        val root =
            LayoutInflater.from(context).inflate(R.layout.view_post_source, null, false)

        init {
            // This runs inside the base constructor, before any subclass property is initialized,
            // so overrides may use only base-class state such as root, src and context.
            setupSourceView()
            init()
        }

        private fun init() {
            root.findViewById<TextView>(R.id.source_name).text = name
            root.findViewById<TextView>(R.id.url).text = src
            root.findViewById<View>(R.id.remove).setOnClickListener {
                showRemoveDialog()
            }
            root.setOnClickListener {
                onSourceClicked()
            }
        }

        private fun showRemoveDialog() {
            val title =
                context.getString(R.string.template_remove_source, sourceDescription, name)
            // Confirming first dismisses the dialog, then reports this node to removedListener,
            // which removes it from the editor.
            AppleThemeDialog(context).setDialogTitle(title).setPositiveButton { dialog, _ ->
                dialog.dismiss()
                removedListener.invoke(this)
            }.setNegativeButton().show()
        }

        override val view: View
            get() = root

        abstract val sourceDescription: CharSequence

        abstract fun setupSourceView()

        /**
         * Updates both labels and reruns setupSourceView, so an image card loads its new source.
         */
        fun setSourceAndName(name: String, src: String) {
            this.name = name
            this.src = src
            root.findViewById<TextView>(R.id.source_name).text = name
            root.findViewById<TextView>(R.id.url).text = src
            setupSourceView()
        }

        /**
         * Both fields must be non-empty for the node to be exported.
         */
        override fun isValidNode(): Boolean {
            return src.isNotEmpty() && name.isNotEmpty()
        }

        /**
         * The dialog starts with the current values and writes back whatever the user confirms.
         */
        open fun onSourceClicked() {
            val title =
                context.getString(R.string.template_title_edit_source, sourceDescription)
            showSourceEditDialog(context, title, src, name, callback = { name, src ->
                setSourceAndName(name, src)
            })
        }
    }

    class LinkNode(
        context: Context,
        name: String,
        src: String,
        removedListener: ((SourceNode) -> Unit)
    ) : SourceNode(context, name, src, removedListener) {
        override fun toHtml(): String {
            val uri = Uri.parse(src)
            val scheme = uri.scheme
            val source = if (scheme.isNullOrEmpty()) "http://$src" else uri.toString()
            return "<a href=\"${TextUtils.htmlEncode(source)}\">${TextUtils.htmlEncode(name)}</a><br>"
        }

        override fun setupSourceView() {
            val imageView = root.findViewById<ImageView>(R.id.image)
            imageView.setImageResource(R.drawable.ic_baseline_insert_link_24)
            imageView.contentDescription = sourceDescription
        }

        override val sourceDescription: CharSequence
            get() = context.getString(R.string.value_link)

    }

    class ImageNode(
        context: Context,
        name: String,
        src: String,
        removedListener: ((SourceNode) -> Unit)
    ) : SourceNode(context, name, src, removedListener) {
        override fun toHtml(): String {
            return "<img src=\"${TextUtils.htmlEncode(src)}\" alt=\"${TextUtils.htmlEncode(name)}\"/><br>"
        }

        override fun setupSourceView() {
            val imageView = root.findViewById<ImageView>(R.id.image)
            // Glide loads the image from src into the card's image view.
            Glide.with(root).load(src).into(imageView)
            imageView.contentDescription = sourceDescription
        }

        override val sourceDescription: CharSequence
            get() = context.getString(R.string.value_image)

        /**
         * The source field is editable only while src is empty, and the callback keeps an existing
         * src, so only the name can change once a source is set.
         */
        override fun onSourceClicked() {
            val title =
                context.getString(R.string.template_title_edit_source, sourceDescription)
            showSourceEditDialog(
                context,
                title,
                src,
                name,
                src.isEmpty(),
                callback = { name, newSrc ->
                    setSourceAndName(name, if (src.isEmpty()) newSrc else src)
                })

        }
    }

    class AudioNode(
        context: Context,
        name: String,
        src: String,
        removedListener: ((SourceNode) -> Unit)
    ) : SourceNode(context, name, src, removedListener) {
        /**
         * Emits an audio element with controls and the name as title.
         */
        override fun toHtml(): String {
            // The &nbsp; gives the element non-empty content, and the <br> separates it from what
            // follows.
            return "<audio src=\"${TextUtils.htmlEncode(src)}\" title=\"${TextUtils.htmlEncode(name)}\" controls=\"controls\" controlslist=\"nodownload\">&nbsp;</audio><br>"
        }

        override val sourceDescription: CharSequence
            get() = context.getString(R.string.audio)

        override fun setupSourceView() {
            val imageView = root.findViewById<ImageView>(R.id.image)
            imageView.setImageResource(R.drawable.ic_baseline_library_music_24)
            imageView.contentDescription = sourceDescription
        }
    }

    class VideoNode(
        context: Context,
        name: String,
        src: String,
        removedListener: ((SourceNode) -> Unit)
    ) : SourceNode(context, name, src, removedListener) {
        /**
         * Wraps a centred, width-limited video element in a div; the name goes into the poster
         * attribute and src into src.
         */
        override fun toHtml(): String {
            return "<div class=\"ckeditor-html5-video\" data-responsive=\"true\" style=\"text-align:center\">\n" +
                    "<video controls=\"controls\" controlslist=\"nodownload\" poster=\"${TextUtils.htmlEncode(name)}\" src=\"${TextUtils.htmlEncode(src)}\" style=\"max-width: 100%; height: auto;\">&nbsp;</video>\n" +
                    "</div>"
        }

        override fun setupSourceView() {
            val imageView = root.findViewById<ImageView>(R.id.image)
            imageView.setImageResource(R.drawable.ic_baseline_video_library_36)
            imageView.contentDescription = sourceDescription
        }

        override val sourceDescription: CharSequence
            get() = context.getString(R.string.video)
    }

    companion object {
        /**
         * Shows the items in a list dialog with a cancel button; a tapped item goes to
         * clickedListener through the closure.
         */
        fun showOperateDialog(
            context: Context,
            title: String,
            operates: List<String>,
            clickedListener: ((Dialog, Int) -> Unit),
        ) {
            val builder = ListItemDialogBuilder(context)
                .addItems(operates.toTypedArray())
            builder.setTitle(title)
                .setPositiveButton(android.R.string.cancel, null)
            builder.setOnItemClickListener(SimpleRichEditorCompanionShowOperateDialogClosure(clickedListener))
                .show()
        }

        @SuppressLint("InflateParams")
        fun showSourceEditDialog(
            context: Context,
            title: String,
            source: String? = null,
            name: String? = null,
            sourceEditable: Boolean = true,
            callback: ((String, String) -> Unit)
        ) {
            // Bottom sheet for entering a source and a name; on add, the closure gets the dialog,
            // callback and both fields.
            val dialog = BottomSheetDialog(context)
            dialog.setTitle(title)
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            val layout = FrameLayout.inflate(context, R.layout.dialog_add_source, null)
            // The local-file option is always hidden in this dialog.
            layout.findViewById<View>(R.id.add_local).visibility = View.GONE
            layout.findViewById<TextView>(R.id.title).text = title
            layout.findViewById<View>(R.id.cancel).setOnClickListener(SimpleRichEditorCompanionShowSourceEditDialogClosure(dialog))

            val editSource = layout.findViewById<AppCompatEditText>(R.id.edit_source)
            val editName = layout.findViewById<AppCompatEditText>(R.id.edit_name)
            val add = layout.findViewById<TextView>(R.id.add).apply {
                setOnClickListener(SimpleRichEditorCompanionShowSourceEditDialogClosure2(dialog, callback, editName, editSource))
            }
            // A prefilled source also enables the add button straight away.
            if (!source.isNullOrEmpty()) {
                editSource.setText(source)
                add.isEnabled = true
            }
            if (!name.isNullOrEmpty()) {
                editName.setText(name)
            }
            // The lock applies only when there is a source to show, so an empty source stays
            // editable even if sourceEditable is false.
            if (!sourceEditable && !source.isNullOrEmpty()) {
                editSource.isEnabled = false
            }
            // One watcher on both fields, built with the add button and the two fields.
            val watcher = SimpleRichEditorCompanionShowSourceEditDialogTextWatcherClosure(add, editName, editSource)
            editName.addTextChangedListener(watcher)
            editSource.addTextChangedListener(watcher)
            // The dismiss closure is given both fields and the watcher.
            dialog.setOnDismissListener(SimpleRichEditorCompanionShowSourceEditDialogClosure3(editName, watcher, editSource))
            dialog.setContentView(layout)
            // Focuses the name field and asks for the keyboard to be shown with the sheet.
            editName.requestFocus()
            dialog.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            )
            dialog.show()
        }
    }

}
