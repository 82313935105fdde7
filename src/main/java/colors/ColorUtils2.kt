package colors

import android.content.Context
import android.util.TypedValue

/** Colours of the current theme. */
object ColorUtils2 {
    /** The theme's window background colour (white when the theme gives none as a colour). */
    @JvmStatic
    fun getBackgroundColor(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorBackground, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) value.data else 0xFFFFFFFF.toInt()
    }
}
