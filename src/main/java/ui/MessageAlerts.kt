/*
 * Shows a server message in a one-button MessageDialog, and routes an HttpResult to a success
 * callback or an error callback.
 */
package ui

import android.app.Activity
import net.evnotec.tools.network.bean.HttpResult

/** Shows [message] in a MessageDialog with an OK button; nothing for an empty message. */
fun Activity.showMessageAlert(message: String?) {
    if (message.isNullOrEmpty()) return
    MessageDialog(this).setMessage(message).setPrimaryButtonRes(android.R.string.ok).show()
}

/**
 * Hands a ToolsApi reply to [restoreAccount] when it succeeded with data, else its message to
 * [onError].
 */
fun <T> Activity.dispatchHttpResult(result: HttpResult<T>, restoreAccount: (T) -> Unit, onError: (String) -> Unit) {
    val data = result.data
    // A reply that succeeded without data also goes to onError, with its message, or with "" when
    // it has none.
    if (result.isSuccessful() && data != null) restoreAccount(data) else onError(result.msg ?: "")
}
