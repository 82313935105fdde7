/*
 * Fragment version of the reply check: success goes only to onSuccess, and every failure reaches
 * onError after the optional toast.
 */
package extensions

import android.widget.Toast
import androidx.fragment.app.Fragment
import net.evnotec.tools.network.bean.HttpResult

/**
 * Hands a reply's data to [onSuccess] when its code is 0 and it carries data; otherwise [onError]
 * gets the code (-1 with no reply) and the server's message, shown as a toast when [showError].
 */
fun <T> Fragment.handleFragmentHttpResult(
    result: HttpResult<T>?,
    showError: Boolean = true,
    onSuccess: (T) -> Unit,
    onError: (Int, String) -> Unit = { _, _ -> }
) {
    val data = result?.data
    if (result != null && result.code == 0 && data != null) {
        onSuccess(data)
        return
    }
    val msg = result?.msg ?: ""
    // requireContext throws IllegalStateException if the fragment is no longer attached.
    if (showError && msg.isNotEmpty()) Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    // With a null reply, onError gets code -1 and an empty message.
    onError(result?.code ?: -1, msg)
}
