/*
 * Shortcuts that create an AlertDialogBuilder, set any non-null title and message, run the
 * optional block, then show and return the dialog; the block runs after the title and message, so
 * it can replace them.
 */
package dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

fun Context.showAlert(
    title: CharSequence? = null,
    message: CharSequence? = null,
    block: (AlertDialogBuilder.() -> Unit)? = null
): AlertDialog {
    val builder = AlertDialogBuilder(this)
    title?.also {
        builder.setTitle(it)
    }
    message?.also {
        builder.setMessage(it)
    }
    block?.invoke(builder)
    return builder.show()
}

fun Context.showAlertRes(
    @StringRes title: Int? = null,
    @StringRes message: Int? = null,
    block: (AlertDialogBuilder.() -> Unit)? = null
): AlertDialog {
    val builder = AlertDialogBuilder(this)
    title?.also {
        builder.setTitleRes(it)
    }
    message?.also {
        builder.setMessageRes(it)
    }
    block?.invoke(builder)
    return builder.show()
}
