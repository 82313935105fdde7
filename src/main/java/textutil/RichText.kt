/*
 * Tests HTML for media tags with RICH_TAG, and turns HTML into trimmed plain text through
 * HtmlCompat and the aliased helper.
 */
package textutil

import androidx.core.text.HtmlCompat
import net.evnotec.tools.trimText as trimBlank

/**
 * \b requires the tag name to end there, so "<video src" and "<IFRAME>" match but "<videos>" does
 * not.
 */
private val RICH_TAG = Regex("<(img|audio|video|embed|iframe)\\b", RegexOption.IGNORE_CASE)

/** Whether the HTML holds media (pictures, audio, video) that a plain text box can't show. */
fun String?.hasRichContent(): Boolean = this != null && RICH_TAG.containsMatchIn(this)

/** The HTML as plain text, blanks (full-width ones too) trimmed at both ends; null stays null. */
fun String?.trimText(): String? =
    this?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trimBlank() }
