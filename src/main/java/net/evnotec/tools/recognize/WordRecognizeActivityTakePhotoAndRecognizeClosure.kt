/*
 * Turns a captured ImageProxy into a rotated bitmap and passes it to activity.onImageAnalysis,
 * with fromGallery set to false. Afterwards, on the UI thread, it dismisses the loading dialog and
 * re-enables the takePhoto button.
 */
package net.evnotec.tools.recognize

import androidx.camera.core.ImageProxy

import net.evnotec.tools.utils.BitmapUtils

class WordRecognizeActivityTakePhotoAndRecognizeClosure(private val activity:WordRecognizeActivity):(ImageProxy?)->Unit{
    override operator fun invoke(imageProxy: ImageProxy?){
        val bm = imageProxy?.image?.let { toBitmap(it) }
        // A null proxy gives a null bitmap and 0 degrees; for example, 90 here plus an
        // activity.rotate of 90 gives 180.
        val rotationDegrees = imageProxy?.imageInfo?.rotationDegrees ?: 0
        // 实际旋转角度:拍照时的旋转角度+图像数据的旋转角度
        val rotate = rotationDegrees + activity.rotate
        activity.fromGallery = false
        activity.onImageAnalysis(BitmapUtils.rotatingImageView(rotate, bm))
        activity.runOnUiThread {
            activity.loadingDialog.dismissDialog()
            activity.binding.takePhoto.isEnabled = true
            activity.shouldTakePhoto = false
        }

    }
}
