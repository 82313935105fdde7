/*
 * Forwards an error code and message to the activity's auth-error display.
 */
package net.evnotec.tools.vision

class ErrorHandler(private val activity: CameraXLivePreviewActivity) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        activity.showAuthError(code, msg)
    }
}
