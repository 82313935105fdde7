package net.evnotec.tools.vision

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import dagger.hilt.android.AndroidEntryPoint
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityOcrResultBinding
import net.evnotec.tools.vo.HmsBlock
import resources.EventLogger
import app.util2.BitmapUtils
import app.util2.JsonUtils
import textutil.Logger
import textutil.copyToClipboard
import textutil.isAccessibilityEnabled
import textutil.shareImage
import textutil.showTextToast
import textutil.showToast

@AndroidEntryPoint
class OCRImageResultActivity : Hilt_OCRImageResultActivity() {
    private val binding
            by lazy { ActivityOcrResultBinding.inflate(layoutInflater) }

    private val viewModel
            by viewModels<RecognizeHistoryViewModel>()


    private fun logPreviewSize() {
        val width = binding.imageView.width
        val height = binding.imageView.height
        Logger.log("RecognizePreviewActivity", "$width X $height")
    }


    private fun onSaveImageClick(view: View) {
        EventLogger.onEvent(applicationContext, "saveImage")
        saveImageToGallery()
    }

    private fun announceContent(content: StringBuilder) {
        binding.firstButton.announceForAccessibility(content)
    }

    private fun onSpeakAllClick(content: StringBuilder, view: View) {
        if (!this.isAccessibilityEnabled()) {
            this.showToast(R.string.camerax_tts_not_ready)
        } else {
            EventLogger.onEvent(applicationContext, "speakAll")
            view.announceForAccessibility(content)
        }
    }

    private fun onCopyAllClick(content: StringBuilder, view: View) {
        if (content.isEmpty()) {
            this.showToast(R.string.no_recognized_text)
        } else {
            EventLogger.onEvent(applicationContext, "copyAll")
            this.copyToClipboard(content, true)
        }
    }

    private fun onShareClick(view: View) {
        EventLogger.onEvent(applicationContext, "shareRecognizeImage")
        val file = CameraXLivePreviewActivity.getImageFile(this)
        val uri = FileProvider.getUriForFile(this, "net.evnotec.tools.providers.FileProvider", file)
        this.shareImage(uri)
    }

    private fun onBackClick(view: View) {
        finish()
    }


    /**
     * Saves the current camera frame image to the device gallery.
     *
     * Uses Android's MediaStore to save the image.
     * Copies the source image file to a new media file with timestamp-based name.
     *
     * @see MediaStore.Images.Media
     */
    private fun saveImageToGallery() {
        // 检查源文件是否存在
        val sourceFile = CameraXLivePreviewActivity.getImageFile(this)
        if (!sourceFile.exists()) {
            this.showToast(R.string.image_not_found)
            return
        }

        // 生成文件名
        val displayName = "IMG_${System.currentTimeMillis()}.jpg"

        // 禁用保存按钮
        binding.saveImage.isEnabled = false

        // 在后台线程执行文件 I/O 操作
        lifecycleScope.launch(Dispatchers.IO) {
            // 创建 MediaStore 条目
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }

            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )

            // If the insert fails, the button is enabled again so the user can retry. No message
            // is shown.
            if (uri == null) {
                // 确保在主线程更新 UI
                runOnUiThread {
                    binding.saveImage.isEnabled = true
                }
                return@launch
            }

            // 写入文件数据
            try {
                contentResolver.openOutputStream(uri, "w")?.use { output ->
                    output.write(CameraXLivePreviewActivity.getImageFile(applicationContext).readBytes())
                }
            } catch (e: IOException) {
                contentResolver.delete(uri, null, null)
                runOnUiThread {
                    binding.saveImage.isEnabled = true
                }
                return@launch
            }

            // 成功保存后回到主线程更新 UI
            runOnUiThread {
                this@OCRImageResultActivity.showTextToast("保存成功")
                // The button is hidden after a success, so the same capture cannot be saved twice
                // in one visit.
                binding.saveImage.visibility = View.GONE
            }
        }
    }

    /**
     * Adds overlay views over each recognized text line for accessibility.
     *
     * Each overlay view is positioned according to the line bounds and carries the line text
     * as its content description, so screen readers can read the text in place.
     *
     * @param blocks List of detected text blocks
     * @param rect Image dimensions (width, height)
     */
    private fun addOverlayViews(blocks: List<HmsBlock>, rect: Point) {

        // One scale factor for both axes, taken from the width ratio, so the image is assumed to
        // fill the view width. Example: a 1080-wide view over a 720-wide image gives 1.5, and a
        // line at top 100 gets a top margin of 150 plus yOffset.
        val scale = binding.imageView.width * 1.0f / rect.x
        // Vertical letterbox offset: half the space left once the scaled image height is taken
        // from the view height. It is negative when the scaled image is taller than the view.
        val yOffset = (binding.imageView.height - rect.y * scale) / 2

        var index = 1
        for (block in blocks) {
            for (line in block.lines) {
                val view = View(this)
                view.setBackgroundResource(R.drawable.overlay_no_fill)
                val width = (line.bounds.width() * scale).toInt()
                val height = (line.bounds.height() * scale).toInt()
                val layoutParams = RelativeLayout.LayoutParams(width, height)
                layoutParams.topMargin = (line.bounds.top * scale + yOffset).toInt()
                layoutParams.leftMargin = (line.bounds.left * scale).toInt()
                view.contentDescription = line.text
                // Overlays go in at index 1, 2, 3, … in sorted block and line order, so screen
                // readers reach lines top to bottom, left to right, after the child at index 0.
                binding.relativeLayout.addView(view, index++, layoutParams)
            }
        }
    }

    private object BlockOrderComparator {
        fun compareByPosition(b1: HmsBlock, b2: HmsBlock): Int {
            // Sorts by top edge first, then by left edge for blocks that share a top, so blocks
            // that differ by one pixel in top still sort by top alone. The integer subtraction
            // stays within range for pixel coordinates.
            return if (b1.bounds.top != b2.bounds.top) b1.bounds.top - b2.bounds.top
            else b1.bounds.left - b2.bounds.left
        }
    }


    /**
     * Shows the decoded bitmap and adds overlay views for accessibility features.
     *
     * This method crops the decoded bitmap to the image view when needed and shows it.
     * It also adds overlay views to assist with accessibility tools.
     *
     * @param bitmap The decoded image bitmap
     * @param blocks List of detected text blocks for creating accessibility overlays
     */
    private fun showDecodedBitmap(bitmap: Bitmap, blocks: List<HmsBlock>) {
        // 计算目标区域
        val displayRect = Rect(0, 0, binding.imageView.width, binding.imageView.height)

        // 快速处理不需要裁剪的情况
        if (bitmap.height == displayRect.height()) {
            addOverlayViews(blocks, Point(bitmap.width, bitmap.height))
            binding.imageView.setImageBitmap(bitmap)
        } else {
            val croppedBitmap = BitmapUtils.cropBitmap(bitmap, displayRect)
            addOverlayViews(
                blocks,
                Point(croppedBitmap?.width ?: displayRect.width(), croppedBitmap?.height ?: displayRect.height())
            )
            binding.imageView.setImageBitmap(croppedBitmap)

            // 裁剪结果不是原始bitmap时回收原始bitmap
            if (bitmap != croppedBitmap) {
                bitmap.recycle()
            }
        }
    }

    /**
     * Decodes the captured image and adds overlay views for accessibility.
     *
     * This method loads the captured image from storage, crops it to the display size,
     * and adds overlay views to help accessibility services identify text elements.
     *
     * @param blocks List of detected text blocks for creating accessibility overlays
     * @see BitmapUtils.cropBitmap
     */
    private fun decodeAndShowOverlays(blocks: List<HmsBlock>) {
        // 获取并检查图片文件
        val imageFile = CameraXLivePreviewActivity.getImageFile(this)
        if (!imageFile.exists()) {
            binding.noResult.text = getString(R.string.image_not_found)
            binding.noResult.visibility = View.VISIBLE
            return
        }

        // 在 IO 线程加载图片，避免主线程阻塞
        lifecycleScope.launch(Dispatchers.IO) {
            FileInputStream(imageFile).use { stream ->
                val bitmap = BitmapFactory.decodeStream(stream) ?: return@launch

                // 在主线程显示图片并添加覆盖视图
                runOnUiThread {
                    showDecodedBitmap(bitmap, blocks)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this@OCRImageResultActivity).init()
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.statusBars())
        setContentView(binding.root)

        // 获取传递的JSON数据
        val jsonData = intent.getStringExtra("json_data")

        // Without JSON there are no blocks to show or read, so the screen closes before any
        // listener is registered.
        if (jsonData.isNullOrBlank()) {
            finish()
            return
        }

        // 解析JSON数据
        val blocks = JsonUtils.parseList(jsonData, HmsBlock::class.java)
        if (blocks == null) {
            finish()
            return
        }
        // The order must be set before the layout callback runs, because overlay insertion order
        // follows this list.
        blocks.sortWith(BlockOrderComparator::compareByPosition)
        // 等待imageView布局完成后再裁剪和显示图片
        binding.imageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once because global layout fires on every layout pass, and each
                // further call would decode the image again and add a duplicate set of overlays.
                binding.imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // ImageView布局完成后，拿到正确的尺寸再做裁剪和显示
                decodeAndShowOverlays(blocks = blocks)
            }
        })

        // Shows the full file right away, so something is visible until the decoded and cropped
        // bitmap replaces it on the main thread.
        binding.imageView.setImageURI(Uri.fromFile(CameraXLivePreviewActivity.getImageFile(this)))

        binding.imageView.postDelayed({ logPreviewSize() }, 1000)

        binding.saveImage.setOnClickListener(::onSaveImageClick)
        val content = java.lang.StringBuilder()
        // Block texts are joined with no separator. The same joined string feeds history,
        // announcement, speak and copy.
        for (block in blocks) {
            content.append(block.text)
        }
        if (content.isEmpty()) {
            binding.noResult.text = getString(R.string.no_recognized_text)
            binding.noResult.visibility = View.VISIBLE
        } else {
            // History is saved only when some text was recognized.
            viewModel.saveHistory(content.toString(), 0)
            binding.noResult.visibility = View.GONE
            // The delay gives the window time to appear, so the announcement is not lost to the
            // screen-reader's own window-change speech.
            binding.root.postDelayed({ announceContent(content) }, 1000)
        }
        binding.firstButton.setOnClickListener { onSpeakAllClick(content, it) }
        binding.secondButton.setOnClickListener { onCopyAllClick(content, it) }
        binding.fourthButton.setOnClickListener(::onShareClick)

        val backButton = layoutInflater.inflate(R.layout.back_button, binding.relativeLayout, false)
        // Inserting at index 0 puts the back button first in child order, ahead of the overlays
        // that addOverlayViews inserts from index 1, so it comes first in accessibility traversal
        // order.
        binding.relativeLayout.addView(backButton, 0)
        backButton.setOnClickListener(::onBackClick)
    }


    companion object {

        fun createIntent(context: Context, json: String): Intent {
            val intent = Intent(context, OCRImageResultActivity::class.java)
            intent.putExtra("json_data", json)
            return intent
        }
    }
}
