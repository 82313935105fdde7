package app.util2

import android.content.Context
import android.widget.Toast

/** Short toasts used by the screens. */
object ToastUtils {
    @JvmStatic
    fun show(context: Context, text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context, text: CharSequence) = show(context, text)

    @JvmStatic
    fun showToastRes(context: Context, resId: Int) = show(context, context.getString(resId))

    @JvmStatic
    fun showToast(context: Context, resId: Int) = show(context, context.getString(resId))
}
