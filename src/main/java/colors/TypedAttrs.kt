/*
 * Reads one attribute from the context's theme. Each method obtains a single-entry TypedArray for
 * the given attr, reads index 0, and recycles the array in finally, whether the read succeeds or
 * throws.
 */
package colors

import android.content.Context
import android.graphics.drawable.Drawable

object TypedAttrs {

    fun getColor(context: Context, attr: Int, defaultColor: Int = 0): Int {
        return context.theme.obtainStyledAttributes(intArrayOf(attr)).run {
            try {
                // getColor and getFloat fall back to the supplied default on any exception.
                // getDrawable lets exceptions propagate after recycling.
                getColor(0, defaultColor)
            } catch (e: Exception) {
                defaultColor
            } finally {
                recycle()
            }
        }
    }

    fun getDrawable(context: Context, attr: Int): Drawable? {
        return context.theme.obtainStyledAttributes(intArrayOf(attr)).run {
            try {
                getDrawable(0)
            } finally {
                recycle()
            }
        }
    }

    fun getFloat(context: Context, attr: Int, defaultValue: Float): Float {
        return context.theme.obtainStyledAttributes(intArrayOf(attr)).run {
            try {
                getFloat(0, defaultValue)
            } catch (e: Exception) {
                defaultValue
            } finally {
                recycle()
            }
        }
    }
}
