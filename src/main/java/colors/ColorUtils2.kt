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

    /** The theme's window background. */
    @JvmStatic
    fun backgroundColor(context: Context): Int = getBackgroundColor(context)

    /** Text on [backgroundColor]: dark on a light background ([onLight]), light otherwise. */
    @JvmStatic
    fun textColor(context: Context, onLight: Boolean): Int = if (onLight) 0xDE000000.toInt() else 0xFFFFFFFF.toInt()

    /** The theme's accent, which check boxes are tinted with. */
    @JvmStatic
    fun checkBoxColor(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) value.data else 0xFF2196F3.toInt()
    }
}
