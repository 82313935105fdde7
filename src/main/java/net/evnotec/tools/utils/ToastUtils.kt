/*
 * Shows a short toast through the application context so that no activity is held; a null text
 * shows an empty toast.
 */
package net.evnotec.tools.utils

import android.content.Context
import android.widget.Toast

/**
 * Short toasts of a text or a string resource.
 */
object ToastUtils {
    @JvmStatic
    fun showShortToast(context: Context, text: CharSequence?) {
        Toast.makeText(context.applicationContext, text ?: "", Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShortToast(context: Context, resId: Int) {
        Toast.makeText(context.applicationContext, resId, Toast.LENGTH_SHORT).show()
    }
}
