/*
 * Success listener for asynchronous document skew detection. It builds the four-corner input from
 * the detected result and starts an asynchronous correction on the shared frame. On success, the
 * corrected bitmap goes to activity.onImageAnalysis(bmp, 0). The analyzer and frame are shared
 * through AtomicReferences and read only when the callbacks run. The analyzer is stopped after the
 * correction either succeeds or fails.
 */
package net.evnotec.tools.recognize

import android.graphics.Point

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionCoordinateInput
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewDetectResult

import java.util.concurrent.atomic.AtomicReference

import net.evnotec.tools.showShortToast

class WordRecognizeActivityOnImageAnalysisClosure7(
    private val activity: WordRecognizeActivity,
    private val analyzer: AtomicReference<MLDocumentSkewCorrectionAnalyzer?>,
    private val frame: AtomicReference<MLFrame?>
) :
    OnSuccessListener<MLDocumentSkewDetectResult> {
    override fun onSuccess(result: MLDocumentSkewDetectResult) {
        val leftTopPosition = result.leftTopPosition
        val rightTopPosition = result.rightTopPosition
        val leftBottomPosition = result.leftBottomPosition
        val rightBottomPosition = result.rightBottomPosition
        // Corners are added clockwise from the top-left, not in the order they were read.
        val detectedPoints: MutableList<Point> = ArrayList()
        detectedPoints.add(leftTopPosition)
        detectedPoints.add(rightTopPosition)
        detectedPoints.add(rightBottomPosition)
        detectedPoints.add(leftBottomPosition)
        val coordinateInput = MLDocumentSkewCorrectionCoordinateInput(detectedPoints)
        // The analyzer reference must still be non-null when this and both callbacks run, or the
        // !! throws.
        val task = analyzer.get()!!.asyncDocumentSkewCorrect(
            frame.get(), coordinateInput
        )
        task.addOnSuccessListener { correction ->
            analyzer.get()!!.stop()
            val bmp = correction.corrected
            activity.onImageAnalysis(bmp, 0)
        }
        task.addOnFailureListener {
            activity.showShortToast(
                "文档矫正失败"
            )
            analyzer.get()!!.stop()
        }
    }
}
