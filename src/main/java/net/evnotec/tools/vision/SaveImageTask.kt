/*
 * Processes one frame through the activity as a coroutine body. Afterwards it re-enables buttonRec
 * and closes the loading dialog on the UI thread, because views may only be touched there.
 */
package net.evnotec.tools.vision

import androidx.camera.core.ImageProxy

import kotlinx.coroutines.CoroutineScope

import app.dialog.LoadingDialog

class SaveImageTask(
    private val activity: CameraXLivePreviewActivity,
    private val proxy: ImageProxy,
    private val dialog: LoadingDialog,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.processImage(proxy)
        activity.runOnUiThread {
            activity.binding.buttonRec.isEnabled = true
            dialog.dismiss()
        }
    }
}
