/*
 * Activity reply check whose failure path can toast, close the screen, do both or do neither;
 * onSuccess sees only code 0 with data.
 */
package extensions

import android.app.Activity
import android.widget.Toast
import net.evnotec.tools.network.bean.HttpResult

/**
 * Hands a reply's data to [onSuccess] when its code is 0 and it carries data; otherwise shows the
 * server's message when [toastOnError] and closes the screen when [finishOnError].
 */
fun <T> Activity.handleResult(
    result: HttpResult<T>?,
    toastOnError: Boolean = false,
    finishOnError: Boolean = false,
    onSuccess: (T) -> Unit
) {
    val data = result?.data
    if (result != null && result.code == 0 && data != null) {
        onSuccess(data)
        return
    }
    val msg = result?.msg ?: ""
    if (toastOnError && msg.isNotEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    // Does not depend on the message: with finishOnError, any failure closes the screen after the
    // optional toast.
    if (finishOnError) finish()
}
