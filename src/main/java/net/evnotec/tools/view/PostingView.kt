/*
 * Implements a compound editor that composes a forum post as a vertical list of text boxes and
 * link or audio attachment rows, and converts it to and from post markup. Each row lives twice, as
 * a child view of editList and as a PostInputInfo in items, and addEditView and addSourceView keep
 * the two in step. setPostingText parses existing post HTML into entries that setEditItems
 * rebuilds from scratch, while generatePostingText walks the rows back into text. The output
 * format follows InjectorUtils.forumId: "am" gets bracket tags and newlines, every other id gets
 * HTML tags and "<br>". Picking a local audio file only notifies the host listener, which is
 * expected to call addMediaSource with the chosen source.
 */
package net.evnotec.tools.view

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.text.HtmlCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.regex.Pattern
import net.evnotec.tools.R
import net.evnotec.tools.forum.InjectorUtils
import net.evnotec.tools.utils.findAudios

/**
 * All four constructors chain to the four-argument one, so the layout is inflated once whichever
 * constructor a caller uses.
 */
class PostingView : FrameLayout {

    /**
     * Set by the host; while it is null, tapping the local-source option in the audio dialog only
     * dismisses the dialog.
     */
    private var localSourceListener: OnRequestLocalSourceListener? = null

    private lateinit var editList: LinearLayout

    private lateinit var addLinkButton: TextView
    private lateinit var addAudioButton: TextView
    /**
     * Holds one entry per row of editList in the same order; text rows carry only INPUT_TEXT here
     * because their content is read back from the EditText itself.
     */
    private val items = mutableListOf<PostInputInfo>()

    /**
     * Text placed before the generated body and after it, each followed by the forum's line
     * separator where applicable.
     */
    var prefix: CharSequence? = null
    var suffix: CharSequence? = null

    /**
     * The type field holds one of the INPUT_* constants; link and name describe source rows, and
     * text is set only when parsed text is handed to setEditItems.
     */
    data class PostInputInfo(var type: Int, var text: CharSequence?, var link: String?, var name: String?)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?): this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle:Int): this(context, attr, defStyle, 0)

    /**
     * The layout is inflated without a parent and then added as this frame's child, and it starts
     * with one empty text box.
     */
    constructor(context: Context, attr: AttributeSet?, defStyle: Int, defRes: Int) : super(context, attr, defStyle, defRes) {
        val rootView = inflate(context, R.layout.view_posting, null)
        editList = rootView.findViewById(R.id.contents)
        addLinkButton = rootView.findViewById(R.id.add_link)
        addAudioButton = rootView.findViewById(R.id.add_audio)
        addLinkButton.setOnClickListener {
            showAddSourceDialog(PostInputInfo(INPUT_URL, null, null, null))
        }
        addAudioButton.setOnClickListener {
            showAddSourceDialog(PostInputInfo(INPUT_AUDIO, null, null, null))
        }
        addEditView()
        addView(rootView)
    }

    /**
     * A negative positionInParent means the confirmed source is appended as a new row; otherwise
     * it is the index of an existing row to rebind in place.
     */
    private fun showAddSourceDialog(info: PostInputInfo, positionInParent: Int = -1) {
        val titleRes: Int = if (info.type == INPUT_URL) {
            R.string.add_link
        } else {
            R.string.add_audio
        }
        val dialog = BottomSheetDialog(context)
        dialog.setTitle(titleRes)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val view = inflate(context, R.layout.dialog_add_source, null)
        val title = view.findViewById<TextView>(R.id.title)
        title.text = context.getText(titleRes)
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        val addLocalView = view.findViewById<TextView>(R.id.add_local)
        if (info.type == INPUT_URL) {
            addLocalView.visibility = View.GONE
        } else {
            addLocalView.visibility = View.VISIBLE
            addLocalView.setOnClickListener {
                localSourceListener?.onRequestLocalSource()
                dialog.dismiss()
            }
        }
        val sourceEditText = view.findViewById<AppCompatEditText>(R.id.edit_source)
        val nameEditText = view.findViewById<AppCompatEditText>(R.id.edit_name)
        val confirmButton = view.findViewById<TextView>(R.id.add)
        // The dialog writes into the same info object it was given, so when an existing row is
        // edited, that row's remove listener still refers to the updated entry.
        confirmButton.setOnClickListener {
            dialog.dismiss()
            info.name = nameEditText.editableText.toString()
            info.link = sourceEditText.editableText.toString()
            if (positionInParent < 0) {
                addSourceView(info)
            } else {
                updateSourceView(info, positionInParent)
            }
        }
        // The confirm button is switched on here only when a link is prefilled; otherwise the
        // watcher below toggles it as the source field changes.
        if (!TextUtils.isEmpty(info.link)) {
            sourceEditText.setText(info.link)
            confirmButton.isEnabled = true
        }
        if (!TextUtils.isEmpty(info.name)) {
            nameEditText.setText(info.name)
        }
        // Enables the confirm button only while a source is entered
        val textChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                confirmButton.isEnabled = !TextUtils.isEmpty(s)
            }
        }
        sourceEditText.addTextChangedListener(textChangedListener)
        // Detaching the watcher on dismiss keeps it from outliving the dialog's views.
        dialog.setOnDismissListener {
            sourceEditText.removeTextChangedListener(textChangedListener)
        }
        dialog.setContentView(view)
        dialog.show()
    }

    private fun addEditView(text: CharSequence? = null) {
        val editText = EditText(context)
        editText.background = null
        // Only the first text box in the list gets the hint.
        if (noEditViewBefore()) {
            editText.hint = "在这里写点什么.."
        }
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text)
        }

        editList.addView(editText)
        // The entry records only the row's type; the typed text stays in the EditText.
        items.add(PostInputInfo(INPUT_TEXT, null, null, null))

        editText.requestFocus()
    }

    private fun addSourceView(postInputInfo: PostInputInfo) {
        val sourceView = createSourceView()
        // A link without a name receives a fixed default label so its generated anchor text is
        // never empty.
        if (postInputInfo.type == INPUT_URL && TextUtils.isEmpty(postInputInfo.name)) {
            postInputInfo.name = "点击打开链接"
        }
        bindSource(postInputInfo, sourceView)
        editList.addView(sourceView)
        items.add(postInputInfo)
    }

    fun addMediaSource(url: String, name: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        addSourceView(PostInputInfo(INPUT_AUDIO, null, url, name))
    }

    private fun updateSourceView(postInputInfo: PostInputInfo, index: Int) {
        // Out-of-range indices are ignored, so nothing is rebound or replaced.
        if (index > items.size - 1 || index > editList.childCount) {
            return
        }
        val view = editList.getChildAt(index)
        bindSource(postInputInfo, view)
        // Replaces the entry at the same position, keeping items aligned with the view order.
        items.removeAt(index)
        items.add(index, postInputInfo)
    }

    private fun bindSource(postInputInfo: PostInputInfo, sourceView: View) {
        if (TextUtils.isEmpty(postInputInfo.name)) {
            sourceView.findViewById<TextView>(R.id.source_name).visibility = View.GONE
        } else {
            sourceView.findViewById<TextView>(R.id.source_name).text = postInputInfo.name
        }
        sourceView.findViewById<TextView>(R.id.url).text = postInputInfo.link
        // items.remove matches by data-class equality, so it removes the first entry whose fields
        // all equal this one's.
        sourceView.findViewById<View>(R.id.remove).setOnClickListener {
            editList.removeView(sourceView)
            items.remove(postInputInfo)
        }
        val imageView = sourceView.findViewById<ImageView>(R.id.image)

        val contentDescription: String
        if (postInputInfo.type == INPUT_AUDIO) {
            imageView.setImageResource(R.drawable.ic_audio)
            contentDescription = "音频"
        } else {
            imageView.setImageResource(R.drawable.ic_url)
            contentDescription = "链接"
        }
        imageView.contentDescription = contentDescription
        // The index is looked up at click time, so rows removed above this one since binding are
        // accounted for.
        sourceView.setOnClickListener {
            showAddSourceDialog(postInputInfo, editList.indexOfChild(sourceView))
        }
    }

    private fun createSourceView(): View {
        return inflate(context, R.layout.view_post_source, null)
    }

    private fun noEditViewBefore(): Boolean {
        for (i in 0 until editList.childCount) {
            if (editList.getChildAt(i) is EditText) {
                return false
            }
        }
        return true
    }

    fun setOnRequestLocalSourceListener(listener: OnRequestLocalSourceListener) {
        localSourceListener = listener
    }

    interface OnRequestLocalSourceListener {
        fun onRequestLocalSource()
    }

    /**
     * Null or empty input leaves the current rows untouched; otherwise every row is replaced.
     */
    fun setPostingText(postingText: String?) {
        if (postingText.isNullOrEmpty()) {
            return
        }
        val postItems = mutableListOf<PostInputInfo>()

        val trimmingMessage = trimMessage(postingText)
        val html = HtmlCompat.fromHtml(trimmingMessage, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Audio sources are found in the raw text, not the cleaned HTML, and come first among the
        // attachments.
        val mediaVids = findAudios(postingText)
        mediaVids.forEach {
            postItems.add(PostInputInfo(INPUT_AUDIO, null, it, null))
        }
        val blankText: SpannableStringBuilder = SpannableStringBuilder(html)
        val spans = blankText.getSpans(0, html.length, URLSpan::class.java)
        // Links are cut out from the last one so earlier span offsets stay valid
        for (i in spans.indices) {
            val urlSpan = spans[spans.size - i - 1]
            val start = blankText.getSpanStart(urlSpan)
            val end = blankText.getSpanEnd(urlSpan)
            val text = blankText.subSequence(start, end)
            blankText.delete(start, end)
            // Inserting at size - i keeps links in document order after the audio entries. For
            // example, with audios A1, A2 and links L1, L2, the first pass takes L2 and inserts it
            // at 2 - 0 = 2, giving A1 A2 L2, and the second takes L1 and inserts it at 3 - 1 = 2,
            // giving A1 A2 L1 L2.
            postItems.add(postItems.size - i, PostInputInfo(INPUT_URL, null, urlSpan.url, text.toString()))
        }
        // The text left after the links are cut out is cleaned again and placed first, so it
        // becomes the top text box.
        val editText = trimMessage(blankText.toString())
        postItems.add(0, PostInputInfo(INPUT_TEXT, editText, null, null))
        setEditItems(postItems)
    }

    /**
     * Clears both structures before re-adding rows so they stay index-aligned.
     */
    private fun setEditItems(postInputInfoList: MutableList<PostInputInfo>) {
        items.clear()
        editList.removeAllViews()
        postInputInfoList.forEach {
            if (it.type != INPUT_TEXT) {
                addSourceView(it)
            } else {
                addEditView(it.text)
            }
        }
    }

    /**
     * A posting counts as valid if it has any source row or any text box with content.
     */
    private fun isPostingValid(): Boolean {
        val count = editList.childCount
        for (i in 0 until count) {
            val child = editList.getChildAt(i)
            if (child !is EditText) {
                return true
            }
            if (!TextUtils.isEmpty(child.editableText)) {
                return true
            }
        }
        return false
    }

    fun generatePostingText(): String {
        val builder = StringBuilder()
        if (!isPostingValid()) {
            return builder.toString()
        }
        // The separator chosen here is used between every part and for newlines inside the text.
        val end = when (InjectorUtils.forumId) {
            "am" -> "\n"
            else -> "<br>"
        }
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix).append(end)
        }
        // Only the first row's text is emitted, and only when that row is a text box.
        val firstView = editList.getChildAt(0)
        if (firstView is EditText && !TextUtils.isEmpty(firstView.editableText)) {
            builder.append(firstView.editableText.toString().replace("\n", end)).append(end)
        }
        // Text entries fall through the when, so only link and audio entries add output here.
        for (i in items.indices) {
            val info = items[i]
            when (info.type) {
                INPUT_URL -> {
                    builder.append(addUrlForResult(info)).append(end)
                }
                INPUT_AUDIO -> {
                    builder.append(addAudioForResult(info)).append(end)
                }
            }
        }
        // The suffix is appended only when it is non-empty and not already in the output;
        // otherwise one trailing separator is dropped. For example, "hi<br>" becomes "hi".
        if (!TextUtils.isEmpty(suffix) && !builder.contains(suffix!!)) {
            builder.append(suffix)
        } else {
            if (builder.endsWith(end)) {
                builder.delete(builder.length - end.length, builder.length)
            }
        }
        return builder.toString()
    }

    private fun addUrlForResult(info: PostInputInfo): String {
        return when (InjectorUtils.forumId) {
            "am" -> "[url=${info.link}]${info.name}[/url]"
            else -> "<a href=\"${info.link}\">${info.name}</a>"
        }

    }

    private fun addAudioForResult(info: PostInputInfo): String {
        return when (InjectorUtils.forumId) {
            "am" -> "[mp]${info.link}[/mp]"
            else -> "<audio controls=\"controls\" src=\"${info.link}\"></audio>"
        }
    }

    /**
     * Removes every FROM_PATTERN match, which runs to the end of its line because "." does not
     * match a newline. An EDIT_PATTERN match is stripped only when the text starts with it,
     * together with one following character. Lines made of "null", a fixed phrase and empty lines
     * are then dropped, and each remaining line ends with "\n". For example, "a\n\nnull\nb" yields
     * "a\nb\n".
     */
    private fun trimMessage(message: String?): String {
        if (message == null) {
            return ""
        }
        var trimmingMessage: String = message

        val from = FROM_PATTERN.matcher(message)
        while (from.find()) {
            val group = from.group()
            trimmingMessage = trimmingMessage.replace(group, "")
        }

        val modify = EDIT_PATTERN.matcher(message)
        while (modify.find()) {
            val group = modify.group()
            if (trimmingMessage.indexOf(group) == 0) {
                trimmingMessage = trimmingMessage.substring(minOf(group.length + 1, trimmingMessage.length))
            }
        }

        val lines = trimmingMessage.replace("[\n]*null[\n]*".toRegex(), "\n")
            .replace("展开无障碍播放器控制面板", "").split("\n").filter { it.isNotEmpty() }
        val result = StringBuilder()
        lines.forEach {
            result.append(it).append("\n")
        }
        return result.toString()
    }

    companion object {
        private const val INPUT_TEXT = 0
        private const val INPUT_URL = 1
        private const val INPUT_AUDIO = 2

        private val FROM_PATTERN = Pattern.compile("(本楼来自|来自|本帖来自|来源).+")
        private val EDIT_PATTERN = Pattern.compile("本帖最后由.+编辑")

        /**
         * Cuts a FROM_PATTERN match only when it runs to the very end of the text, found through
         * lastIndexOf; afterwards a fixed literal is removed wherever it occurs.
         */
        fun trimFrom(message: CharSequence?): String {
            var trimmingMessage = message?.toString() ?: ""

            val from = FROM_PATTERN.matcher(trimmingMessage)
            while (from.find()) {
                val group = from.group()
                val index = trimmingMessage.lastIndexOf(group)
                if (group.length + index == trimmingMessage.length) {
                    trimmingMessage = trimmingMessage.substring(0, index)
                }
            }
            return trimmingMessage.replace("来源:\n解说", "")
        }
    }
}
