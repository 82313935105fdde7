/*
 * Extends a base HTML tag handler so that img, video and escaped audio tags become visible text in
 * the rendered Editable. Images become descriptive text, and the offsets of that text are recorded
 * in images. Video and audio become clickable spans that report their source to
 * sourceClickedListener with type 1 for video and 2 for audio. Audio spans are also kept in
 * audioSpans.
 */
package net.evnotec.tools.ui.weight.html

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.View
import app.html.AudioSpan
import app.html.ImageTag
import app.html.VideoSpan
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.localBook.LocalBook
import org.xml.sax.Attributes
import java.io.File
import java.net.URI

open class HtmlTagHandler(
    val context: Context,
    baseUriText: String? = null,
    val book: Book? = null,
    private val sourceClickedListener: (text: String, url: String, type: Int) -> Unit,
) : net.evnotec.tools.view.html.HtmlTagHandler() {

    companion object {
        const val HIDDEN_VISIBILITY = View.GONE
    }

    /**
     * Null or empty text leaves baseUri null, so image sources are kept as written. Malformed text
     * makes URI.create throw when the handler is built.
     */
    private val baseUri = if (baseUriText.isNullOrEmpty()) {
        null
    } else {
        URI.create(baseUriText)
    }
    /**
     * Filled in document order as img tags are met. Each entry holds the start and end offsets of
     * the text appended to the output.
     */
    val images = ArrayList<ImageTag>()
    val audioSpans = ArrayList<AudioClickSpan>()
    /**
     * Set to true by an audio span click and never reset here.
     */
    var clicked = false

    override fun handleTag(
        opening: Boolean,
        tag: String?,
        output: Editable?,
        attributes: Attributes?
    ): Boolean {
        if (opening) {
            when (tag) {
                "img" -> {
                    if (attributes != null) {
                        var source = attributes.getValue("src")
                        if (source != null) {
                            // With no book, the alt attribute is used, and a missing alt gives an
                            // empty string. With a book, the description is read from the book's
                            // image description folder.
                            val description =
                                if (book == null) attributes.getValue("alt")
                                    ?: "" else readImageDescription(book, source)
                            // The text always ends with the image word: 'cat' becomes 'cat 图片', an
                            // empty description becomes just the word, and a description already
                            // ending in it is kept.
                            val text = if (description.endsWith("图片")) {
                                description
                            } else {
                                if (description.isEmpty()) {
                                    "图片"
                                } else {
                                    "$description 图片"
                                }
                            }
                            if (baseUri != null) {
                                // A relative src is resolved against the base URI, and an absolute
                                // src comes back unchanged.
                                source = baseUri.resolve(URI.create(source)).toString()
                            }
                            output?.let {
                                val start = output.length
                                output.append(text)
                                val tag = ImageTag(source, text, start, output.length)
                                images.add(tag)
                            }
                        }
                    }
                }
                "video" -> {
                    if (attributes != null) {
                        val source = attributes.getValue("src");
                        if (source != null) {
                            val text = attributes.getValue("poster") ?: "视频资源";
                            val videoSpan = VideoClickSpan(source, text, this)
                            val spannable = SpannableStringBuilder("视频$text")
                            spannable.setSpan(videoSpan, 0, spannable.length, 0)
                            output?.append(spannable)
                        }
                    }
                }
                // 被转义后的 audio 标签
                "HTML_TEXTVIEW_ESCAPED_A_TAGudio" -> {
                    if (attributes != null) {
                        val source = attributes.getValue("src");
                        if (source != null) {
                            // Numbering uses the count of audio spans so far, including titled
                            // ones, so an untitled clip that follows two others gets 3.
                            val text = attributes.getValue("title") ?: "音频${audioSpans.size + 1}";
                            val controlsList = attributes.getValue("controlslist");

                            val audioSpan = AudioClickSpan(source, text, this)
                            audioSpans.add(audioSpan)
                            val spannable = SpannableStringBuilder("音频$text")
                            spannable.setSpan(audioSpan, 0, spannable.length, 0)
                            output?.append(spannable)
                        }
                    }
                }
            }
        }
        // The base handler still sees every tag, including the ones handled above and all closing
        // tags, and its result is the one returned.
        return super.handleTag(opening, tag, output, attributes)
    }

    fun readImageDescription(book: Book, imageSrc: String): String {
        // Looks for '<image file name>.txt' and ignores any directory part of src. Without that
        // file, a fixed placeholder string is returned.
        val imageDescDir = LocalBook.getBookImageDescDir(book.originName)
        val filename = File(imageSrc).name
        val descFile = File(imageDescDir, "$filename.txt")
        if (descFile.exists()) {
            return descFile.readText()
        }
        return "识别中"
    }

    class AudioClickSpan(audioSource: String, text: String, private val handler: HtmlTagHandler)
        : AudioSpan(audioSource, text) {
        override fun onClick(widget: View) {
            handler.clicked = true
            handler.sourceClickedListener.invoke(text.orEmpty(), getAudioSource(), 2)
        }
    }

    class VideoClickSpan(videoSource: String, text: String, private val handler: HtmlTagHandler)
        : VideoSpan(videoSource, text) {
        override fun onClick(widget: View) {
            handler.sourceClickedListener.invoke(text.orEmpty(), getVideoSource(), 1)
        }
    }
}
