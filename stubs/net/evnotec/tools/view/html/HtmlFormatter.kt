/*
 * Stand-in for the html-textview library's HtmlFormatter and HtmlFormatterBuilder (see HtmlTagHandler
 * here): Html.fromHtml with a content handler that hands every tag and its attributes to the tag
 * handler first.
 */
package net.evnotec.tools.view.html

import android.text.Editable
import android.text.Html
import android.text.Spanned
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.XMLReader

class HtmlFormatterBuilder {
    var html: String? = null
    var imageGetter: Html.ImageGetter? = null
    var tagHandler: HtmlTagHandler? = null
    var onClickATagListener: OnClickATagListener? = null

    fun setHtml(html: String?) = apply { this.html = html }
    fun setImageGetter(getter: Html.ImageGetter?) = apply { imageGetter = getter }
    fun setTagHandler(handler: HtmlTagHandler?) = apply { tagHandler = handler }
    fun setOnClickATagListener(listener: OnClickATagListener?) = apply { onClickATagListener = listener }
}

object HtmlFormatter {
    @JvmStatic
    fun formatHtml(builder: HtmlFormatterBuilder): Spanned {
        val handler = builder.tagHandler ?: HtmlTagHandler()
        handler.onClickATagListener = builder.onClickATagListener
        val html = HtmlTagHandler.overrideTags(builder.html.orEmpty())
        // Trailing blank lines from Html.fromHtml stay in the result, while the library's
        // formatter strips them by default.
        return Html.fromHtml("<inject/>$html", Html.FROM_HTML_MODE_LEGACY, builder.imageGetter,
            WrapperContentHandler(handler))
    }

    private class WrapperContentHandler(private val tagHandler: WrapperTagHandler) : ContentHandler, Html.TagHandler {
        private var original: ContentHandler? = null
        private var output: Editable? = null

        override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader) {
            if (original == null) {
                this.output = output
                original = xmlReader.contentHandler
                xmlReader.contentHandler = this
            }
        }

        override fun startElement(uri: String?, localName: String?, qName: String?, atts: Attributes?) {
            if (!tagHandler.handleTag(true, localName, output, atts)) original?.startElement(uri, localName, qName, atts)
        }

        override fun endElement(uri: String?, localName: String?, qName: String?) {
            if (!tagHandler.handleTag(false, localName, output, null)) original?.endElement(uri, localName, qName)
        }

        override fun setDocumentLocator(locator: Locator?) { original?.setDocumentLocator(locator) }
        override fun startDocument() { original?.startDocument() }
        override fun endDocument() { original?.endDocument() }
        override fun startPrefixMapping(prefix: String?, uri: String?) { original?.startPrefixMapping(prefix, uri) }
        override fun endPrefixMapping(prefix: String?) { original?.endPrefixMapping(prefix) }
        override fun characters(ch: CharArray?, start: Int, length: Int) { original?.characters(ch, start, length) }
        override fun ignorableWhitespace(ch: CharArray?, start: Int, length: Int) { original?.ignorableWhitespace(ch, start, length) }
        override fun processingInstruction(target: String?, data: String?) { original?.processingInstruction(target, data) }
        override fun skippedEntity(name: String?) { original?.skippedEntity(name) }
    }
}
