package net.evnotec.tools.tally

import ui.showMessageAlert

// Extracted lambda for handling error messages on the UI thread
internal class ToastOnUiThread(private val activity: TallyActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        // The message callback may arrive off the main thread, so the dialog and alert are touched
        // only inside runOnUiThread.
        activity.runOnUiThread {
            activity.loadingDialog.dismiss()
            activity.showMessageAlert(msg)
        }
    }
}
