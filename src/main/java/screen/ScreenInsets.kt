/*
 * Looks up the platform's navigation_bar_height dimen by name and returns it in pixels; an id of 0
 * means there is no such resource, which gives 0.
 */
package screen

import android.content.Context

/** Height of the system navigation bar, 0 when there is none. */
fun navigationBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}
