/*
 * Dismiss listener that reports the outcome held in the shared references; a success value that
 * was never set counts as false.
 */
package net.evnotec.tools.forum.evnotec

import android.content.DialogInterface
import java.util.concurrent.atomic.AtomicReference

class LoginHelperShowUsernameDialogClosure(
    private val callback: (Boolean, String?) -> Unit,
    private val success: AtomicReference<Boolean?>,
    private val msg: AtomicReference<String?>
) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        callback(success.get() == true, msg.get())
    }
}
