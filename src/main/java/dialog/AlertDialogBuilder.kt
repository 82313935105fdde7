/*
 * Collects dialog settings on one AlertDialog.Builder through the DialogOps calls and its own
 * title and message setters. show then builds and displays the dialog and returns whatever
 * DialogWindowUtils.prepare gives back, so all setters must be called before show.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import utils.DialogWindowUtils

class AlertDialogBuilder(val context: Context) : DialogOps {
    private val builder = AlertDialog.Builder(context)

    override fun setItems(
        items: List<*>, onItemSelected: (DialogInterface, Any?, Int) -> Unit
    ) {
        // Labels come from each item's toString, while the callback gets the original item at the
        // tapped index, so a SelectItem shows its title but hands back the whole object.
        val strings = items.map {
            it.toString()
        }.toTypedArray()
        builder.setItems(strings) { dialog, which ->
            onItemSelected(dialog, items[which], which)
        }
    }

    override fun setCancelListener(handler: (DialogInterface) -> Unit) {
        builder.setOnCancelListener {
            handler(it)
        }
    }

    override fun setPositiveButton(stringRes: Int, onClick: ((DialogInterface) -> Unit)?) {
        // The button is added even when onClick is null, and a click then only does the default
        // dismissal.
        builder.setPositiveButton(stringRes) { dialog, _ ->
            onClick?.invoke(dialog)
        }
    }

    override fun setNegativeButton(stringRes: Int, onClick: ((DialogInterface) -> Unit)?) {
        builder.setNegativeButton(stringRes) { dialog, _ ->
            onClick?.invoke(dialog)
        }
    }

    fun setMessageRes(@StringRes stringRes: Int) {
        builder.setMessage(stringRes)
    }

    fun setTitleRes(@StringRes stringRes: Int) {
        builder.setTitle(stringRes)
    }

    fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    override fun setMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    override fun setCustomView(view: View) {
        builder.setView(view)
    }

    fun show(): AlertDialog {
        val dialog = builder.show()
        return DialogWindowUtils.prepare(dialog)
    }
}
