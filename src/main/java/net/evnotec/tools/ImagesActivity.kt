/*
 * Shows a swipeable full-screen gallery of images passed in through an intent extra, and saves
 * chosen images as JPEG files. onCreate reads the ImageTag list, wires the close and download
 * buttons, and feeds a RecyclerBanner whose callback builds square PhotoViews and loads each URL
 * with Glide when a page is shown. downloadImages saves a lone image at once or asks whether to
 * save the current page or all of them. download then fetches bitmaps on an IO coroutine, writes
 * them into the folder from getSaveDir and registers each new file with the media scanner.
 */
package net.evnotec.tools

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityImagesBinding
import net.evnotec.tools.utils.StatusBarUtils
import net.evnotec.tools.view.ListItemDialogBuilder
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.RecyclerBanner
import net.evnotec.tools.view.html.ImageTag
import net.evnotec.tools.view.photoview.PhotoView

/**
 * Images activity
 */
class ImagesActivity : DefaultStatusActivity() {
    /**
     * Created on first access; onCreate touches it first through setContentView.
     */
    val binding: ActivityImagesBinding by lazy { ActivityImagesBinding.inflate(layoutInflater) }
    /**
     * Bound to this activity's lifecycle and used both to show pages and to fetch bitmaps in
     * download.
     */
    val glide: RequestManager by lazy { Glide.with(this) }

    fun showSaveImageSelectDialog(images: List<ImageTag>) {
        // The order matters: the click handler maps position 0 to the current image and 1 to all
        // of them.
        val list = arrayListOf("保存当前图片", "保存全部")
        val view = RecyclerView(this)
        view.layoutManager = LinearLayoutManager(this)
        val builder = ListItemDialogBuilder(this)
            .addItems(list.toTypedArray())
        builder.setTitle(R.string.download)
            .setView(view)
            .setPositiveButton(android.R.string.cancel, null)
        builder.setOnItemClickListener { dialog, position ->
            dialog.dismiss()
            when (position) {
                0 -> {
                    // The banner position indexes images directly, which holds because the banner
                    // count is set to images.size in onCreate.
                    download(arrayListOf(images[binding.imageBanner.getCurrentPosition()]))
                }
                1 -> {
                    download(images)
                }
            }
        }
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        StatusBarUtils.setColor(this, Color.BLACK, Color.TRANSPARENT)

        // The key must match the one in intentFor; a missing or empty list closes the screen at
        // once, since there would be no page to show.
        val images = intent.getParcelableArrayListExtra<ImageTag>("_image_urls")
        if (images == null || images.isEmpty()) {
            finish()
            return
        }
        binding.buttonClose.setOnClickListener { finish() }
        binding.buttonDownload.setOnClickListener { downloadImages(images) }
        binding.imageBanner.isShowIndicator(images.size > 1)
        binding.imageBanner.setBannerCount(images.size)
        binding.imageBanner.refresh()
        binding.imageBanner.setRecyclerBannerCallback(object : RecyclerBanner.RecyclerBannerCallback {
            override fun createBannerView(parent: ViewGroup): View {
                val view = PhotoView(this@ImagesActivity)
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                // Existing layout params are reused, otherwise new ones are made; both sides get
                // the screen width, so a 1080 px wide screen gives 1080 x 1080 pages.
                val layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(
                    displayMetrics.widthPixels, displayMetrics.widthPixels
                )
                layoutParams.width = displayMetrics.widthPixels
                layoutParams.height = displayMetrics.widthPixels
                view.layoutParams = layoutParams
                return view
            }

            override fun switchBanner(position: Int, bannerView: View) {
                if (bannerView is PhotoView) {
                    // The page position is used as the index into images.
                    val tagInfo = images[position]
                    bannerView.contentDescription = tagInfo.tag
                    glide.load(tagInfo.url)
                        .centerInside()
                        .into(bannerView)
                }
            }
        })
    }

    fun downloadImages(images: List<ImageTag>) {
        // A single image skips the choice dialog.
        if (images.size == 1) download(images)
        else showSaveImageSelectDialog(images)
    }

    /**
     * Download image
     */
    fun download(images: List<ImageTag>) {
        // The dialog is shown here on the main thread and dismissed only after the loop has
        // handled every image.
        val dialog = LoadingDialog().create(this@ImagesActivity)
        dialog.show()
        lifecycleScope.launch(Dispatchers.IO) {
            val saveDir = getSaveDir()
            images.forEach { imageTag ->
                val file = File(saveDir, imageTag.tag + ".jpg")
                if (!file.exists()) {
                    val bitmap = try {
                        // submit().get() blocks until the bitmap arrives, which is why this runs
                        // on Dispatchers.IO.
                        glide
                            .asBitmap().load(imageTag.url).submit().get()
                    } catch (e: Exception) {
                        // A failed fetch skips only this image, and the loop goes on with the next
                        // one.
                        return@forEach
                    }
                    FileOutputStream(file).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.flush()
                    }
                    // Only newly written files are passed to the media scanner.
                    notifyDownload(file)
                }
            }
            // Dialog and toast touch views, so they are posted back to the UI thread.
            runOnUiThread {
                dialog.dismissDialog()
                showShortToast(this@ImagesActivity, R.string.save_success)
            }
        }
    }

    fun notifyDownload(file: File) {
        // The type comes from the extension, so "jpg" maps to "image/jpeg".
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
        MediaScannerConnection.scanFile(applicationContext,
            arrayOf(file.absolutePath), arrayOf(mimeType)) { _, _ -> }
    }

    fun getSaveDir(): File {
        // Uses an app-named folder in the first external media directory; if there is none, or
        // mkdirs left it missing, internal filesDir is used instead.
        var saveDir = externalMediaDirs.firstOrNull()?.let { appDir ->
            File(appDir, getString(R.string.app_name)).apply { mkdirs() }
        }
        if (saveDir == null || !saveDir.exists())
            saveDir = filesDir
        return saveDir
    }

    companion object {

        /**
         * Takes an ArrayList so the parcelable list overload of putExtra is chosen, matching
         * getParcelableArrayListExtra in onCreate.
         */
        fun intentFor(context: Context, images: ArrayList<ImageTag>): Intent =
            Intent(context, ImagesActivity::class.java).apply {
                putExtra("_image_urls", images)
            }

    }

}
