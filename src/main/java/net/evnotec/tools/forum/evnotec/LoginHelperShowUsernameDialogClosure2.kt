/*
 * Retry handler that reruns the token login for the given username and stores its outcome in the
 * shared references. It then dismisses the dialog so that the dismiss listener can report that
 * outcome.
 */
package net.evnotec.tools.forum.evnotec

import android.view.View
import java.util.concurrent.atomic.AtomicReference
import net.evnotec.tools.view.AppleThemeDialog

class LoginHelperShowUsernameDialogClosure2(
    private val helper: LoginHelper,
    private val username: String,
    private val success: AtomicReference<Boolean?>,
    private val msg: AtomicReference<String?>,
    private val dialog: AppleThemeDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        helper.loginByToken(username, callback = { successRetry, messageRetry ->
            success.set(successRetry)
            msg.set(messageRetry)
            dialog.dismiss()
        })
    }
}
