/*
 * Extensions on Context, Activity and Fragment: toasts that skip empty input, dp-to-pixel
 * conversion, accessibility and network checks, and an OK-only dialog. dispatchForumResponse sends
 * a ForumResponse to onSuccess when the code is 200 and detail is non-null, and otherwise to
 * onFail with its description. The default onFail shows an alert or a toast depending on the
 * flags, and the alert wins when both are set.
 */
package net.evnotec.tools

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.network.bean.forum.ForumResponse

fun Context.showShortToast(content: CharSequence?) {
    // Null or empty text shows nothing. The toast is built on applicationContext rather than on
    // the receiver.
    if (!content.isNullOrEmpty()) {
        Toast.makeText(applicationContext, content, Toast.LENGTH_SHORT).show()
    }
}

fun Context.showShortToast(resId: Int) {
    // Zero is never a valid Android resource id, so it is skipped.
    if (resId != 0) {
        Toast.makeText(applicationContext, resId, Toast.LENGTH_SHORT).show()
    }
}

fun Context.dpToPx(dpValue: Int): Int {
    val scale: Float = resources.displayMetrics.density
    // The result is truncated, not rounded. For example, 3 dp at density 2.625 gives 7.875, which
    // becomes 7.
    return (dpValue * scale).toInt()
}

fun Context.isTouchExplorationEnabled(): Boolean {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    return accessibilityManager.isTouchExplorationEnabled
}

fun Context.isNetworkEnabled(): Boolean {
    val systemService = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the result is false.
    return systemService.activeNetworkInfo?.let {
        it.isAvailable
    } ?: false
}

fun Activity.alertMessage(title: String? = null, message: String? = null, finishActivity: Boolean = false) {
    // The default onFail passes the failure text as the title, so an empty description shows no
    // dialog.
    if (title.isNullOrEmpty()) return
    val builder = AppleThemeDialog(this)
            .setDialogTitle(title)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // When finishActivity is true, the activity closes only after OK is tapped.
                if (finishActivity) {
                    finish()
                }
            }
    if (message != null) {
        builder.setMessage1(message)
    }
    builder.show()
}

/**
 * With neither flag set, the default onFail does nothing. A caller-supplied onFail ignores
 * showToast, showAlert and finishActivity.
 */
fun <T> Activity.dispatchForumResponse(response: ForumResponse<T>,
                                       showToast: Boolean = false,
                                       showAlert: Boolean = false,
                                       finishActivity: Boolean = false,
                                       onSuccess: (T) -> Unit,
                                       onFail: (String) -> Unit = {
                                           when {
                                               showAlert -> alertMessage(it, finishActivity = finishActivity)
                                               showToast -> showShortToast(it)
                                           }
                                       }) {
    dispatchForumResponseInternal(response, onSuccess, onFail)
}

/**
 * There is no finishActivity here. The alert goes through the context-taking alertMessage imported
 * from the view package.
 */
fun <T> Fragment.dispatchForumResponse(response: ForumResponse<T>,
                                       showToast: Boolean = false,
                                       showAlert: Boolean = false,
                                       onSuccess: (T) -> Unit,
                                       onFail: (String) -> Unit = {
                                           when {
                                               showAlert -> alertMessage(requireContext(), it)
                                               showToast -> requireActivity().showShortToast(it)
                                           }
                                       }) {
    dispatchForumResponseInternal(response, onSuccess, onFail)
}

internal fun <T> dispatchForumResponseInternal(response: ForumResponse<T>,
                                               onSuccess: (T) -> Unit,
                                               onFail: (String) -> Unit) {
    // Code 200 with a null detail calls neither callback.
    if (response.code == 200) {
        response.detail?.let {
            onSuccess(it)
        }
    } else {
        // A null description becomes "". With the default handlers this shows nothing, because
        // both the alert and the toast skip empty text.
        onFail(response.description ?: "")
    }
}
