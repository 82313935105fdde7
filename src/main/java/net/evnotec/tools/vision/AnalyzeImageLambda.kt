/*
 * Hands one captured camera frame, as a coroutine body, to the activity's frame analyzer together
 * with its graphic overlay.
 */
package net.evnotec.tools.vision

import androidx.camera.core.ImageProxy

import kotlinx.coroutines.CoroutineScope

class AnalyzeImageLambda(
    private val activity: CameraXLivePreviewActivity,
    private val proxy: ImageProxy,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing runs while frameAnalyzer is null.
        activity.frameAnalyzer?.analyzeImageProxy(proxy, activity.binding.graphicOverlay)
    }
}
