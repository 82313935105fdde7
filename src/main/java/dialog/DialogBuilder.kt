/*
 * Wraps an AlertDialog.Builder so settings chain: every setter applies one value and returns this
 * same wrapper, and show() ends the chain. Setting the same slot twice keeps the last value.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * 编辑页弹窗构建器：标题、消息或自定义内容，一个带回调的确认按钮和一个次要按钮
 */
class DialogBuilder(private val context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun setTitleWithIcon(title: CharSequence): DialogBuilder = apply { builder.setTitle(title) }

    fun setTitleResWithIcon(titleRes: Int): DialogBuilder = apply { builder.setTitle(titleRes) }

    fun setMessageRes(messageRes: Int): DialogBuilder = apply { builder.setMessage(messageRes) }

    fun attachContent(view: View): DialogBuilder = apply { builder.setView(view) }

    /**
     * Sets the positive button, with textRes as its label and clickHandler as its action.
     */
    fun setMessageResWithClick(textRes: Int, clickHandler: (DialogInterface, Int) -> Unit): DialogBuilder =
        apply { builder.setPositiveButton(textRes) { d, which -> clickHandler(d, which) } }

    /**
     * Sets the negative button with no listener, so a click just closes the dialog.
     */
    fun setPrimaryButtonRes(textRes: Int): DialogBuilder = apply { builder.setNegativeButton(textRes, null) }

    fun setPrimaryButton(text: CharSequence, onClick: (DialogInterface, Int) -> Unit): DialogBuilder =
        apply { builder.setNegativeButton(text) { d, which -> onClick(d, which) } }

    fun show(): AlertDialog = builder.show()
}
