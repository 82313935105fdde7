/*
 * Checks a reply on an Activity: only code 0 with non-null data reaches onSuccess, and any other
 * case, a null reply included, ends in at most a toast.
 */
package extensions

import android.app.Activity
import android.widget.Toast
import net.evnotec.tools.network.bean.HttpResult

/**
 * Hands a reply's data to [onSuccess] when its code is 0 and it carries data; otherwise the
 * server's message is shown as a toast when [showToast].
 */
fun <T> Activity.handleHttpResultDefault(
    result: HttpResult<T>?,
    showToast: Boolean = true,
    onSuccess: (T) -> Unit
) {
    val data = result?.data
    if (result != null && result.code == 0 && data != null) {
        onSuccess(data)
        return
    }
    // With no reply or no message, nothing is shown.
    val msg = result?.msg ?: ""
    if (showToast && msg.isNotEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
