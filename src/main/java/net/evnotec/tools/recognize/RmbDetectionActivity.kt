/*
 * Runs live banknote recognition on camera frames through a native predictor and reports the
 * recognized value on screen and to accessibility services. On start it looks for the model file
 * under the app's files directory. If the file is missing, it copies the label file from assets,
 * offers a download that runs on the IO executor with progress shown in a loading dialog, and
 * initializes the predictor once the file is written. Frames and bitmaps are classified on the IO
 * executor, then notifyResult parses the native result string and posts feedbackRunnable to the
 * main thread. The shouldAnnounce and announceText fields, together with the two runnables, keep
 * the same value from being announced again within 1500 ms.
 */
package net.evnotec.tools.recognize

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Size
import android.view.View
import androidx.camera.core.ImageProxy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.R
import net.evnotec.tools.network.OSSApi
import net.evnotec.tools.rmbdetection.Native
import net.evnotec.tools.utils.AssetsUtils
import net.evnotec.tools.utils.BitmapUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog

class RmbDetectionActivity : CameraActivity() {

    /**
     * Set when the analysis use case is bound, so the first frame after binding updates the
     * overlay's source size once.
     */
    private var needUpdateGraphicOverlayImageSourceInfo = false

    private val predictor = Native()
    private val loadingDialog = LoadingDialog()

    /**
     * Shared between notifyResult on the IO executor and the runnables on the main thread:
     * shouldAnnounce is false during the 1500 ms after an announcement, announceText holds the
     * last announced text, and announcePosAndNeg adds the note side to the text.
     */
    private var shouldAnnounce = true
    private var announceText: String? = null
    private var announcePosAndNeg = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Removing the pending reset before posting it again makes the 1500 ms window count from the
     * latest announcement, not from an earlier one.
     */
    private val feedbackRunnable = Runnable {
        shouldAnnounce = false
        handler.removeCallbacks(resetAnnounceRunnable)
        handler.postDelayed(resetAnnounceRunnable, 1500)
        binding.rmbValue.apply {
            visibility = View.VISIBLE
            text = announceText
            announceForAccessibility(announceText)
        }
    }
    /**
     * Ends the window: announcing is allowed again and the value label is hidden.
     */
    private val resetAnnounceRunnable = Runnable {
        shouldAnnounce = true
        binding.rmbValue.visibility = View.INVISIBLE
    }

    companion object {

        /**
         * Must name the same folder and file that startDownloadAndFeedback writes, or init would
         * never find a finished download.
         */
        fun getModelPath(context: Context): String {
            return "${context.filesDir.absolutePath}/models/rmb_fp32_v2.nb"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.takePhoto.visibility = View.GONE
        init()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so a change to the front-or-back preference takes effect without
        // recreating the activity.
        announcePosAndNeg = SharedPreferencesUtils.getPrefBoolean(this, R.string.pref_alert_front_or_back_key, false)
    }

    /**
     * 判断模型文件是否存在，不存在则从assets中拷贝标签文件并提示下载模型
     */
    private fun init() {
        val modelPath = getModelPath(applicationContext)
        if (!File(modelPath).exists()) {
            val modelName = getString(R.string.rmb_labels)
            val labelPath = "${filesDir.absolutePath}/$modelName"
            // 先从assets拷贝标签文件
            AssetsUtils.copyFileFromAssets(applicationContext, modelName, labelPath)
            // The label file is copied only on this path, and initPredictor always reads it from
            // the files directory, so it is in place before the model download can finish.
            showDownloadSourceDialog()
        } else {
            initPredictor()
        }
    }

    private fun initPredictor() {
        // The model directory is the parent of the model path, which is the models folder inside
        // the files directory.
        val modelDir = File(getModelPath(this)).parentFile.absolutePath
        val labelName = getString(R.string.rmb_labels)
        val labelPath = "${filesDir.absolutePath}/$labelName"
        // Per-channel mean values, passed to predictor.init in the position named mean in the
        // parameter list below.
        val meanVal = FloatArray(3) { i ->
            when (i) {
                0 -> 0.485f
                1 -> 0.456f
                2 -> 0.406f
                else -> 0f
            }
        }
        // Standard deviations in the same channel order. Both arrays go to predictor.init together
        // with 4 CPU threads, "LITE_POWER_HIGH", a 416 by 416 input and a 0.75 score threshold,
        // while notifyResult later drops any result scoring under 0.9.
        val stdVal = FloatArray(3) { i ->
            when (i) {
                0 -> 0.229f
                1 -> 0.224f
                2 -> 0.225f
                else -> 0f
            }
        }

        /*
        string model_dir,
        string label_path,
        int cpu_thread_num,
        string cpu_mode,
        int input_width,
        int input_height,
        float* mean,
        float* std,
        float score_threshold
        */
        predictor.init(modelDir, labelPath, 4, "LITE_POWER_HIGH", 416, 416, meanVal, stdVal, 0.75f)
        // Runs only after the predictor is initialized, both when the model already exists and
        // after a download completes.
        showTutorialDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 with RESULT_OK reruns the model check. Results for request 1001 are ignored,
        // and every other result, including 101 without RESULT_OK, closes the activity.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            init()
        } else if (requestCode != 1001) {
            finish()
        }
    }

    private fun showTutorialDialog() {
        val prefsKey = getString(R.string.pref_show_rmb_detection_tutorial_key)
        val shouldShowTutorial: Boolean = SharedPreferencesUtils.getPrefBoolean(
            this, R.string.pref_show_rmb_detection_tutorial_key, false
        )
        // The dialog appears while the preference is still false, its default, and receives the
        // preference key. Once the preference reads true, only a short toast is shown.
        if (!shouldShowTutorial) {
            AppleThemeDialog(this)
                .setDialogTitle(R.string.title_tutorial_rmb_detection)
                .setMessage1(R.string.message_tutorial_rmb_detection)
                .setPrefsKey(prefsKey)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else {
            ToastUtils.showShortToast(applicationContext, "加载成功")
        }
    }

    private fun showDownloadSourceDialog() {
        AppleThemeDialog(this)
            .setDialogTitle(R.string.title_dialog_download_tts_source)
            .setMessage1(R.string.message_dialog_download_rmb_source)
            .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                startDownloadAndFeedback()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .apply {
                // Not cancelable, so the dialog closes only through a button: OK starts the
                // download and Cancel finishes the activity.
                setCancelable(false)
            }
            .show()
    }

    private fun startDownloadAndFeedback() {
        loadingDialog.create(this).setLoadingText("下载中...").show()
        // Folder and file name match getModelPath, which init checks.
        val modelFolder = File(filesDir, "models")
        if (!modelFolder.exists()) {
            modelFolder.mkdirs()
        }
        val modelFile = File(modelFolder, "rmb_fp32_v2.nb")
        IOExecutor.runOnIOThread {
            try {
                val call = OSSApi.create().downloadRmbDetectSource("rmb_fp32_v2.nb")
                val response = call.execute()
                if (response.isSuccessful) {
                    response.body()?.let { body ->
                        FileOutputStream(modelFile).use { fos ->
                            body.byteStream().use { ips ->
                                val buffer = ByteArray(8192)
                                val total = body.contentLength()
                                var sum = 0
                                var len: Int
                                do {
                                    len = ips.read(buffer, 0, buffer.size)
                                    if (len > 0) {
                                        sum += len
                                        fos.write(buffer, 0, len)
                                        // Progress is the share of bytes written so far against
                                        // the reported content length. For example, 2,000,000 of
                                        // 8,000,000 bytes gives 25.
                                        val prg = sum * 100 / total
                                        updateDownloadProgress(prg.toInt())
                                    }
                                } while (len > 0)
                                // Called after the read loop ends, and it switches to the main
                                // thread before initializing the predictor.
                                notifyComplete()
                            }
                        }
                    }
                } else {
                    // The error body text, when present, is shown as a toast before the download
                    // dialog is offered again.
                    val message = response.errorBody()?.byteStream()?.use {
                        it.readBytes().toString(Charsets.UTF_8)
                    }
                    runOnUiThread {
                        loadingDialog.dismissDialog()
                        message?.let { ToastUtils.showShortToast(applicationContext, it) }
                        showDownloadSourceDialog()
                    }
                }
            } catch (e: IOException) {
                // Removes a partly written file, so a later init does not find it and try to load
                // it.
                modelFile.delete()
                runOnUiThread {
                    loadingDialog.dismissDialog()
                    showDownloadSourceDialog()
                }
            }
        }
    }

    private fun updateDownloadProgress(progress: Int) {
        runOnUiThread {
            loadingDialog.setLoadingText("下载中 [$progress%]")
        }
    }

    /**
     * Runs on the main thread because initPredictor and showTutorialDialog show dialogs.
     */
    private fun notifyComplete() {
        runOnUiThread {
            loadingDialog.dismissDialog()
            initPredictor()
        }
    }

    override fun onSetTargetResolution(): Size? {
        return null
    }

    override fun onFlashSupported(isSupported: Boolean) {
        if (!isSupported) {
            binding.switchFlash.visibility = View.GONE
        }
    }

    override fun onBindAnalysisUseCase() {
        // Makes the next analyzed frame refresh the overlay's source size.
        needUpdateGraphicOverlayImageSourceInfo = true
    }

    override fun onImageAnalysis(imageProxy: ImageProxy) {
        if (needUpdateGraphicOverlayImageSourceInfo) {
            // For rotation 0 or 180, width and height are passed as they are; for other rotations
            // they are swapped. A 640 by 480 frame rotated 90 degrees is given to the overlay as
            // 480 by 640.
            val isImageFlipped = imageProxy.imageInfo.rotationDegrees.let { rotationDegrees ->
                rotationDegrees == 0 || rotationDegrees == 180
            }
            if (isImageFlipped) {
                binding.graphicOverlay.setImageSourceInfo(
                    imageProxy.width,
                    imageProxy.height,
                    false
                )
            } else {
                binding.graphicOverlay.setImageSourceInfo(
                    imageProxy.height,
                    imageProxy.width,
                    false
                )
            }
            needUpdateGraphicOverlayImageSourceInfo = false
        }

        // Conversion and inference run off the analysis callback. The proxy is closed at the end
        // even when no bitmap could be made, and the bitmap is recycled after the predictor has
        // used it.
        IOExecutor.runOnIOThread {
            val bitmap = BitmapUtils.getBitmap(imageProxy)
            bitmap?.let { bmp ->
                val result = predictor.processImage(bmp)
                notifyResult(result)
                bmp.recycle()
            }
            imageProxy.close()
        }
    }

    override fun onImageAnalysis(bitmap: Bitmap?) {
        IOExecutor.runOnIOThread {
            bitmap?.let { bmp ->
                val result = predictor.processImage(bmp)
                // Unlike the camera path, a single bitmap with no accepted result gets a toast. A
                // false return here covers both no detection and a rejected one.
                if (!notifyResult(result)) {
                    runOnUiThread {
                        ToastUtils.showShortToast(applicationContext, "未识别到结果")
                    }
                }
                bmp.recycle()
            }
        }
    }

    /**
     * Parses the native format "side_value,score" and returns true only when an announcement was
     * posted. Example: "front_100,0.95" passes the 0.9 cutoff and becomes "100元", or "100元 正面"
     * when announcePosAndNeg is on. Null, a wrong number of parts, an unparsable score (taken as
     * 0) or a score under 0.9 all return false.
     */
    private fun notifyResult(result: String?): Boolean {
        result?.apply {
            // result: 正反面_面额,置信度
            val rawResults = split(",")
            if (rawResults.size != 2) {
                return false
            }
            val score = try {
                rawResults[1].toFloat()
            } catch (e: NumberFormatException) {
                0f
            }
            if (score < 0.9f) {
                return false
            }
            val results = rawResults[0].split("_")
            if (results.size != 2) {
                return false
            }
            var value = results[1].trim()
            if (!value.endsWith("元")) {
                value += "元"
            }
            // While the 1500 ms window is open, a value equal to the last announced text is
            // dropped. The comparison uses the value before any side suffix is added.
            if (TextUtils.equals(value, announceText) && !shouldAnnounce) {
                return false // ignore same result in a short time
            }
            if (announcePosAndNeg) {
                when (results[0]) {
                    "front" -> value += " 正面"
                    "back" -> value += " 背面"
                }
            }
            announceText = value
            // Posted to the main-thread handler because this method runs on the IO executor.
            handler.post(feedbackRunnable)
            return true
        }
        return false
    }
}
