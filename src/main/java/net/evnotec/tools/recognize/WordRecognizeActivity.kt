/*
 * Runs camera and gallery text recognition with spoken guidance. Live preview frames go through
 * onImageAnalysis(ImageProxy): in normal mode the text analyzer's block bounds become a spoken
 * direction hint, and in document mode the skew-correction analyzer's first result is drawn on the
 * overlay. A capture or gallery image goes through onImageAnalysis(Bitmap, Int) to offline HMS
 * text analysis or online recognition through the view model, and the texts end up in
 * TextRecognizeResultActivity. The two analyzer fields are shared between IO coroutines and the UI
 * thread: onBindAnalysisUseCase creates them and onPause releases them, always under lock. Live
 * analysis is gated by shouldTakePhoto, set on capture, and shouldAlert, cleared while a dialog is
 * shown.
 */
package net.evnotec.tools.recognize

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Size
import android.util.SparseArray
import android.view.OrientationEventListener
import android.view.View
import androidx.activity.viewModels
import androidx.camera.core.ImageProxy
import androidx.core.text.HtmlCompat
import androidx.core.util.keyIterator
import androidx.core.util.valueIterator
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.huawei.hms.mlsdk.MLAnalyzerFactory
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerFactory
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting
import com.huawei.hms.mlsdk.text.MLLocalTextSetting
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.R
import net.evnotec.tools.databinding.DialogOcrSettingsBinding
import net.evnotec.tools.isNetworkEnabled
import net.evnotec.tools.network.HttpResult
import net.evnotec.tools.recognize.processor.DocumentGraphic
import net.evnotec.tools.showShortToast
import net.evnotec.tools.utils.BitmapUtils
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.utils.intersectUnchecked
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.TencentCloudOCR
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicReference

@AndroidEntryPoint
class WordRecognizeActivity : BaseImageRecognizeActivity() {

    companion object {
        /**
         * Every call returns the same "test.jpg" path in the app's external files directory, so
         * each saved capture overwrites the previous one.
         */
        fun getImageFile(context: Context): File {
            return File(context.getExternalFilesDir(null), "test.jpg")
        }
    }

    /**
     * Text analyzer used for live frames and camera captures; created in onBindAnalysisUseCase,
     * released and nulled in onPause, and only read or written inside synchronized(lock).
     */
    var analyzer: MLTextAnalyzer? = null

    /**
     * Count of spoken direction hints, restored from and saved to preferences; once it exceeds 5
     * the "手机" prefix is dropped from hints.
     */
    var announceCount = 0

    /**
     * Skew-correction analyzer for live document-mode frames, with the same lifecycle and locking
     * as analyzer.
     */
    var documentCorrectionAnalyzer: MLDocumentSkewCorrectionAnalyzer? = null

    /**
     * Sound id of object_detected loaded in onResume; takePhotoAndRecognize sets it to 0, and
     * onImageAnalysis(Bitmap?) plays it only while it is non-zero.
     */
    var focusedSoundId = 0

    // 文档模式还是普通模式
    var mode = 0

    /**
     * Set when the analysis use case is bound so the next frame configures the overlay size once,
     * then cleared.
     */
    var needUpdateGraphicOverlayImageSourceInfo = false

    /**
     * Enabled in onResume and disabled in onPause so orientation updates only arrive while the
     * screen is active.
     */
    var orientationEventListener: OrientationEventListener? = null

    /**
     * Latest device orientation snapped to a quarter turn: 0, 90, 180 or 270.
     */
    var rotate = 0

    /**
     * Once set, live frames are closed without analysis so only the capture is recognized.
     */
    var shouldTakePhoto = false

    /**
     * Created fresh in each onResume and released in onPause, so it is null while paused.
     */
    var soundPool: SoundPool? = null

    val model: OcrViewModel by viewModels()

    /**
     * Guards the analyzer fields against onPause releasing them while an IO coroutine is analysing
     * a frame.
     */
    val lock = Any()

    val loadingDialog = LoadingDialog()

    // 在线识别还是离线识别
    var ocrInterface = "1"

    // 是否允许实时分析提示
    var shouldAlert = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.help?.isVisible = true
        binding.help?.setOnClickListener {
            showTips()
        }
        binding.takePhoto.isEnabled = false
        binding.takePhoto.isVisible = true
        binding.takePhoto.contentDescription = "提取文字"
        binding.takePhoto.setOnClickListener {
            takePhotoAndRecognize()
        }
        val sharedPreferences = SharedPreferencesUtils.getSharedPreferences(this)
        // Restoring the hint count lets the prefix fading continue across launches instead of
        // restarting at 0.
        announceCount = sharedPreferences.getInt(
            getString(R.string.pref_word_recognize_hint_key),
            0
        )
        // Falls back to "1" if the stored value comes back null.
        ocrInterface = sharedPreferences.getString(getString(R.string.pref_ocr_interface_key),getString(R.string.pref_ocr_interface_default))?:"1"
        binding.recognizeType?.text ="识别\n设置"
        binding.recognizeType?.isVisible = true
        binding.recognizeType?.setOnClickListener {
            showRecognizeSettingsDialog()
        }
        // Maps the angle to a rotation, e.g. 330 or 20 gives 0, 100 gives 90, 200 gives 180, 300
        // gives 270; ORIENTATION_UNKNOWN (-1) matches no range and keeps the previous value.
        orientationEventListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // 根据方向角度换算旋转角度
                rotate = when {
                    (orientation >= 316 && orientation <= 360) || (orientation in 0..45) -> {
                        0
                    }
                    orientation in 46..135 -> 90
                    orientation in 136..225 -> 180
                    orientation in 226..315 -> 270
                    else -> rotate
                }
            }
        }
    }

    /**
     * 显示解析设置
     */
    fun showRecognizeSettingsDialog() {
        // The radio listeners below write straight into ocrInterface and mode, so a change applies
        // as soon as it is tapped, not when the dialog closes; only ocrInterface is persisted in
        // onPause.
        val dialogBinding = DialogOcrSettingsBinding.inflate(layoutInflater)
        val dialog = AppleThemeDialog(this)
            .setDialogTitle(R.string.dialog_title_ocr_settings)
            .setCustomView(dialogBinding.root)
            .setPositiveButton()
        // If ocrInterface matches neither resource value, no interface radio starts checked.
        when (ocrInterface) {
            getString(R.string.value_ocr_interface_online) -> {
                dialogBinding.radioOnline.isChecked = true
            }
            getString(R.string.value_ocr_interface_offline) -> {
                dialogBinding.radioOffline.isChecked = true
            }
        }
        when (mode) {
            0 -> {
                dialogBinding.radioNormal.isChecked = true
            }
            1 -> {
                dialogBinding.radioDocument.isChecked = true
            }
        }
        dialogBinding. radioGroupTypes.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_online -> {
                    ocrInterface = getString(R.string.value_ocr_interface_online)
                }
                R.id.radio_offline -> {
                    ocrInterface = getString(R.string.value_ocr_interface_offline)
                }
            }
        }

        dialogBinding. radioGroupModes.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_normal -> {
                    mode = 0
                }
                R.id.radio_document -> {
                    mode = 1
                }
            }
        }
        // Routed through showDialog so live hints stop while the dialog is open.
        showDialog(dialog)
    }

    /**
     * Clearing shouldAlert makes onImageAnalysis(ImageProxy) close frames unanalysed; the dismiss
     * listener turns hints back on.
     */
    fun showDialog(dialog: AppleThemeDialog) {
        shouldAlert = false
        dialog.show()
        dialog.setDismissListener(DialogInterface.OnDismissListener {
            shouldAlert = true
        })
    }

    fun showTips() {
        val tips = HtmlCompat.fromHtml(
            getString(R.string.tips_text_recognize),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // The colour span covers the whole text, from 0 to length, so all of the HTML tips use the
        // surface text colour.
        val spannableStringBuilder = SpannableStringBuilder(tips)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.textColorOnSurface)), 0,
            spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val dialog = AppleThemeDialog(this)
            .setDialogTitle(R.string.label_usage)
            .setMessage1(spannableStringBuilder)
            .setPositiveButton()

        spannableStringBuilder.clear()
        spannableStringBuilder.append(getString(R.string.tips_ocr_interface))
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.textColorOnSurface)), 0,
            spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dialog.setMessage2(spannableStringBuilder)
        showDialog(dialog)
    }

    fun createSoundPool(): SoundPool {
        // Allows at most 5 sounds to play at once, with media usage and music content type.
        return SoundPool.Builder().setMaxStreams(5)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .build()
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    fun takePhotoAndRecognize() {
        // Disables the button so a second tap can't start another capture; shouldTakePhoto stops
        // live frame analysis from this point.
        binding.takePhoto.isEnabled = false
        shouldTakePhoto = true
        loadingDialog.create(this).setLoadingText("提取中...").show()
        // Zeroing the id stops the detection sound from playing for the captured image in
        // onImageAnalysis(Bitmap?).
        focusedSoundId = 0
        takePhoto(WordRecognizeActivityTakePhotoAndRecognizeClosure(this))
    }

    override fun onResume() {
        super.onResume()
        orientationEventListener?.enable()
        // The take_photo sound is loaded but its id is not kept; only the object_detected id is
        // stored for playback.
        soundPool = createSoundPool().also { soundPool ->
            soundPool.load(applicationContext, R.raw.take_photo, 1)
            focusedSoundId = soundPool.load(applicationContext, R.raw.object_detected, 1)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops and releases under lock, so an analysis coroutine either finishes with the old
        // analyzer or sees null afterwards.
        synchronized(lock) {
            analyzer?.stop()
            analyzer?.release()
            analyzer = null

            documentCorrectionAnalyzer?.stop()
            documentCorrectionAnalyzer?.destroy()
            documentCorrectionAnalyzer = null
        }
        soundPool?.release()
        soundPool = null
        orientationEventListener?.disable()
        // Saves the hint count and chosen interface; mode is not saved and is 0 again on the next
        // launch.
        SharedPreferencesUtils.getSharedPreferences(this)
            .edit()
            .putInt(getString(R.string.pref_word_recognize_hint_key), announceCount)
            .putString(getString(R.string.pref_ocr_interface_key),ocrInterface)
            .apply()
    }

    override fun onFlashSupported(isSupported: Boolean) {
        if (!isSupported) {
            binding.switchFlash.visibility = View.GONE
        }
    }

    override fun onBindAnalysisUseCase() {
        // Local OCR mode 1 with Chinese; the result is published under lock because frame
        // coroutines read it concurrently.
        val textAnalyzer = MLTextAnalyzer.Factory(applicationContext)
            .setLocalOCRMode(1)
            .setLanguage("zh")
            .create()
        synchronized(lock) {
            this.analyzer = textAnalyzer
        }
        val settings = MLDocumentSkewCorrectionAnalyzerSetting.Factory().create()
        val analyzer = MLDocumentSkewCorrectionAnalyzerFactory.getInstance()
            .getDocumentSkewCorrectionAnalyzer(settings)
        synchronized(lock) {
            documentCorrectionAnalyzer = analyzer
        }
        // Makes the next frame reset the overlay's image size for the newly bound use case.
        needUpdateGraphicOverlayImageSourceInfo = true
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    override fun onImageAnalysis(imageProxy: ImageProxy) {
        if (needUpdateGraphicOverlayImageSourceInfo) {
            // At 0 or 180 degrees the frame's width and height are used as is; at 90 or 270 they
            // are swapped to match the upright image, e.g. a 640x480 frame at 90 degrees gives
            // 480x640.
            val isImageFlipped =
                imageProxy.imageInfo.rotationDegrees == 0 || imageProxy.imageInfo.rotationDegrees == 180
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
        // Frames arriving during a capture or while a dialog is open are closed at once so the
        // camera can keep delivering.
        if (!shouldTakePhoto && shouldAlert) {
            // The proxy stays open through analysis and the one-second sleep; CameraX sends no new
            // frame to the analyzer until it is closed, so live analysis runs at most about once
            // per second.
            lifecycleScope.launch(Dispatchers.IO) {
                BitmapUtils.getBitmap(imageProxy)?.let { bitmap ->
                    if (mode == 0) {
                        // The analyzer is read and used under the lock because onPause may release
                        // it and set it to null at any time; a null analyzer yields a null result,
                        // which dispatchResult ignores.
                        val results = synchronized(lock) {
                            analyzer?.analyseFrame(MLFrame.fromBitmap(bitmap))
                        }
                        // Passes the full bitmap bounds as the preview area so the text bounds can
                        // be compared against it.
                        dispatchResult(results, Rect(0, 0, bitmap.width, bitmap.height), false)
                    } else {
                        val result = synchronized(lock) {
                            documentCorrectionAnalyzer?.analyseFrame(MLFrame.fromBitmap(bitmap))
                        }
                        // Clearing before each result keeps at most one document border drawn, and
                        // a failed frame leaves the overlay empty.
                        binding.graphicOverlay.clear()
                        if (result == null) {
                            LogUtils.v("WordRecognizeActivity", "detect failed")
                            return@let
                        }
                        // Only the first result is checked; resultCode 0 counts as a found
                        // document, which is drawn and signalled with the detection sound.
                        if (result[0].resultCode == 0) {
                            binding.graphicOverlay.add(
                                DocumentGraphic(
                                    binding.graphicOverlay,
                                    result[0]
                                )
                            )
                            LogUtils.v("WordRecognizeActivity", "detect success")
                            soundPool?.play(focusedSoundId, 1f, 1f, 0, 0, 1f)
                        } else {
                            LogUtils.v("WordRecognizeActivity", "detect failed")
                        }
                    }
                }
                Thread.sleep(1000)
                imageProxy.close()
            }
        } else {
            imageProxy.close()
        }
    }

    fun dispatchOnlineResult(result: HttpResult<List<TencentCloudOCR.TencentCloudWord>?>?) {
        // Posts to the UI thread because callers run it on IO threads; null or empty data shows a
        // toast, and entries with null detectedText are skipped.
        runOnUiThread {
            val list = result?.data
            if (list.isNullOrEmpty()) {
                showShortToast("未识别到文字")
            } else {
                val strings = ArrayList<String>()
                list.mapNotNullTo(strings) {
                    it.detectedText
                }
                showRecognizeResult(strings)
            }
        }
    }

    /**
     * For a captured photo ([takePhoto] true) the text of all confident blocks is shown; for a live
     * frame only a spoken direction hint is produced from the block bounds, even when a capture
     * was tapped while the frame was being analysed.
     */
    fun dispatchResult(results: SparseArray<MLText.Block>?, previewBound: Rect, takePhoto: Boolean) {
        // Null results, such as when onPause has already released the analyzer, produce nothing.
        results?.let { blocks ->
            if (takePhoto) {
                val resultTexts = ArrayList<String>()
                val mlTextBlockList =
                    ArrayList<MLText.Block>().apply {
                        blocks.valueIterator().forEach { mlTextBlock ->
                            if (mlTextBlock.confidence > 0.55f)
                                add(mlTextBlock)
                        }
                    }
                mlTextBlockList.sortWith(WordRecognizeActivityDispatchResultClosure)
                for (textBlock in mlTextBlockList) {
                    resultTexts.add(textBlock.stringValue)
                }
                runOnUiThread { showRecognizeResult(resultTexts) }
            } else {
                // 合并每一个Block的border，用于后续匹配Block位置
                var textBound: Rect? = null
                // The first block's border is copied into a new Rect so the block's own border is
                // never changed; each later border is then combined into it with
                // intersectUnchecked.
                blocks.keyIterator().forEach {
                    blocks[it]?.let { textBlock ->
                        textBound?.apply {
                            intersectUnchecked(textBlock.border)
                        } ?: run {
                            textBound = Rect(textBlock.border)
                        }
                    }
                }
                // 处理没有检测到文本的情况
                if (textBound == null) {
                    // No blocks means textBound stays null, so the empty-result message is
                    // announced and announceCount is not incremented.
                    runOnUiThread { binding.previewView.announceForAccessibility(getString(R.string.empty_ocr_result)) }
                    return@let
                }
                // Shrinks the preview by a twentieth on each side, e.g. 1000x800 becomes
                // (50,40,950,760), so text close to an edge already counts as out of frame.
                previewBound.inset(previewBound.width() / 20, previewBound.height() / 20)
                LogUtils.v(
                    "WordRecognizeActivity",
                    "text bounds:$textBound - preview bounds $previewBound"
                )
                // 提示次数较少时在提示前加上“手机”
                var prefix = if (announceCount > 5) "" else "手机"
                // Cases are checked in order: text past both opposite sides gives "远离", then
                // corners, then single edges, and text fully inside gives "刚好". E.g. preview
                // (50,40,950,760) with text (20,100,900,700) passes only the left edge, giving
                // "左移", spoken as "手机左移" while announceCount is 5 or less.
                val position = when {
                    // 情形一，识别区域在水平或垂直方向上同时超出预览区域两侧
                    (previewBound.left > textBound!!.left && previewBound.right < textBound!!.right) || (previewBound.top > textBound!!.top && previewBound.bottom < textBound!!.bottom) -> {
                        "远离"
                    }
                    // 情形2，识别区域在预览区域左上方
                    previewBound.left > textBound!!.left && previewBound.top > textBound!!.top -> {
                        "左上"
                    }
                    previewBound.left > textBound!!.left && previewBound.bottom < textBound!!.bottom -> {
                        "左下"
                    }
                    // 识别区域超出预览区域左侧
                    previewBound.left > textBound!!.left -> {
                        "左移"
                    }
                    previewBound.right < textBound!!.right && previewBound.top > textBound!!.top -> {
                        "右上"
                    }
                    previewBound.right < textBound!!.right && previewBound.bottom < textBound!!.bottom -> {
                        "右下"
                    }
                    // 识别区域超出预览区域右侧
                    previewBound.right < textBound!!.right -> {
                        "右移"
                    }
                    // 识别区域超出预览区域上方
                    previewBound.top > textBound!!.top -> {
                        "上移"
                    }
                    previewBound.bottom < textBound!!.bottom -> {
                        "下移"
                    }
                    // 最后，处理识别区域完全在预览区域的情况
                    else -> {
                        prefix = ""
                        "刚好"
                    }
                }
                // Counts every spoken hint, including "刚好", so the prefix fades after six hints.
                announceCount++
                runOnUiThread {
                    binding.previewView.announceForAccessibility(prefix + position)
                }
            }
        }
    }

    /**
     * Applies the same confidence filter and comparator as the capture branch of dispatchResult,
     * but to the List that the asynchronous analyzer returns.
     */
    fun dispatchAndShow(blocks: List<MLText.Block>) {
        val resultTexts = ArrayList<String>()
        val mlTextBlockList =
            ArrayList<MLText.Block>().apply {
                blocks.forEach { mlTextBlock ->
                    if (mlTextBlock.confidence > 0.55f)
                        add(mlTextBlock)
                }
            }
        mlTextBlockList.sortWith(WordRecognizeActivityDispatchAndShowClosure)
        for (textBlock in mlTextBlockList) {
            resultTexts.add(textBlock.stringValue)
        }
        runOnUiThread { showRecognizeResult(resultTexts) }
    }

    fun showRecognizeResult(resultTexts: List<String>) {
        // The flag is false only for a gallery image in normal mode; document mode or a camera
        // capture passes true.
        startActivity(TextRecognizeResultActivity.intentFor(this, !getFromGallery() || mode==1, resultTexts))
    }

    /**
     * 解析获取到的图片
     */
    override fun onImageAnalysis(bitmap: Bitmap?) {
        bitmap?.let {
            // The detection sound plays only for gallery images and only while the id is non-zero,
            // and is played from the IO executor.
            if (focusedSoundId != 0 && getFromGallery()) {
                IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Int>() {
                    override fun run(): Int? {
                        return soundPool?.play(focusedSoundId, 1f, 1f, 0, 0, 1f)
                    }
                })
            }
            onImageAnalysis(bitmap, mode)
        }
    }

    fun onImageAnalysis(bitmap: Bitmap, mode: Int) {
        if (mode == 0) {
            // A snapshot of the analyzer chooses the path; the analysis itself reads the field
            // again under lock, because onPause may null it in between.
            val analyzer = synchronized(lock) {
                this.analyzer
            }
            // Writes the bitmap as JPEG at quality 100 to getImageFile, replacing any earlier
            // file.
            val saveTask = {
                val file = getImageFile(this)
                FileOutputStream(file).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    it.flush()
                }
            }
            val isNetworkEnabled = isNetworkEnabled()
            // A camera capture with a live analyzer saves synchronously, then analyses on the
            // calling thread. Gallery images, or a capture after the analyzer was released, take
            // the asynchronous branch.
            if (!getFromGallery() && analyzer != null) {
                saveTask.invoke()
                // Offline recognition is used when chosen, and also when the network is off even
                // if online was chosen.
                if (ocrInterface == getString(R.string.value_ocr_interface_offline) || !isNetworkEnabled) {
                    val results = synchronized(lock) {
                        this.analyzer?.analyseFrame(MLFrame.fromBitmap(bitmap))
                    }
                    // An empty Rect is passed because for a captured photo the bounds are not used.
                    dispatchResult(results, Rect(), true)
                } else {
                    // recognizeSync runs on the calling thread, and dispatchOnlineResult then
                    // moves to the UI thread.
                    val result = model.recognizeSync(bitmap)
                    dispatchOnlineResult(result)
                }
            } else {
                // saveTask is handed to a coroutine on the IO dispatcher instead of running inline
                // on this path.
                lifecycleScope.launch(Dispatchers.IO, block = WordRecognizeActivityOnImageAnalysisClosure3(saveTask))
                if (ocrInterface == getString(R.string.value_ocr_interface_offline) || !isNetworkEnabled) {
                    val settings = MLLocalTextSetting.Factory()
                        .setOCRMode(1)
                        .setLanguage("zh")
                        .create()
                    // Creates a new local analyzer for this one image; it is stopped on both
                    // success and failure.
                    val analyzer = MLAnalyzerFactory.getInstance().getLocalTextAnalyzer(settings)
                    val task = analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(bitmap))
                    task.addOnSuccessListener { text ->
                        val blocks = text.blocks
                        dispatchAndShow(blocks)
                        analyzer.stop()
                    }
                    task.addOnFailureListener {
                        analyzer.stop()
                        ToastUtils.showShortToast(applicationContext, "识别失败")
                    }
                } else {
                    // Online recognition runs in an IO coroutine so the blocking request is off
                    // the caller's thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val result = model.recognizeSync(bitmap)
                        dispatchOnlineResult(result)
                    }
                }

            }
        } else {
            // In document mode a camera capture invokes the action directly; a gallery image first
            // runs asynchronous skew detection with its own analyzer.
            val action = WordRecognizeActivityOnImageAnalysisAnalysisClosure(this, bitmap)
            if (!getFromGallery()) {
                action.invoke()
            } else {
                val settings = MLDocumentSkewCorrectionAnalyzerSetting.Factory().create()
                val analyzer = AtomicReference<MLDocumentSkewCorrectionAnalyzer?>(
                    MLDocumentSkewCorrectionAnalyzerFactory.getInstance()
                        .getDocumentSkewCorrectionAnalyzer(settings)
                )
                // The analyzer and frame are held in AtomicReferences that are also passed to the
                // success closure.
                val frame = AtomicReference<MLFrame?>(MLFrame.fromBitmap(bitmap))
                val task = analyzer.get()!!.asyncDocumentSkewDetect(frame.get())
                task.addOnSuccessListener(WordRecognizeActivityOnImageAnalysisClosure7(this, analyzer, frame))
                // On failure a toast is shown and this image's analyzer is stopped.
                task.addOnFailureListener {
                    showShortToast("文档矫正失败")
                    analyzer.get()!!.stop()
                }
            }
        }
    }

    override fun onSetTargetResolution(): Size {
        // Asks for the preview view's current pixel size; if the view is not yet laid out, both
        // dimensions are 0.
        return Size(binding.previewView.width, binding.previewView.height)
    }
}
