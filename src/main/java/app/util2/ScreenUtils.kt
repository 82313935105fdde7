/*
 * Converts dp to pixels in two ways and reads the display size from resource metrics.
 */
package app.util2

import android.content.Context
import android.graphics.Point

/** Density conversions for views sized in code. */
object ScreenUtils {
    /**
     * Rounds to nearest: 1 dp at density 2.75 gives 3, while dpToPx truncates the same value to 2.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

    /** The display's width and height in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): Point =
        context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
}
