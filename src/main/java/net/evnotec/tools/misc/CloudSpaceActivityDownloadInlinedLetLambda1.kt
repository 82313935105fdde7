/*
 * Posts two actions to the activity's UI thread: a short download-completed toast, then dismissal
 * of its loading dialog.
 */
package net.evnotec.tools.misc

import net.evnotec.tools.R
import net.evnotec.tools.utils.ToastUtils

class CloudSpaceActivityDownloadInlinedLetLambda1(private val activity: CloudSpaceActivity) : () -> Unit {
    override fun invoke() {
        // Views may only be touched on the main thread, whichever thread invokes this.
        activity.runOnUiThread {
            ToastUtils.showShortToast(
                activity.applicationContext,
                R.string.exo_download_completed
            )
            activity.loadingDialog.dismissDialog()
        }
    }
}
