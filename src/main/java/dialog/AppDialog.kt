/*
 * Collects the title, message and buttons on one AlertDialog.Builder through chained calls, then
 * creates the dialog on the first show and reuses it on later shows. The two cancel flags are
 * stored so they reach the dialog at show time. They are also passed straight to a dialog that
 * already exists.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * 应用通用弹窗：标题、消息和按钮，按链式调用组装，show 时创建
 */
class AppDialog(private val context: Context) {
    private val builder = AlertDialog.Builder(context)
    /**
     * Builder calls made after the first show do not reach this dialog, because show reuses it
     * instead of creating a new one.
     */
    private var dialog: AlertDialog? = null
    private var cancelable = true
    private var canceledOnTouchOutside = true

    fun setTitleWithIcon(title: CharSequence): AppDialog = apply { builder.setTitle(title) }

    fun setLinkMessage(message: CharSequence): AppDialog = apply { builder.setMessage(message) }

    fun setPrimaryButton(text: CharSequence, onClick: (DialogInterface, Int) -> Unit): AppDialog =
        apply { builder.setPositiveButton(text) { d, which -> onClick(d, which) } }

    fun setConfirmButtonRes(textRes: Int, onClick: (DialogInterface, Int) -> Unit): AppDialog =
        apply { builder.setPositiveButton(textRes) { d, which -> onClick(d, which) } }

    /**
     * The default click does nothing; the button still closes the dialog, as AlertDialog buttons
     * do.
     */
    fun setCancelButtonRes(textRes: Int, onClick: (DialogInterface, Int) -> Unit = { _, _ -> }): AppDialog =
        apply { builder.setNegativeButton(textRes) { d, which -> onClick(d, which) } }

    /**
     * Uses the platform's cancel text.
     */
    fun setCancelButtonRes(onClick: (DialogInterface, Int) -> Unit): AppDialog =
        setCancelButtonRes(android.R.string.cancel, onClick)

    fun setCancelable(flag: Boolean) {
        cancelable = flag
        dialog?.setCancelable(flag)
    }

    fun setCanceledOnTouchOutside(flag: Boolean) {
        canceledOnTouchOutside = flag
        dialog?.setCanceledOnTouchOutside(flag)
    }

    fun show(): AppDialog = apply {
        val d = dialog ?: builder.create().also { dialog = it }
        d.setCancelable(cancelable)
        d.setCanceledOnTouchOutside(canceledOnTouchOutside)
        d.show()
    }

    fun dismiss() {
        // Does nothing before the first show.
        dialog?.dismiss()
    }
}
