/*
 * Stateless dialog button handler that dismisses its dialog and ignores the button index.
 */
package net.evnotec.tools.misc

import android.content.DialogInterface

object CloudSpaceActivityShowInvalidOptionsClosure2 : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int
    ) {
        di.dismiss()
    }
}
