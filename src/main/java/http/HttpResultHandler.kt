/*
 * Shows no toast itself: while the activity is not finishing, exactly one of handler or
 * errorHandler runs per call.
 */
package http

import android.app.Activity
import net.evnotec.tools.network.bean.HttpResult

/**
 * Hands a reply's data to [handler] when its code is 0 and it carries data; otherwise [errorHandler]
 * gets the code and the server's message (code -1 and an empty message when there was no reply).
 * Nothing runs once the activity is finishing.
 */
fun <T> handleHttpResultDefault(
    activity: Activity,
    result: HttpResult<T>?,
    handler: (T) -> Unit,
    errorHandler: (Int, String) -> Unit
) {
    if (activity.isFinishing) return
    val data = result?.data
    // Code 0 with null data counts as a failure and reaches errorHandler with code 0.
    if (result != null && result.code == 0 && data != null) {
        handler(data)
    } else {
        errorHandler(result?.code ?: -1, result?.msg ?: "")
    }
}
