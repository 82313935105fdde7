/*
 * A text view that shows a number: setBadgeCount writes it and setHighlight toggles bold.
 */
package net.evnotec.tools.read.ui.widget.text

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A count badge (unread chapters); hidden at zero. */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setHighlight(highlight: Boolean) {
        setTypeface(null, if (highlight) Typeface.BOLD else Typeface.NORMAL)
    }

    fun setBadgeCount(count: Int) {
        text = count.toString()
        // Only a positive count shows: 3 is visible, while 0 or -2 is GONE even though its text is
        // still set.
        visibility = if (count > 0) VISIBLE else GONE
    }
}
