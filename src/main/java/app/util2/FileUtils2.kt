/*
 * Helpers on CharSequence that convert HTML to styled text, detect a few HTML tags and take a file
 * extension.
 */
package app.util2

import app.html.HtmlTextParser
import java.util.regex.Pattern
import net.evnotec.tools.ui.weight.html.HtmlSpannedFactory

fun CharSequence?.toPlainText(): CharSequence? {
    if (null == this) return null
    val parser = HtmlTextParser()
    return HtmlSpannedFactory.create(parser.parse(this.toString()))
}

fun CharSequence?.containsHtml(): Boolean {
    if (null == this) return false
    // Any opening img, div, a, audio, video or blockquote tag matches, because the closing-tag
    // group is optional.
    return Pattern.compile("<(img|div|a|audio|video|blockquote).*>.*(/(div|a|audio|video|blockquote))?")
            .matcher(this).find()
}

fun CharSequence.getFileExtension(): CharSequence {
    val t = this.lastIndexOf(".")
    // For example, "song.flac" gives "flac", while ".nomedia" and "song." give an empty result.
    return if (t > 0 && t + 1 < this.length) this.subSequence(t + 1, this.length) else ""
}
