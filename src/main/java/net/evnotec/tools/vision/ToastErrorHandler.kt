/*
 * Shows the error message as a toast. The code is not used.
 */
package net.evnotec.tools.vision

class ToastErrorHandler(private val activity: CameraXLivePreviewActivity) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        app.util2.ToastUtils.showToast(activity, msg)
    }
}
