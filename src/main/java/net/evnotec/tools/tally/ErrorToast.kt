package net.evnotec.tools.tally

import ui.showMessageAlert

// Lambda implementation for showing error messages
internal class ErrorToast(private val activity: TallyActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        // Shows the alert on the calling thread; unlike the UI-thread variants it does not dismiss
        // the loading dialog.
        activity.showMessageAlert(msg)
    }
}
