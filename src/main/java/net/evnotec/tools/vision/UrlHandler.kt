/*
 * Passes a received image URL to the activity's view model.
 */
package net.evnotec.tools.vision

class UrlHandler(private val activity: CameraXLivePreviewActivity) : (String) -> Unit {
    override operator fun invoke(url: String) {
        activity.viewModel.updateImageUrl(url)
    }
}
