package app.util2

import android.content.Context
import android.widget.Toast

/** Short toasts and dp conversion used by the screens. */
object ToastUtils {
    @JvmStatic
    fun show(context: Context, text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context, text: CharSequence) = show(context, text)

    @JvmStatic
    fun showToast(context: Context, resId: Int) = show(context, context.getString(resId))

    /** [dp] density-independent pixels in pixels of this display, rounded. */
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun showToastRes(context: Context, resId: Int) = show(context, context.getString(resId))
}
