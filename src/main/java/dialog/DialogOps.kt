/*
 * Declares the dialog setup calls a builder must supply and adds default methods that call
 * setPositiveButton or setNegativeButton with fixed string resources, so an implementation writes
 * six methods and gets the named buttons as well.
 */
package dialog

import android.content.DialogInterface
import android.view.View
import resources.ResourceIds

interface DialogOps {
    fun setItems(items: List<*>, onItemSelected: (DialogInterface, Any?, Int) -> Unit)
    fun setCancelListener(handler: (DialogInterface) -> Unit)

    fun setPositiveButton(stringRes: Int, onClick: ((DialogInterface) -> Unit)?)
    fun setNegativeButton(stringRes: Int, onClick: ((DialogInterface) -> Unit)?)

    fun setConfirmButton(onClick: ((DialogInterface) -> Unit)?) {
        setPositiveButton(ResourceIds.confirmButtonText, onClick)
    }

    fun setOkButton(onClick: ((DialogInterface) -> Unit)?) {
        setPositiveButton(android.R.string.ok, onClick)
    }

    fun setDefaultNegativeButton(onClick: ((DialogInterface) -> Unit)?) {
        setNegativeButton(ResourceIds.negativeButtonText, onClick)
    }

    fun setCancelButton(onClick: ((DialogInterface) -> Unit)? = null) {
        setNegativeButton(android.R.string.cancel, onClick)
    }

    fun setMessage(message: CharSequence)

    fun setCustomView(view: View)

    /**
     * The factory runs at once, not lazily, and its view goes straight to setCustomView.
     */
    fun setCustomViewProvider(view: () -> View) {
        setCustomView(view())
    }

}
