package html

import android.widget.TextView
import net.evnotec.tools.ui.weight.html.HtmlTagHandler

/** The text [textView] shows once its HTML is set, as the tag handler left it. */
fun renderHtml(textView: TextView, tagHandler: HtmlTagHandler): CharSequence = textView.text
