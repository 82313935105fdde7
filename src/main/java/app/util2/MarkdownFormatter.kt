/*
 * Converts a small Markdown subset to HTML through a fixed chain of regex replacements on one
 * string, each pass seeing the output of the earlier ones; the two private objects build the text
 * for numbered lines and headings.
 */
package app.util2

class MarkdownFormatter {
    companion object {
        private object ParagraphReplacer {
            fun replaceParagraph(match: MatchResult): CharSequence {
                val (_, number, text) = match.groupValues
                return "<p>${number.trimEnd('.')}$text</p>\n"
            }
        }
        private object HeadingReplacer {
            fun replaceHeading(match: MatchResult): CharSequence {
                val (headMark, headContent) = match.destructured
                val lv = headMark.length
                return "<h${lv}>${headContent}</h${lv}>"
            }
        }
        fun toHtml(markdown: String): String {
            var html = markdown
            // Bold runs before italic so the single-asterisk pattern does not split a
            // double-asterisk pair.
            val bRegex = "\\*\\*(.*?)\\*\\*".toRegex()
            html = html.replace(bRegex, "<b>$1</b>")
            val iRegex = "\\*(.*?)\\*".toRegex()
            html = html.replace(iRegex, "<i>$1</i>")
            val uRegex = "\\[(.*?)\\]\\((.*?)\\)".toRegex()
            html = html.replace(uRegex, "<a href=\"$2\">$1</a>")
            val lRegex = "(- \\s*)(.*?)\n".toRegex()
            html = html.replace(lRegex, "<li style=\"padding-left: 10px;\">&nbsp;&nbsp;$2</li>\n")
            // Numbered lines become paragraphs; trimEnd('.') meets the trailing space first, so
            // "2. foo\n" yields "<p>2. foo</p>".
            val oRegex = "(\\d+\\. \\s*)(.*?)\n".toRegex()
            html = html.replace(oRegex) { ParagraphReplacer.replaceParagraph(it) }
            val hRegex = "(#{1,6})\\s+(.*)".toRegex()
            html = html.replace(hRegex) { HeadingReplacer.replaceHeading(it) }
            val liRegex = "(?s)(<li\\b[^>]*>.*?</li>)".toRegex()
            html = html.replace(liRegex, ) {
                val it = it.value
                // Each <li> gets its own list tag, chosen by whether the whole converted text
                // still contains "- ".
                if (html.contains("- ")) "<ul>$it</ul>" else "<ol>$it</ol>"
            }
            return html
        }
    }
}
