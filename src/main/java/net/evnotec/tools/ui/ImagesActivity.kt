/*
 * Shows a full-screen pager of images passed in through createIntent and lets the user save one or
 * all of them as JPEG files. onCreate reads the image list from the intent and finishes at once
 * when the list is missing or empty. Otherwise it feeds a RecyclerBanner that creates a PhotoView
 * per page and loads each URL with Glide. The save button saves directly when there is a single
 * image, and otherwise offers a bottom sheet to save the current page or all pages. Saving runs on
 * the IO dispatcher, writes to a media or internal directory, and asks the media scanner to index
 * each new file.
 */
package net.evnotec.tools.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.html.ImageTag
import app.ui.DialogHelper
import app.ui.StatusBarHelper
import app.dialog.showLoadingDialog
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityImagesBinding
import net.evnotec.tools.ui.weight.RecyclerBanner
import net.evnotec.tools.ui.weight.photoview.PhotoView
import app.util2.AccessibilityHelper
import app.util2.ToastUtils
import java.io.File

class ImagesActivity : DefaultStatusBarActivity() {

    private val binding by lazy { ActivityImagesBinding.inflate(layoutInflater) }
    /**
     * Created lazily and tied to this activity. It is used both to show pages and to fetch bitmaps
     * while saving.
     */
    private val glide by lazy { Glide.with(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarHelper.setColor(this, Color.BLACK, 0)

        // With accessibility on, the status bar icons are set to their light appearance against
        // the black bar.
        if (AccessibilityHelper.isAccessibilityEnabled()) {
            WindowCompat.getInsetsController(window, window.decorView).apply {
                isAppearanceLightStatusBars = false
            }
        }

        // The key must match the one written by createIntent.
        val images = intent.getParcelableArrayListExtra<ImageTag>("_image_urls")
        if (images.isNullOrEmpty()) {
            finish()
            return
        }

        binding.firstButton.setOnClickListener { finish() }
        binding.secondButton.setOnClickListener { onSaveRequested(images) }
        // Paging is turned off when there is only one image.
        binding.banner.setPagingEnabled(images.size > 1)
        binding.banner.setBannerCount(images.size)
        binding.banner.refresh()
        binding.banner.setRecyclerBannerCallback(object : RecyclerBanner.BannerCallback {
            override fun onCreateView(parent: ViewGroup): View {
                return PhotoView(this@ImagesActivity).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT
                    )
                    // 设置适应模式（保持图片比例）
                    setAdjustViewBounds(true)
                }
            }

            override fun onBindView(position: Int, bannerView: View) {
                if (bannerView is PhotoView) {
                    val image = images[position]
                    // The image's tag serves both as the spoken description and, in saveImages, as
                    // the file name.
                    bannerView.contentDescription = image.getTag()
                    glide.load(image.getUrl())
                        .centerInside()  // 确保显示完整图片
                        .into(bannerView)
                }
            }
        })
    }

    private fun onSaveRequested(images: List<ImageTag>) {
        if (images.size == 1) {
            saveImages(images)
        } else {
            showActionDialog(images)
        }
    }

    private fun saveImages(images: List<ImageTag>) {
        val dialog = showLoadingDialog(this)
        lifecycleScope.launch(Dispatchers.IO) {
            // All file and network work below runs off the main thread.
            val dir = getSaveDir()
            images.forEach { image ->
                val file = File(dir, "${image.getTag()}.jpg")
                // A file whose canonical path does not lie inside dir is skipped. For example, a
                // tag of ../x resolves outside dir and is dropped.
                if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return@forEach
                // Existing files are not overwritten, so saving the same image twice writes it
                // only once.
                if (file.exists()) return@forEach
                val bitmap = try {
                    // get() blocks this IO thread until Glide delivers the bitmap. Any exception
                    // skips only this image.
                    glide.asBitmap().load(image.getUrl()).submit().get()
                } catch (e: Exception) {
                    return@forEach
                }
                file.outputStream().use {
                    // Quality 100 is the highest JPEG setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    it.flush()
                }
                scanFile(file)
            }
            // After the loop, the dialog is closed and the toast shown on the UI thread, whether
            // or not any file was written.
            runOnUiThread {
                dialog.dismiss()
                ToastUtils.show(
                    this@ImagesActivity,
                    getString(
                        R.string.image_saved,
                        getString(R.string.tip_save_choice)
                    )
                )
            }
        }
    }

    private fun showActionDialog(images: List<ImageTag>) {
        val items = arrayListOf(
            getString(R.string.save_currently), getString(R.string.save_all)
        )
        DialogHelper.showSingleChoiceBottomSheet(
            this,
            items,
            getString(R.string.tip_save_choice)
        ) { dialog, which ->
            dialog.dismiss()
            when (which) {
                0 -> {
                    // The banner's current page indexes images directly, because the banner count
                    // was set to images.size.
                    val currentIndex = binding.banner.currentPosition
                    saveImages(arrayListOf(images[currentIndex]))
                }

                1 -> saveImages(images)
            }
        }
    }


    private fun getSaveDir(): File {
        // Prefers the first external media directory plus a subfolder named by a resource. It
        // falls back to filesDir when there is no media directory or the subfolder does not exist
        // after mkdirs.
        var dir = getExternalMediaDirs().firstOrNull()
            ?.let { File(it, getString(R.string.image_save_dir)).also { f -> f.mkdirs() } }
        if (dir == null || !dir.exists()) {
            dir = filesDir
        }
        return dir
    }

    private fun scanFile(picFile: File) {
        // The MIME type comes from the extension; files saved here end in jpg, which maps to
        // image/jpeg.
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(picFile.extension)
        MediaScannerConnection.scanFile(
            applicationContext,
            arrayOf(picFile.absolutePath),
            arrayOf(mimeType)
        ) { path: String?, uri: Uri? -> onScanCompleted(path, uri) }
    }

    companion object {
        private fun onScanCompleted(path: String?, uri: Uri?) {}

        /**
         * Builds the intent that onCreate reads, with the list carried as a parcelable extra under
         * the same key.
         */
        fun createIntent(context: Context, images: ArrayList<ImageTag>): Intent {
            return Intent(context, ImagesActivity::class.java).apply {
                putExtra("_image_urls", images)
            }
        }
    }

}
