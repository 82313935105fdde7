/*
 * Runs a live camera screen that turns each preview frame into a bitmap, hands it to a recognizer
 * chosen by the current mode, and reports results through speech, sounds, an overlay and dialogs.
 * Startup reads the mode and waits for a camera provider. Each provider arrival calls
 * restartCamera, which calls bindCamera; bindCamera builds the preview, capture and analysis use
 * cases, calls configureMode to create a matching FrameAnalyzer and FrameProcessor pair, binds
 * them, and starts watching zoom. Every analysis frame passes through analyzeFrame, which drops it
 * while paused or while the processor is running, and otherwise moves the work to an IO coroutine
 * that ends in processImage. The paused flag, frameProcessor and selectMode are shared by dialogs,
 * search, photo capture and speech callbacks: showing a dialog pauses recognition, and most
 * dismiss handlers resume it.
 */
package net.evnotec.tools.vision

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.speech.tts.UtteranceProgressListener
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Size
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ZoomState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import feedback.VibrationHelper
import feedback.EarconPlayer
import com.gyf.immersionbar.ImmersionBar
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import http.handleHttpResultDefault
import app.dialog.createLoadingDialog
import app.dialog.showLoadingDialog
import java.io.File
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.ai.EvnotecAIService
import net.evnotec.tools.databinding.ActivityCameraPreviewBinding
import net.evnotec.tools.databinding.DialogSetSearchTextBinding
import net.evnotec.tools.ui.PermissionController
import net.evnotec.tools.ui.login.LoginActivity
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter
import app.vision.MlKitBarcodeProcessor
import app.vision.BarcodeResultHandler
import app.vision.ConsultAnalyzer
import app.vision.VivoCloudAnalyzer
import app.vision.CurrencyDetector
import app.vision.CurrencyReporter
import app.vision.DocumentPositionGuide
import app.vision.HmsTextAnalyzer
import app.vision.FrameAnalyzer
import app.vision.FrameProcessor
import app.vision.OcrResultHandler
import app.vision.DocumentCorrectionProcessor
import app.vision.TextScanProcessor
import app.vision.HmsTextRecognizer
import app.vision.LivePreviewAnalyzer
import app.vision.LightLevelReporter
import app.vision.KeywordSearchHandler
import app.vision.TencentTextRecognizer
import resources.ColorIds
import resources.EventLogger
import resources.R
import resources.TokenManager
import resources.UserManager
import app.tts.EnhancedTextToSpeech
import ui.MessageDialog
import app.util2.BitmapUtils
import app.util2.JsonUtils
import app.util2.Logger2
import app.util2.PrefsUtils
import app.util2.ScreenUtils
import app.util2.ToastUtils
import app.util2.WeakRefHandler

@AndroidEntryPoint
class CameraXLivePreviewActivity : Hilt_CameraXLivePreviewActivity() {
    /**
     * Inflated on first use, which is setContentView in onCreate; every later view access goes
     * through this same instance.
     */
    internal val binding by lazy {
        ActivityCameraPreviewBinding.inflate(layoutInflater)
    }
    /**
     * Stays null until the CameraXViewModel LiveData delivers a provider, so each
     * `cameraProvider?.let(::restartCamera)` does nothing before then.
     */
    internal var cameraProvider: ProcessCameraProvider? = null
    /**
     * The preview, capture and analysis use cases are replaced on every bindCamera;
     * takePhotoAndRecognize returns early while imageCapture is still null.
     */
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var imageCapture: ImageCapture? = null
    /**
     * Result of bindToLifecycle. Torch, flash detection and zoom all go through it, and each of
     * those checks is a no-op while it is null.
     */
    internal var camera: Camera? = null
    /**
     * Both the analyzer callback and the capture callback run on this main-thread executor, so
     * analyzeFrame runs on the UI thread and moves the heavy work to Dispatchers.IO.
     */
    private val mainThreadExecutor by lazy {
        ContextCompat.getMainExecutor(applicationContext)
    }
    /**
     * Supplies barcode lookup, captioning and cloud recognition flows, and is passed into several
     * recognizers built in configureMode.
     */
    internal val viewModel: RecognizeViewModel by ViewModelLazy(
        RecognizeViewModel::class,
        ViewModelStoreProvider(this),
        DefaultFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )
    /**
     * While true, analyzeFrame closes every frame without analyzing it, and onUtteranceEnd does
     * not restart the processor. Capture, dialogs, mode setup and leaving search set it; unpause,
     * onResume and error recovery clear it.
     */
    internal var paused = false
    /**
     * configureMode creates the analyzer together with frameProcessor. The analyzer receives
     * bitmaps; the processor consumes its results, and its isRunning state blocks new frames.
     */
    internal var frameAnalyzer: FrameAnalyzer? = null
    internal var frameProcessor: FrameProcessor? = null
    /**
     * Set whenever a new ImageAnalysis is built, so that the first frame after each bind tells the
     * overlay the source image size and mirroring.
     */
    private var needsRotationCheck = false
    /**
     * Kept so the previous camera's zoom observer can be removed before rebinding; otherwise two
     * cameras' zoom states would drive the same slider.
     */
    private var zoomLiveData: LiveData<ZoomState>? = null
    /**
     * True only inside updateZoomSlider, so the slider listener ignores programmatic changes and
     * does not send them back to the camera.
     */
    internal var updatingZoom = false
    /**
     * Tracked locally and updated in setTorch without reading the camera's actual torch state.
     */
    private var torchOn = false
    private var loadingDialog: LoadingDialog? = null
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Survives rebinding, so observeZoom can restore the last user zoom on the new camera, limited
     * to that camera's range.
     */
    internal var zoomRatio: Float = 1.0f

    /**
     * Order of modes in the picker and for accessibility scrolling; code indexes this list by
     * position, not by mode value. For example, mode 5 is at index 2.
     */
    internal val modes = mutableListOf(0, 2, 5, 6, 9, 8)
    /**
     * Registered as a field, so it exists before the activity starts. A RESULT_OK from login only
     * hides the error panel; the recognizer is not reconfigured.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { it ->
            if (it.resultCode == Activity.RESULT_OK) {
                binding.errContainer.visibility = View.GONE
            }
        }

    /**
     * Finished, failed and stopped utterances all go to onUtteranceEnd, which can restart the
     * processor. onStart deliberately does nothing.
     */
    private val ttsListener = object : UtteranceProgressListener() {
        override fun onDone(utteranceId: String?) {
            onUtteranceEnd(utteranceId)
        }

        override fun onError(utteranceId: String?) {
            onUtteranceEnd(utteranceId)
        }

        override fun onStart(utteranceId: String?) {
        }

        override fun onStop(utteranceId: String?, interrupted: Boolean) {
            onUtteranceEnd(utteranceId)
        }
    }

    /**
     * Besides running the reminder loop, this handler carries the delayed viewport retry in
     * bindCamera and the delayed focus request in onCreate; onDestroy clears all of them.
     */
    private val handler by lazy {
        ReminderHandler(this)
    }

    /**
     * Speech engine created with two preference keys. onResume applies its speed, onCreate
     * attaches ttsListener, and onDestroy releases it.
     */
    private val dialogHelper by lazy {
        EnhancedTextToSpeech(
            this, getString(R.string.tts_name_key), getString(R.string.tts_speed_key)
        )
    }

    internal val speaker by lazy { EarconPlayer(this) }

    private val feedback by lazy { VibrationHelper(this) }

    /**
     * -1 until readSelectMode runs in onCreate. It drives the visible controls, the analyzer
     * choice in configureMode and the login checks.
     */
    internal var selectMode: Int = -1

    /**
     * Called with a decoded barcode. A loading dialog is shown, then the first value of the lookup
     * flow is awaited and the dialog is dismissed. handleHttpResultDefault routes the result to
     * BarcodeInfoHandler or ErrorHandler; a flow that emits nothing passes null.
     */
    internal fun searchAndShow(query: String) {
        val loadingDialog = showLoadingDialog(this, getString(R.string.barcode_hint))
        lifecycleScope.launch {
            val result = viewModel.fetchBarcodeInfo(query).firstOrNull()
            loadingDialog.dismiss()
            handleHttpResultDefault(
                this@CameraXLivePreviewActivity, result,
                handler = BarcodeInfoHandler(this@CameraXLivePreviewActivity),
                errorHandler = ErrorHandler(this@CameraXLivePreviewActivity)
            )
        }
    }

    /**
     * Acts only in mode 8. It first sends the captioning URL result to UrlHandler or
     * ToastErrorHandler, then stores the recognition data in viewModel.result, using an empty
     * string when the result or its data is null. It runs on every mode change and every resume.
     */
    fun loadRecentResult() {
        if (selectMode != 8) return
        lifecycleScope.launch {
            val history = viewModel.fetchCaptioningUrl().firstOrNull()
            handleHttpResultDefault(
                this@CameraXLivePreviewActivity, history,
                handler = UrlHandler(this@CameraXLivePreviewActivity),
                errorHandler = ToastErrorHandler(this@CameraXLivePreviewActivity)
            )
            val result = viewModel.recognizeWithIflytek().firstOrNull()
            viewModel.result = result?.data ?: ""
        }
    }

    /**
     * Acts only in mode 5. It stops the repeating reminder, clears the keyword, resets the search
     * panel and pauses frames; they stay paused until a new keyword calls unpause through
     * applySearchText.
     */
    internal fun exitSearchMode() {
        if (selectMode != 5) return
        handler.cancelReminder()
        runSearch("")
        updateModeUi(selectMode)
        paused = true
    }

    /**
     * Example: the slider spans 1 to 2 and the camera reports 0.5 to 8 with current zoom 5. The
     * range first widens to min(1, 0.5, 5) = 0.5 and max(2, 8, 5) = 8, then the value is set to 5,
     * and then the exact bounds 0.5 and 8 are applied. coerceIn throws if minZoom is greater than
     * maxZoom.
     */
    internal fun updateZoomSlider(minZoom: Float, maxZoom: Float, currentZoom: Float) {
        val safeZoom = currentZoom.coerceIn(minZoom, maxZoom)
        updatingZoom = true
        // Widen the range first so the new value is always accepted by the slider
        binding.zoomSlider.valueFrom = minOf(binding.zoomSlider.valueFrom, minZoom, safeZoom)
        binding.zoomSlider.valueTo = maxOf(binding.zoomSlider.valueTo, maxZoom, safeZoom)
        binding.zoomSlider.value = safeZoom
        binding.zoomSlider.valueFrom = minZoom
        binding.zoomSlider.valueTo = maxZoom
        updatingZoom = false
    }

    /**
     * Mode 8 first requires a stored token, otherwise it shows a 403 dialog, and then VIP status,
     * otherwise a 401 dialog. The capture then pauses frames, stops the processor and disables the
     * button until the outcome is known.
     */
    internal fun takePhotoAndRecognize() {
        val captureUseCase = imageCapture ?: return
        if (selectMode == 8) {
            if (TokenManager.getInstance().getToken().isNullOrEmpty()) {
                showAuthError(403, "请先登录")
                return
            } else if (!UserManager.isVip()) {
                showAuthError(401, getString(R.string.vip_hint))
                return
            }
        }
        paused = true
        frameProcessor?.stop()
        binding.buttonRec.isEnabled = false
        // runCatching only covers exceptions thrown synchronously by takePicture; capture failures
        // reported later arrive in onError.
        val captureResult = runCatching {
            captureUseCase.takePicture(mainThreadExecutor, object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // The ImageProxy and the loading dialog are handed to SaveImageTask on an IO
                    // coroutine, which is responsible for them from here on.
                    speaker.play(R.raw.take_picture)
                    val dialog = showLoadingDialog(
                        this@CameraXLivePreviewActivity,
                        getString(R.string.taking_picture)
                    )
                    lifecycleScope.launch(
                        Dispatchers.IO,
                        block = SaveImageTask(this@CameraXLivePreviewActivity, image, dialog)
                    )
                }

                // Recovery re-enables the button, resumes frames and rebinds the camera so a
                // preview is running again.
                override fun onError(exception: ImageCaptureException) {
                    binding.buttonRec.isEnabled = true
                    exception.printStackTrace()
                    paused = false
                    cameraProvider?.let(::restartCamera)
                }
            })
        }
        if (captureResult.isFailure) {
            paused = false
            binding.buttonRec.isEnabled = true
            cameraProvider?.let(::restartCamera)
        }
    }

    /**
     * The mode label uses selectMode rather than newMode; every caller here passes a value equal
     * to selectMode.
     */
    private fun updateModeUi(newMode: Int) {
        // Modes that recognize continuously hide the capture button
        binding.buttonRec.visibility = if (newMode in setOf(1, 4, 5, 6, 7, 9)) View.GONE else View.VISIBLE
        binding.buttonRec.setText(if (newMode == 8) R.string.setting else R.string.save)
        binding.errContainer.visibility = View.GONE
        binding.buttonSearch.visibility =
            if (newMode in setOf(5)) View.VISIBLE else View.GONE
        binding.modeSelect.text = getString(R.string.select_mode, modeName(selectMode))
        // In search mode, up to three saved words fill the quick buttons. With five saved words
        // only the first three show; with one word only the first button shows. Missing
        // preferences become an empty list.
        if (newMode == 5) {
            val savedWords = JsonUtils.fromJsonList(
                PrefsUtils.getDefaultPrefs(this)
                    .getString(getString(R.string.search_string_key), null),
                String::class.java
            ) ?: listOf()
            binding.searchTextContainer.visibility = View.VISIBLE
            binding.searchText.visibility = View.GONE
            binding.cancelSearch.visibility = View.GONE
            binding.recentlySearchText.visibility =
                if (savedWords.isNotEmpty()) View.VISIBLE else View.GONE
            binding.labelRecentlySearch.visibility =
                if (savedWords.isNotEmpty()) View.VISIBLE else View.GONE
            val buttons = listOf(binding.recentlySearch1, binding.recentlySearch2, binding.recentlySearch3)
            buttons.forEach { it.visibility = View.GONE }
            repeat(minOf(buttons.size, savedWords.size)) { index ->
                buttons[index].visibility = View.VISIBLE
                buttons[index].text = savedWords[index]
            }
        } else {
            binding.searchTextContainer.visibility = View.GONE
        }
        // Mode 6 shows the inline panel: a missing token gives 403 (log in), and a logged-in user
        // without VIP gives 401 (recharge).
        if (newMode == 6) {
            if (TokenManager.getInstance().getToken().isNullOrEmpty()) {
                showError(403, "")
            } else if (!UserManager.isVip()) {
                showError(401, "")
            }
        }
    }

    /**
     * Modes without an entry map to an empty string, which then appears in the label and in
     * announcements.
     */
    fun modeName(mode: Int): String {
        return when (mode) {
            0 -> getString(R.string.file_text)
            1 -> getString(R.string.object_name)
            2 -> getString(R.string.document_crop)
            3 -> getString(R.string.landmark)
            4 -> getString(R.string.bankcard)
            5 -> getString(R.string.file_search)
            6 -> getString(R.string.barcode)
            7 -> getString(R.string.qr_code)
            8 -> getString(R.string.ai_chat)
            9 -> getString(R.string.banknote)
            else -> ""
        }
    }

    /**
     * A missing flash unit, or no bound camera, counts as no flash: the torch is turned off if it
     * was on, and the button is hidden.
     */
    private fun updateTorchButton() {
        if (!hasFlash()) {
            if (torchOn) {
                camera?.cameraControl?.enableTorch(false)
                torchOn = false
            }
            binding.buttonTorch.visibility = View.GONE
            return
        }
        binding.buttonTorch.visibility = View.VISIBLE
        binding.buttonTorch.contentDescription = getString(
            if (torchOn) R.string.photo_flash_on else R.string.photo_flash_off
        )
    }

    /**
     * Order of precedence is the URI query parameter, then the intent extra, then the saved
     * preference, with 0 as the default. A non-numeric query value becomes null through
     * toIntOrNull and falls through to the extra.
     */
    private fun readSelectMode() {
        val uriMode = intent.data?.getQueryParameter("_select_mode")?.toIntOrNull()
        selectMode = uriMode
            ?: intent.getIntExtra(
                "_select_mode",
                PrefsUtils.getDefaultPrefs(this)
                    .getInt(getString(R.string.recognize_mode_key), 0)
            )
    }

    /**
     * Only user moves reach the camera, because of the updatingZoom check. The container stays
     * hidden until observeZoom finds a usable zoom range.
     */
    private fun setupZoomSlider() {
        binding.zoomSlider.contentDescription = getString(R.string.camera_zoom)
        binding.zoomSlider.accessibilityStepSize = 1f
        binding.zoomSlider.setAccessibilityLabelFormatter { formatZoom(it) }
        binding.zoomSlider.setOnValueChangeListener { value ->
            if (!updatingZoom) {
                zoomRatio = value
                camera?.cameraControl?.setZoomRatio(value)
            }
        }
        binding.zoomContainer.visibility = View.GONE
    }

    /**
     * Uses a tolerance of 0.01; for example, 1.004 and 1.0 count as equal.
     */
    internal fun zoomsEqual(left: Float, right: Float): Boolean {
        return abs(left - right) < 0.01f
    }

    private fun hasFlash(): Boolean {
        return camera?.cameraInfo?.hasFlashUnit() == true
    }

    /**
     * initialZoomRatio is captured at bind time. On the first emission the saved zoom, limited to
     * the new range, is pushed to the slider and the camera if it differs from the reported value;
     * later emissions just mirror the camera. Example: zoom 3.0 before a rebind and a new range of
     * 1 to 2 gives 2.0.
     */
    private fun observeZoom(camera: Camera) {
        zoomLiveData?.removeObservers(this)
        zoomLiveData = camera.cameraInfo.zoomState.apply {
            var isFirst = true
            val initialZoomRatio = zoomRatio
            observe(this@CameraXLivePreviewActivity, ObserverAdapter { zoomState: ZoomState ->
                val supportsZoom = zoomState.maxZoomRatio - zoomState.minZoomRatio > 0.01f
                binding.zoomContainer.visibility = if (supportsZoom) View.VISIBLE else View.GONE
                if (!supportsZoom) {
                    zoomRatio = zoomState.zoomRatio
                    return@ObserverAdapter
                }
                // Restore the previous zoom ratio once after the camera is bound
                if (isFirst) {
                    isFirst = false
                    val desiredZoom = initialZoomRatio.coerceIn(
                        zoomState.minZoomRatio,
                        zoomState.maxZoomRatio
                    )
                    if (!zoomsEqual(desiredZoom, zoomState.zoomRatio)) {
                        zoomRatio = desiredZoom
                        updateZoomSlider(
                            zoomState.minZoomRatio,
                            zoomState.maxZoomRatio,
                            desiredZoom
                        )
                        camera.cameraControl.setZoomRatio(desiredZoom)
                        return@ObserverAdapter
                    }
                }
                zoomRatio = zoomState.zoomRatio
                updateZoomSlider(
                    zoomState.minZoomRatio,
                    zoomState.maxZoomRatio,
                    zoomState.zoomRatio
                )
            })
        }
    }

    /**
     * Only clears the flag. The processor is restarted separately, by speech end, a focus event or
     * configureMode.
     */
    fun unpause() {
        paused = false
    }

    /**
     * A null utterance id is ignored. Otherwise every finished utterance restarts the processor
     * unless frames are paused.
     */
    internal fun onUtteranceEnd(utteranceId: String?) {
        if (utteranceId == null || paused) return
        frameProcessor?.start()
    }

    /**
     * Together with the handler this forms a loop: each message 1 plays the tone and schedules the
     * next one 3000 ms later, until cancelReminder or onDestroy removes it.
     */
    internal fun playHintAndSchedule() {
        speaker.play(R.raw.tone_highlight, 0.5f)
        handler.scheduleReminder()
    }

    class ReminderHandler(parent: CameraXLivePreviewActivity) :
        WeakRefHandler<CameraXLivePreviewActivity?>(parent) {

        /**
         * The parent is null-checked before use, so a message arriving after the activity is gone
         * does nothing.
         */
        override fun onMessage(msg: Message?, parent: CameraXLivePreviewActivity?) {
            handleReminder(msg, parent)
        }

        /**
         * Removes only pending message 1; posted runnables such as the viewport retry stay queued.
         */
        fun cancelReminder() {
            removeMessages(1)
        }

        fun handleReminder(msg: Message?, parent: CameraXLivePreviewActivity?) {
            when (msg?.what) {
                1 -> parent?.playHintAndSchedule()
            }
        }

        /**
         * hasMessages keeps at most one reminder pending, so repeated calls do not stack tones.
         */
        fun scheduleReminder() {
            if (hasMessages(1)) return
            sendEmptyMessageDelayed(1, 3000)
        }
    }

    /**
     * The mode selector reports itself as a SeekBar and offers scroll actions, so screen-reader
     * adjust gestures switch modes in the order of the modes list and announce the new name.
     */
    private fun setupAccessibility() {
        // The mode selector behaves like a seek bar: scrolling switches the mode
        binding.modeSelect.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                // Content-change events skip the default setup but are still labeled as a SeekBar.
                if (event.eventType != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                    super.onInitializeAccessibilityEvent(host, event)
                }
                event.className = SeekBar::class.java.name
                // Accessibility focus restarts the processor, with a stop followed by a start.
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    frameProcessor?.stop()
                    frameProcessor?.start()
                }
            }

            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = SeekBar::class.java.name
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD)
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD)
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                // Forward moves one entry back and wraps around. With modes [0, 2, 5, 6, 9, 8],
                // mode 0 is at index 0 and goes to index 5, which is mode 8. A mode not in the
                // list (index -1) also goes to the last entry.
                if (action == AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD.id) {
                    val index = modes.indexOf(selectMode)
                    val newMode = if (index <= 0) modes.size - 1 else index - 1
                    changeMode(modes[newMode])
                    host.announceForAccessibility(modeName(selectMode))
                    return true
                } else if (action == AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD.id) {
                    // Backward moves one entry ahead and wraps around. From mode 8 at index 5,
                    // takeIf fails, so -1 + 1 = 0 gives mode 0. An unlisted mode gives -1 + 1 = 0
                    // as well.
                    val newMode =
                        (modes.indexOf(selectMode).takeIf { it < modes.size - 1 } ?: -1) + 1
                    changeMode(modes[newMode])
                    host.announceForAccessibility(modeName(selectMode))
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }
        // Focusing any of these buttons restarts the processor in the same way as the mode
        // selector.
        val focusDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    frameProcessor?.stop()
                    frameProcessor?.start()
                }
            }
        }
        binding.back.accessibilityDelegate = focusDelegate
        binding.settings.accessibilityDelegate = focusDelegate
        binding.buttonRec.accessibilityDelegate = focusDelegate
        binding.buttonSearch.accessibilityDelegate = focusDelegate
        binding.buttonTorch.accessibilityDelegate = focusDelegate
    }

    /**
     * Pauses frames, then stops the old analyzer and closes the old processor before creating the
     * new pair. The online flag needs both VIP status and the high-accuracy preference. Every
     * branch assigns frameProcessor and returns the analyzer.
     */
    private fun configureMode() {
        paused = true
        frameAnalyzer?.stop()
        frameProcessor?.close()
        // Online recognition only for VIP users who enabled high accuracy
        val vip = UserManager.isVip() && PrefsUtils.getDefaultPrefs(this).getBoolean(
            getString(R.string.recognize_high_accuracy_key),
            false
        )
        // Only values 0 and 2 to 9 are handled; any other selectMode throws
        // IllegalArgumentException, and bindCamera calls this method.
        frameAnalyzer = when (selectMode) {
            0 -> {
                val processor = OcrResultHandler(this, dialogHelper, speaker)
                frameProcessor = processor
                HmsTextRecognizer(applicationContext, processor, viewModel, vip)
            }

            2 -> {
                frameProcessor = null
                // Uses the preview bounds as laid out at the moment configureMode runs.
                val previewRect = Rect(
                    binding.previewView.left,
                    binding.previewView.top,
                    binding.previewView.right,
                    binding.previewView.bottom
                )
                // When the guide's callback fires, an event is logged and a photo is taken.
                val processor = DocumentPositionGuide(this, dialogHelper, previewRect) {
                    EventLogger.logEvent(applicationContext, "takePhotoAfterGuide")
                    takePhotoAndRecognize()
                }
                frameProcessor = processor
                HmsTextAnalyzer(applicationContext, processor, viewModel, vip)
            }

            3 -> {
                frameProcessor = null
                val previewRect = Rect(
                    binding.previewView.left,
                    binding.previewView.top,
                    binding.previewView.right,
                    binding.previewView.bottom
                )
                val processor = TextScanProcessor(this, dialogHelper, previewRect) {
                    takePhotoAndRecognize()
                }
                frameProcessor = processor
                DocumentCorrectionProcessor(applicationContext, processor)
            }

            4 -> {
                val processor = LightLevelReporter(applicationContext, dialogHelper)
                frameProcessor = processor
                LivePreviewAnalyzer(applicationContext, processor)
            }

            5 -> {
                // When the keyword handler's callback fires, search mode is left.
                val processor = KeywordSearchHandler(applicationContext, dialogHelper, speaker, feedback) {
                    exitSearchMode()
                }
                frameProcessor = processor
                TencentTextRecognizer(applicationContext, processor, viewModel, vip)
            }

            // Modes 6 and 7 share the barcode pipeline; each decoded code is looked up through
            // searchAndShow.
            6, 7 -> {
                val processor = BarcodeResultHandler(applicationContext, dialogHelper, speaker) { code ->
                    searchAndShow(code)
                }
                frameProcessor = processor
                MlKitBarcodeProcessor(applicationContext, processor)
            }

            8 -> {
                val processor = ConsultAnalyzer(this, dialogHelper, speaker)
                frameProcessor = processor
                VivoCloudAnalyzer(applicationContext, processor, viewModel, speaker, dialogHelper)
            }

            9 -> {
                val processor = CurrencyReporter(this, dialogHelper, speaker)
                frameProcessor = processor
                CurrencyDetector(applicationContext, processor)
            }

            else -> throw IllegalArgumentException("unknown select mode $selectMode")
        }
        frameProcessor?.start()
        paused = false
    }

    /**
     * A null bitmap skips analysis, but the image is still closed. The crop is applied only when
     * the rectangle is non-empty, differs from the full frame and fits inside it; the result is
     * then rotated. Example: a 1280x720 frame with crop (160, 0, 1120, 720) has width 960, which
     * differs from 1280, and 160 + 960 = 1120 fits within 1280, so a 960x720 bitmap is cropped and
     * then rotated.
     */
    internal fun processImage(image: ImageProxy) {
        try {
            val bitmap = BitmapUtils.imageToBitmap(image.image)
            if (bitmap != null) {
                frameProcessor?.setActive(true)
                val cropRect = image.cropRect
                if (cropRect.isEmpty.not()
                    && (cropRect.width() != image.width || cropRect.height() != image.height)
                    && cropRect.left + cropRect.width() <= image.width &&
                    cropRect.top + cropRect.height() <= image.height
                ) {
                    Logger2.log("RecognizePreviewActivity", "crop rect ${image.cropRect}")
                    val croppedBitmap = Bitmap.createBitmap(
                        bitmap,
                        image.cropRect.left,
                        image.cropRect.top,
                        image.cropRect.width(),
                        image.cropRect.height()
                    )
                    val rotatedBitmap = BitmapUtils.rotateBitmap(image.imageInfo.rotationDegrees, croppedBitmap)
                    // The cropped copy is recycled once rotation has produced the bitmap that goes
                    // to the analyzer.
                    croppedBitmap.recycle()
                    frameAnalyzer?.analyzeBitmap(rotatedBitmap, binding.graphicOverlay, true)
                } else {
                    val rotatedBitmap = BitmapUtils.rotateBitmap(image.imageInfo.rotationDegrees, bitmap)
                    frameAnalyzer?.analyzeBitmap(rotatedBitmap, binding.graphicOverlay, true)
                }
            }
            bitmap?.recycle()
            image.close()
        } catch (e: Exception) {
            // Any exception during conversion or analysis rebinds the camera, posted to the UI
            // thread.
            runOnUiThread {
                restartAfterError()
            }
        }
    }

    private fun restartAfterError() {
        paused = false
        cameraProvider?.let(::restartCamera)
    }

    /**
     * Posts to the UI thread so that processors running on worker threads can set the keyword.
     */
    internal fun runSearch(searchText: String) {
        runOnUiThread {
            applySearchText(searchText)
        }
    }

    /**
     * Nothing happens without a processor. A non-empty keyword shows the prompt and moves the word
     * to the front of the history; an empty one restores the recent-words panel.
     */
    private fun applySearchText(searchText: String) {
        val processor = frameProcessor ?: return
        binding.searchTextContainer.visibility = View.VISIBLE
        if (searchText.isNotEmpty()) {
            val promptText = SpannableStringBuilder(
                getString(R.string.search_prompt, searchText)
            )
            // The highlight covers the last searchText.length characters. For example, a
            // 12-character prompt with a 4-character word gets a span from 8 to 12.
            promptText.setSpan(
                ForegroundColorSpan(getColor(ColorIds.highlight)), promptText.length - searchText.length,
                promptText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.searchText.text = promptText
            binding.searchText.visibility = View.VISIBLE
            binding.cancelSearch.visibility = View.VISIBLE
            binding.recentlySearchText.visibility = View.GONE
            binding.labelRecentlySearch.visibility = View.GONE
            val prefs = PrefsUtils.getDefaultPrefs(this)
            val history = (JsonUtils.fromJsonList(
                prefs.getString(getString(R.string.search_string_key), null),
                String::class.java
            ) ?: emptyList()).toMutableList()
            // The word is moved to the front without a duplicate. A new word added to 10 saved
            // words makes 11, and the oldest is dropped, leaving 10.
            if (history.contains(searchText)) {
                history.remove(searchText)
            }
            history.add(0, searchText)
            // Keep only the ten most recent search words
            if (history.size > 10) {
                history.removeAt(history.size - 1)
            }
            prefs.edit().putString(
                getString(R.string.search_string_key), JsonUtils.toJson(history)
            ).apply()
        } else {
            binding.searchText.visibility = View.GONE
            binding.cancelSearch.visibility = View.GONE
            binding.recentlySearchText.visibility = View.VISIBLE
            binding.labelRecentlySearch.visibility = View.VISIBLE
        }
        // Only the keyword processor takes the word. A non-empty word resumes frames and starts
        // the reminder tone loop.
        if (processor is KeywordSearchHandler) {
            processor.keywords = searchText
            if (searchText.isNotEmpty()) {
                unpause()
                playHintAndSchedule()
            }
        }
    }

    /**
     * Asking for the current state only refreshes the button. A change toggles the torch, records
     * the new state without waiting for the camera, and announces it.
     */
    private fun setTorch(enable: Boolean) {
        if (torchOn == enable) {
            updateTorchButton()
            return
        }
        Logger2.log("RecognizePreviewActivity", "设置闪光灯：$enable")
        camera?.cameraControl?.enableTorch(enable)
        torchOn = enable
        updateTorchButton()
        val stateDescription = getString(if (enable) R.string.torch_turned_on else R.string.torch_turned_off)
        binding.previewView.announceForAccessibility(stateDescription)
    }

    /**
     * A repeated mode is ignored. Otherwise the mode is saved so readSelectMode restores it next
     * time, and search mode starts paused until a keyword is set. The recognizer is rebuilt only
     * once a camera provider exists.
     */
    internal fun changeMode(newMode: Int) {
        if (selectMode == newMode) return
        selectMode = newMode
        PrefsUtils.getDefaultPrefs(this).edit().putInt(
            getString(R.string.recognize_mode_key),
            newMode
        ).apply()
        updateModeUi(newMode)
        loadRecentResult()
        paused = newMode == 5
        cameraProvider?.let { configureMode() }
        binding.graphicOverlay.clear()
        EventLogger.logModeSwitch(applicationContext, modeName(selectMode))
    }

    /**
     * Every dialog opened through here pauses frames, stops the processor and leaves search mode.
     * The callers attach an onDismiss that unpauses.
     */
    fun showDialog(dialog: Dialog) {
        dialog.show()
        paused = true
        frameProcessor?.stop()
        exitSearchMode()
    }

    /**
     * An inline panel rather than a dialog. 401 offers a recharge toast, 403 opens login through
     * loginLauncher, and any other code hides the button and shows msg instead of the VIP hint.
     */
    internal fun showError(code: Int, msg: String) {
        binding.errContainer.visibility = View.VISIBLE
        binding.buyNow.visibility =
            if (code == 403 || code == 401) View.VISIBLE else View.GONE
        binding.errMessage.text = getString(R.string.vip_hint)
        when (code) {
            401 -> {
                binding.buyNow.text = getString(R.string.recharge)
                binding.buyNow.setOnClickListener {
                    ToastUtils.showToast(this, "请前往星河助手充值成为会员")
                }
            }
            403 -> {
                binding.buyNow.text = getString(R.string.login_now)
                binding.buyNow.setOnClickListener {
                    val intent = Intent(this, LoginActivity::class.java)
                    loginLauncher.launch(intent)
                }
            }
            else -> {
                binding.buyNow.visibility = View.GONE
                binding.errMessage.text = msg
            }
        }
    }

    /**
     * Modal version of the same checks: 401 offers a toast, 403 shows the mode name in its message
     * and starts LoginActivity directly. In mode 8, dismissing the dialog does not unpause, so
     * frames stay paused.
     */
    internal fun showAuthError(code: Int, msg: String) {
        MessageDialog(this).titleText(msg)
            .apply {
                when (code) {
                    401 -> {
                        positiveButton(R.string.determine) { _, _ ->
                            ToastUtils.showToast(this@CameraXLivePreviewActivity, "请前往星河助手充值成为会员")
                        }
                        negativeButton()
                    }
                    403 -> {
                        message(modeName(selectMode) + "仅支持会员使用")
                        positiveButton(R.string.login_now) { _, _ ->
                            startActivity(
                                Intent(
                                    this@CameraXLivePreviewActivity,
                                    LoginActivity::class.java
                                )
                            )
                        }
                        negativeButton()
                    }
                    else -> {
                        positiveButton()
                    }
                }
            }.apply {
                if (selectMode != 8)
                    onDismiss { unpause() }
            }
            .also {
                showDialog(it)
            }
    }

    /**
     * Rounds to one decimal and drops a trailing .0. Example: 2.04 becomes 20.4, which rounds to
     * 20, giving 2.0 and "2倍"; 2.26 becomes 22.6, which rounds to 23, giving "2.3倍". Locale.CHINA
     * fixes the decimal point.
     */
    internal fun formatZoom(zoomRatio: Float): String {
        val roundedZoom = (zoomRatio * 10).roundToInt() / 10f
        val rounded = roundedZoom.toInt()
        return if (abs(roundedZoom - rounded) < 0.01f) {
            "${rounded}倍"
        } else {
            String.format(Locale.CHINA, "%.1f倍", roundedZoom)
        }
    }

    /**
     * The old zoom observer is removed before unbindAll, so it cannot act on the camera being
     * replaced. Provider arrival, resume, errors and lens switching all rebind through here.
     */
    internal fun restartCamera(cameraProvider: ProcessCameraProvider) {
        zoomLiveData?.removeObservers(this)
        zoomLiveData = null
        cameraProvider.unbindAll()
        bindCamera(cameraProvider)
    }

    /**
     * A dropped frame must be closed; with STRATEGY_KEEP_ONLY_LATEST an unclosed ImageProxy stops
     * further frames from arriving.
     */
    private fun analyzeFrame(imageProxy: ImageProxy) {
        if (frameProcessor?.isRunning() == true || paused) {
            imageProxy.close()
            return
        }
        // Example: a 640x480 frame with rotationDegrees 90 sets the overlay source to 480x640. The
        // front lens marks it mirrored.
        if (needsRotationCheck) {
            val isMirrored = lensFacing == CameraSelector.LENS_FACING_FRONT
            // Width and height are swapped when the frame is rotated by 90 or 270 degrees
            if (imageProxy.imageInfo.rotationDegrees == 0 ||
                imageProxy.imageInfo.rotationDegrees == 180
            ) {
                binding.graphicOverlay.setImageSourceInfo(imageProxy.width, imageProxy.height, isMirrored)
            } else {
                binding.graphicOverlay.setImageSourceInfo(imageProxy.height, imageProxy.width, isMirrored)
            }
            needsRotationCheck = false
        }
        // AnalyzeImageLambda takes over the frame on an IO coroutine, so this method returns
        // without closing it.
        lifecycleScope.launch(Dispatchers.IO, block = AnalyzeImageLambda(this, imageProxy))
    }

    /**
     * The target resolution comes from the screen size. Without a viewport, for example before
     * layout, a retry is posted 500 ms later and repeats until one exists.
     */
    private fun bindCamera(cameraProvider: ProcessCameraProvider) {
        val screenSize = ScreenUtils.getScreenSize(this)
        val targetSize = Size(screenSize.x, screenSize.y)
        if (binding.previewView.viewPort == null) {
            Logger2.log("RecognizePreviewActivity", "view port is null")
            handler.postDelayed({
                restartCamera(cameraProvider)
            }, 500L)
            return
        }
        Logger2.log(
            "RecognizePreviewActivity",
            "target resolution $targetSize ${ScreenUtils.getScreenSize(this@CameraXLivePreviewActivity)}"
        )
        val newPreview = Preview.Builder().setTargetResolution(targetSize).build().apply {
            setSurfaceProvider(binding.previewView.surfaceProvider)
        }
        val newImageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .setTargetResolution(targetSize).setFlashMode(ImageCapture.FLASH_MODE_OFF).build()
        // The mode's analyzer and processor are rebuilt on every bind, which also recreates the
        // ones that onPause closed.
        configureMode()

        val newImageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(targetSize)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build().also {
                needsRotationCheck = true
                it.setAnalyzer(mainThreadExecutor) { imageProxy -> analyzeFrame(imageProxy) }
            }
        // Sharing the preview's viewport gives the analysis and capture frames the crop rectangle
        // that processImage checks.
        val useCaseGroup = UseCaseGroup.Builder()
            .setViewPort(binding.previewView.viewPort!!)
            .addUseCase(newPreview)
            .addUseCase(newImageAnalysis)
            .addUseCase(newImageCapture)
            .build()
        val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        // The returned camera drives the torch button and the zoom observer below, so both are
        // refreshed after every bind.
        camera = cameraProvider.bindToLifecycle(this, selector, useCaseGroup)
        preview = newPreview
        imageCapture = newImageCapture
        imageAnalysis = newImageAnalysis
        updateTorchButton()
        camera?.let(::observeZoom)
    }

    /**
     * Without the required permissions the activity finishes before inflating anything. The
     * service initialized with the assets is destroyed in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).init()
        if (!PermissionController.ensurePermissions(this)) {
            finish()
            return
        }
        EvnotecAIService.initRmb(this.assets)
        setContentView(binding.root)
        loadingDialog = createLoadingDialog(this)
        binding.back.setOnClickListener {
            finish()
        }
        // The mode must be read before updateModeUi and before any bind reaches configureMode.
        readSelectMode()
        updateModeUi(selectMode)
        setupZoomSlider()
        setupAccessibility()
        binding.modeSelect.setOnClickListener {
            showModePicker()
        }
        binding.buttonSearch.setOnClickListener {
            showSearchDialog()
        }
        binding.buttonRec.setOnClickListener {
            EventLogger.logEvent(applicationContext, "takePhoto")
            takePhotoAndRecognize()
        }
        binding.buttonTorch.setOnClickListener {
            setTorch(!torchOn)
        }
        binding.cancelSearch.setOnClickListener {
            exitSearchMode()
        }
        // Only TextView clicks start a search, using the tapped word.
        val buttonListener = View.OnClickListener {
            if (it is TextView) runSearch(it.text.toString())
        }
        binding.recentlySearch1.setOnClickListener(buttonListener)
        binding.recentlySearch2.setOnClickListener(buttonListener)
        binding.recentlySearch3.setOnClickListener(buttonListener)
        dialogHelper.setProgressListener(ttsListener)
        // Tapping the overlay stops the processor.
        binding.graphicOverlay.setOnClickListener { frameProcessor?.stop() }
        binding.settings.setOnClickListener {
            startActivity(Intent(this, VisionPreferencesActivity::class.java))
        }
        binding.switchCamera.setOnClickListener(::toggleFacing)
        // Each provider emission is stored and triggers a full rebind; the provider is assumed to
        // be non-null.
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(CameraXViewModel::class.java).providerLiveData.observe(this,
                ObserverAdapter { provider: ProcessCameraProvider? ->
                    cameraProvider = provider
                    restartCamera(provider!!)
                })
        // After 500 ms the mode selector gets accessibility focus, which through its delegate also
        // restarts the processor.
        handler.postDelayed({
            binding.modeSelect.performAccessibilityAction(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS.id, null
            )
        }, 500L)
    }

    /**
     * Flips between the back and front lens, updates the description, announces the change and
     * rebinds. The new bind resets needsRotationCheck, so the overlay picks up the mirroring.
     */
    private fun toggleFacing(view: View) {
        if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            lensFacing = CameraSelector.LENS_FACING_FRONT
            binding.switchCamera.contentDescription = getString(R.string.photo_camera_facing_front)
            view.announceForAccessibility(getString(R.string.photo_camera_front))
        } else {
            lensFacing = CameraSelector.LENS_FACING_BACK
            binding.switchCamera.contentDescription = getString(R.string.photo_camera_facing_back)
            view.announceForAccessibility(getString(R.string.photo_camera_back))
        }
        cameraProvider?.let(::restartCamera)
    }

    /**
     * Clearing the handler ends the reminder loop and any pending viewport retry before the speech
     * and sound players are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        zoomLiveData?.removeObservers(this)
        dialogHelper.releaseResources()
        speaker.release()
        EvnotecAIService.destroyRmb()
    }

    /**
     * Stops recognition. onResume rebinds, and that rebind recreates the analyzer pair through
     * configureMode.
     */
    override fun onPause() {
        super.onPause()
        frameAnalyzer?.stop()
        frameProcessor?.close()
    }

    /**
     * Resumes frames, rebinds the camera and reapplies the speech speed from preferences; "1.0" is
     * used only when the stored string is null.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        cameraProvider?.let(::restartCamera)
        val speed = PrefsUtils.getDefaultPrefs(this)
            .getString(getString(R.string.tts_speed_key), getString(R.string.tts_speed_default_value))
            ?: "1.0"
        dialogHelper.setSpeedMultiple(speed.toFloat())
        loadRecentResult()
    }

    /**
     * checkedItem is -1 when the current mode is not in modes. Choosing an entry switches mode and
     * dismisses the dialog, and dismissing always unpauses.
     */
    private fun showModePicker() {
        val options = modes.map { modeName(it) }.toTypedArray()
        val checkedItem = modes.indexOf(selectMode)
        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@CameraXLivePreviewActivity)
        }
        val adapter: SingleChoiceAdapter
        val modePickerDialog = MessageDialog(this).title(R.string.select_mode_title).customView(recyclerView)
            .negativeButton()
        adapter = SingleChoiceAdapter(options, checkedItem) {
            val newMode = modes[it]
            changeMode(newMode)
            modePickerDialog.dismiss()
        }
        recyclerView.adapter = adapter
        modePickerDialog.onDismiss {
            unpause()
        }
        showDialog(modePickerDialog)
    }

    /**
     * The history list appears only when saved words exist. Both the Enter key and the confirm
     * button reject empty text with a toast; otherwise they dismiss the dialog, which unpauses
     * through onDismiss, and then run the search.
     */
    private fun showSearchDialog() {
        val dialog = MessageDialog(this)
        val history = (JsonUtils.fromJsonList(
            PrefsUtils.getDefaultPrefs(this)
                .getString(getString(R.string.search_string_key), null),
            String::class.java
        ) ?: emptyList()).toMutableList()
        val dialogViewBinding: DialogSetSearchTextBinding
        dialogViewBinding = DialogSetSearchTextBinding.inflate(layoutInflater)
        if (history.isNotEmpty()) {
            dialogViewBinding.resultList.adapter = SimpleTextAdapter(
                history,
                clickable = true,
                clickedListener = ItemClickListener(dialog, this, history)
            )
        }
        dialogViewBinding.searchEditText.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                val text = dialogViewBinding.searchEditText.editableText.toString()
                if (text.isEmpty()) {
                    ToastUtils.showToastResource(this, R.string.input_search)
                    return@setOnKeyListener true
                }
                dialog.dismiss()
                runSearch(text)
                true
            } else {
                false
            }
        }
        dialogViewBinding.confirmButton.setOnClickListener {
            val text = dialogViewBinding.searchEditText.editableText.toString()
            if (text.isEmpty()) {
                ToastUtils.showToastResource(this, R.string.input_search)
                return@setOnClickListener
            }
            dialog.dismiss()
            runSearch(text)
        }
        dialog.title(R.string.search_object)
            .customView(dialogViewBinding.root)
            .negativeButton()
        dialog.onDismiss {
            unpause()
        }
        showDialog(dialog)
    }

    companion object {
        /**
         * Returns the average unsigned byte value of plane 0. Example: bytes 0x10 and 0xF0 give 16
         * + 240 = 256, and 256 / 2 = 128. mark and reset restore the buffer position for later
         * readers. An empty plane gives 0.
         */
        fun computeIndex(image: ImageProxy): Int {
            val byteBuffer = image.planes[0].buffer
            val byteArray = ByteArray(byteBuffer.remaining())
            byteBuffer.mark()
            byteBuffer.get(byteArray)
            var sum = 0
            byteArray.forEach {
                sum += it.toInt() and 0xFF
            }
            byteBuffer.reset()
            return if (byteArray.isNotEmpty()) {
                sum / byteArray.size
            } else {
                0
            }
        }

        /**
         * Always returns the same file name in the app's pictures directory, so each call refers
         * to one shared file.
         */
        fun getImageFile(context: Context): File {
            return File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "vision.jpg"
            )
        }

        /**
         * Use parameter _select_mode as Int
         */
        fun getIntent(context: Context, mode: Int): Intent {
            // Uses the same extra key that readSelectMode reads, although a `_select_mode` query
            // parameter in the intent data would take precedence.
            return Intent(context, CameraXLivePreviewActivity::class.java).apply {
                putExtra("_select_mode", mode)
            }
        }
    }
}
