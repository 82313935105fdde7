/*
 * Handles a pick from a dialog list: closes the dialog, then runs a search with the string at the
 * chosen index.
 */
package net.evnotec.tools.vision

import ui.MessageDialog

class ItemClickListener(
    private val dialog: MessageDialog,
    private val activity: CameraXLivePreviewActivity,
    private val list: List<String>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        dialog.dismiss()
        val text = list[index]
        activity.runSearch(text)
    }
}
