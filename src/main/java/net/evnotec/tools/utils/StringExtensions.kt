/*
 * suffix returns the text after the last dot, or empty when the dot is first or last; formatHtml
 * passes null through.
 */
package net.evnotec.tools.utils

import net.evnotec.tools.view.html.HtmlFormatter
import net.evnotec.tools.view.html.HtmlFormatterBuilder

fun CharSequence.suffix():CharSequence{
    val index = lastIndexOf(".")
    return if (index > 0 && index + 1 < length) subSequence(index + 1, length) else ""
}

/**
 * html格式化
 */
fun CharSequence?.formatHtml() = this?.run {
    HtmlFormatter.formatHtml(HtmlFormatterBuilder().setHtml(toString()))
}
