/*
 * Shows a captured image with recognized text rendered from Markdown, and offers copy, share,
 * consult, save and close actions. The image is read from the file at
 * CameraXLivePreviewActivity.getImageFile, so that file must exist before this screen opens. The
 * text comes from EXTRA_TEXT. Saving copies the file into a new MediaStore entry on an IO
 * coroutine, then reports back on the UI thread.
 */
package net.evnotec.tools.vision

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.method.ScrollingMovementMethod
import android.view.View

import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.ui.StatusBarHelper
import app.util2.Logger2
import app.util2.MarkdownFormatter
import app.util2.ToastUtils

import net.evnotec.tools.databinding.ActivityCaptioningResultBinding
import net.evnotec.tools.ui.DefaultStatusBarActivity

import resources.ColorIds
import resources.EventLogger
import resources.ResourceIds3

class CaptioningResultActivity : DefaultStatusBarActivity() {
    /**
     * Inflated lazily on its first use at setContentView.
     */
    private val binding: ActivityCaptioningResultBinding by lazy { ActivityCaptioningResultBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setColor(this, getColor(ColorIds.statusBarBackground), 0)
        setContentView(binding.root)
        binding.shareImage.setImageURI(Uri.fromFile(CameraXLivePreviewActivity.getImageFile(this)))
        // The one-second delay gives the view time to be measured, so the log shows real sizes
        // rather than zeros.
        binding.shareImage.postDelayed({ logViewSize() }, 1000)
        binding.saveImage.setOnClickListener {
            EventLogger.onEvent(applicationContext, "saveImage")
            saveImage()
        }
        // A missing extra becomes an empty string, which turns the copy and share buttons into
        // no-ops.
        val recognizeText = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
        binding.captionText.movementMethod = ScrollingMovementMethod.getInstance()
        // Markdown is first turned into HTML, then into styled text for the TextView.
        binding.captionText.text = HtmlCompat.fromHtml(MarkdownFormatter.toHtml(recognizeText), HtmlCompat.FROM_HTML_MODE_COMPACT)
        //复制
        binding.shareButton.setOnClickListener {
            if (recognizeText.isNotEmpty()) {
                EventLogger.onEvent(applicationContext, "copyAll")
                ToastUtils.copyToClipboard(this, recognizeText, true)
            }
        }
        //发送
        binding.saveButton.setOnClickListener {
            if (recognizeText.isNotEmpty()) {
                EventLogger.onEvent(applicationContext, "shareRecognizeText")
                // Shares a content URI for the image file under this FileProvider authority. The
                // text only gates the action and is not passed.
                val uri = FileProvider.getUriForFile(this, "net.evnotec.tools.providers.FileProvider", CameraXLivePreviewActivity.getImageFile(this))
                ToastUtils.shareUri(this, uri)
            }
        }
        //咨询
        binding.backButton.setOnClickListener {
            val uri = Uri.fromFile(CameraXLivePreviewActivity.getImageFile(this))
            startActivity(VisionConsultActivity.newIntent(this, uri, recognizeText))
            // Finishing here puts the consult screen in this screen's place in the back stack.
            finish()
        }
        // Accessibility services read the text aloud after one second.
        binding.root.postDelayed({ binding.captionText.announceForAccessibility(recognizeText) }, 1000)
        //返回
        binding.coverImage.setOnClickListener {
            finish()
        }
    }

    companion object

    private fun logViewSize() {
        Logger2.log("RecognizePreviewActivity", "${binding.shareImage.width} X ${binding.shareImage.height}")
    }

    private fun saveImage() {
        val imageFile = CameraXLivePreviewActivity.getImageFile(this)
        if (!imageFile.exists()) {
            ToastUtils.showToast(this, ResourceIds3.imageNotFound)
            return
        }
        // IMG_ plus the current millisecond count keeps display names of separate saves apart.
        val displayName = "IMG_${System.currentTimeMillis()}.jpg"
        // Stays disabled while the copy runs, so a second save cannot start. It is re-enabled only
        // if the insert fails.
        binding.saveImage.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            // Null means no MediaStore row was created, so the button is restored and nothing is
            // written.
            val imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (imageUri == null) {
                runOnUiThread {
                    binding.saveImage.isEnabled = true
                }
                return@launch
            }
            // Reads the whole file into memory and writes it into the new entry. The use call
            // closes the stream.
            contentResolver.openOutputStream(imageUri, "w")?.use { outputStream ->
                outputStream.write(CameraXLivePreviewActivity.getImageFile(applicationContext).readBytes())
            }
            runOnUiThread {
                ToastUtils.showToastText(this@CaptioningResultActivity, "保存成功")
                // Hidden after success, so each screen saves the image at most once.
                binding.saveImage.visibility = View.GONE
            }
        }
    }


}
