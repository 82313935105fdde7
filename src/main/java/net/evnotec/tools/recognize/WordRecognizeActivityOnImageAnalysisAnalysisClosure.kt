/*
 * Detects a document's four corners in a bitmap and straightens it, synchronously, using the
 * activity's document correction analyzer. The corrected bitmap then goes to
 * activity.onImageAnalysis with a second argument of 0. If detection fails, or correction fails, a
 * toast is shown on the UI thread instead.
 */
package net.evnotec.tools.recognize

import android.graphics.Bitmap
import android.graphics.Point
import android.util.SparseArray

import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionCoordinateInput
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionResult

import net.evnotec.tools.showShortToast

class WordRecognizeActivityOnImageAnalysisAnalysisClosure(val activity:WordRecognizeActivity, private val bm: Bitmap):()->Unit{
    override fun invoke() {
        // The analyzer is read and used under the activity lock, as onPause may release it; if it
        // is null, detection (or correction) is reported as failed.
        val frame = MLFrame.fromBitmap(bm)
        val detectResults =
            synchronized(activity.lock) { activity.documentCorrectionAnalyzer?.analyseFrame(frame) }
        var correctResults: SparseArray<MLDocumentSkewCorrectionResult>? = null
        // Only the first detection result is used, and a resultCode of 0 is taken as success;
        // anything else counts as a detection failure.
        if (detectResults != null && detectResults[0].resultCode == 0) {
            val leftTopPosition = detectResults[0].leftTopPosition
            val rightTopPosition = detectResults[0].rightTopPosition
            val leftBottomPosition = detectResults[0].leftBottomPosition
            val rightBottomPosition = detectResults[0].rightBottomPosition
            // The corners are added clockwise from the top-left (left-top, right-top,
            // right-bottom, left-bottom), which differs from the order they are read above.
            val detectedPoints: MutableList<Point> = ArrayList()
            detectedPoints.add(leftTopPosition)
            detectedPoints.add(rightTopPosition)
            detectedPoints.add(rightBottomPosition)
            detectedPoints.add(leftBottomPosition)
            val coordinateInput =
                MLDocumentSkewCorrectionCoordinateInput(detectedPoints)
            // The analyzer is read again here rather than kept from detection, so a release
            // between the two steps gives null and a correction-failed toast.
            correctResults = synchronized(activity.lock) {
                activity.documentCorrectionAnalyzer?.syncDocumentSkewCorrect(frame, coordinateInput)
            }
            if (correctResults != null && correctResults!![0].resultCode == 0) {
                val bitmap: Bitmap = correctResults!![0].corrected
                activity.onImageAnalysis(bitmap, 0)
            } else {
                // Toasts are posted with runOnUiThread so they appear on the UI thread whatever
                // thread invoke runs on.
                activity.runOnUiThread {
                    activity.showShortToast(
                        "文档矫正失败"
                    )
                }

            }
        } else {
            activity.runOnUiThread {
                activity.showShortToast(
                    "文档识别失败"
                )
            }
        }
    }
}
