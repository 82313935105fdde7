/*
 * Each method forwards to an Activity, Context or Fragment extension. Only the fragment toast and
 * the message dialog add their own null or empty checks. The two single-choice helpers have no
 * @JvmStatic, so Java calls them through DialogHelper.INSTANCE.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import ui.MessageDialog

/**
 * The dialog and link helpers that screens call as `DialogHelper.x(activity, ...)`; the tree's
 * DialogHelper.kt holds them as Activity extensions.
 */
object DialogHelper {
    /** Opens [uri] with [action] in another app; false when nothing handles it. */
    @JvmStatic
    fun openUri(activity: Activity, action: String, uri: Uri): Boolean = activity.openUri(action, uri)

    /** A short toast from a fragment; nothing once the fragment has left its activity. */
    @JvmStatic
    fun showToastFragment(fragment: Fragment, text: CharSequence) {
        fragment.context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    /** Tells the user to log in first: the project's [alertLogin]. */
    @JvmStatic
    fun showLoginAlert(activity: Activity) = activity.alertLogin()

    /** Shows [message] in a dialog with one OK button; a null or empty message shows nothing. */
    @JvmStatic
    fun showMessageAlertFragment(fragment: Fragment, message: String?) {
        if (message.isNullOrEmpty()) return
        // requireContext throws if the fragment is not attached, unlike the toast helper above.
        MessageDialog(fragment.requireContext()).setMessage(message)
            .setPrimaryButtonRes(android.R.string.ok).show()
    }

    /**
     * Wraps onSelected in a lambda so the Kotlin function type fits the extension's callback.
     */
    fun showSingleChoiceDialog(
        context: Context,
        entries: List<String>,
        title: String,
        choice: Int,
        onSelected: (android.app.Dialog, Int) -> Unit
    ) = context.showSingleChoiceDialog(entries, title, choice) { dialog, index -> onSelected(dialog, index) }

    /**
     * Same as the dialog version but shown as a bottom sheet, and it takes no initial choice
     * parameter.
     */
    fun showSingleChoiceBottomSheet(
        context: Context,
        entries: List<String>,
        title: String,
        onSelected: (android.app.Dialog, Int) -> Unit
    ) = context.showSingleChoiceBottomSheet(entries, title) { dialog, index -> onSelected(dialog, index) }

    /** The banner ad view for a list row; [onClose] runs when the user closes it. */
    @JvmStatic
    fun createBannerAd(activity: Activity, onClose: () -> Unit) = activity.createBannerAd(onClosed = onClose)

    /** A toast of a string resource from a fragment. */
    @JvmStatic
    fun showToastResource(fragment: Fragment, resId: Int) = fragment.showToastResource(resId)

    /** Dims the screen behind a popup; [resumeBackgroundDim] undoes it. */
    @JvmStatic
    fun dimBackground(activity: Activity) = activity.dimBackgroundWithAnimator()

    /**
     * Pairs with dimBackground; call it when the popup closes so the screen is undimmed.
     */
    @JvmStatic
    fun resumeBackgroundDim(activity: Activity) = activity.resumeBackgroundDim()
}
