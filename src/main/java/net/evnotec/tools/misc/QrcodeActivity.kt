/*
 * Turns two text inputs into a QR image, shows it, and lets the user share it or store it as a
 * file. A button press sends both texts to QrcodeViewModel and disables the button, and the
 * loading dialog stays up until either the image or an error LiveData fires. The image arrives as
 * a Base64 string and is decoded to bytes. Tapping the image opens a bottom sheet, and the first
 * choice made there writes those bytes to a file. The resulting Uri is kept in savedUri and reused
 * until the next accepted generation clears it.
 */
package net.evnotec.tools.misc

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import com.google.android.gms.common.util.Base64Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import app.util2.AccessibilityHelper
import app.util2.DateUtils
import app.util2.ToastUtils
import datepicker.DialogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.databinding.ActivityQrcodeBinding
import resources.IntentHelper
import resources.R
import java.io.File

@AndroidEntryPoint
class QrcodeActivity : Hilt_QrcodeActivity() {
    private val bindingLazy by lazy { ActivityQrcodeBinding.inflate(layoutInflater) }
    private val viewModelLazy by viewModels<QrcodeViewModel>()
    /**
     * Lazy, so the directory is looked up and created at most once per activity instance.
     */
    private val saveDirLazy by lazy { getMediaDir(this) }
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Cache of the file written for the current image; null means the current bytes have not been
     * written yet.
     */
    private var savedUri: Uri? = null

    companion object {
        // Prefers the app's folder in the shared media storage, falls back to the internal files dir.
        fun getMediaDir(context: Context): File {
            val appContext = context.applicationContext
            // externalMediaDirs can be empty, and firstOrNull then yields null so the internal
            // files dir is used instead.
            val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
                File(it, appContext.resources.getString(R.string.app_name_short)).apply {
                    mkdirs()
                }
            }

            // The exists check also covers an mkdirs call that failed, whose result is otherwise
            // ignored.
            return if (mediaDir != null && mediaDir.exists()) mediaDir else appContext.filesDir
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bindingLazy.root)
        loadingDialog = createLoadingDialog(this)
        // Both observers undo what the click handler set up, dismissing the loading dialog and
        // re-enabling the button, so exactly one of them is expected per accepted request.
        viewModelLazy.qrcodeLiveData.observe(this) {
            showImage(it)
            loadingDialog.dismiss()
            bindingLazy.scanButton.isEnabled = true
        }
        viewModelLazy.errorLiveData.observe(this) {
            loadingDialog.dismiss()
            DialogUtils.showMessageDialog(this, it)
            bindingLazy.scanButton.isEnabled = true
        }
        bindingLazy.scanButton.setOnClickListener {
            loadingDialog.show()
            // generate returns false when both texts match the previous request; no result will
            // then arrive, so the dialog is dismissed right away and the button stays enabled.
            if (viewModelLazy.generate(
                    bindingLazy.inputText.editableText.toString(),
                    bindingLazy.outputText.editableText.toString()
                )
            ) {
                it.isEnabled = false
                // A new image is coming, so the old file must not be shared for it.
                savedUri = null
            } else {
                loadingDialog.dismiss()
            }
        }
    }

    private fun showImage(imgStr: String) {
        bindingLazy.qrcodeImage.visibility = View.VISIBLE
        val bytes = Base64Utils.decode(imgStr)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        bindingLazy.qrcodeImage.setImageBitmap(bitmap)
        // The listener is replaced on each result, so the sheet always receives the bytes of the
        // image last shown.
        bindingLazy.qrcodeImage.setOnClickListener {
            showShareDialog(bytes)
        }
    }

    /**
     * The file name uses the pattern yyyyMMddHHmmss, so two saves in the same second get the same
     * name and the later one overwrites the file.
     */
    private suspend fun saveImage(data: ByteArray): Uri? {
        var uri: Uri? = null
        // The write runs on the IO dispatcher, and join suspends until it finishes, so uri is set
        // before it is read below.
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.IO) {
            val outFile = File(saveDirLazy, "${DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss")}.png")
            outFile.writeBytes(data)
            uri = Uri.fromFile(outFile)
            if (!AccessibilityHelper.isAccessibilityEnabled()) {
                val intent = Intent("android.hardware.action.NEW_PICTURE", uri)
                sendBroadcast(intent)
            }
            val mimeType =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(outFile.extension)
            // Asks the media scanner to index the new file with the MIME type guessed from its png
            // extension; the completion callback does nothing.
            MediaScannerConnection.scanFile(
                this@QrcodeActivity,
                arrayOf(outFile.absolutePath),
                arrayOf(mimeType)
            ) { _, _ -> }
        }.join()
        savedUri = uri
        return savedUri
    }

    private fun shareImage(uri: Uri) {
        // toFile only accepts file-scheme Uris, which saveImage produces via Uri.fromFile;
        // FileProvider then wraps the file in a content Uri under this package's authority.
        val fromFile = uri.toFile()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fromFile.extension)
        val fileUri =
            FileProvider.getUriForFile(this, packageName + ".providers.FileProvider", fromFile)
        IntentHelper.shareStream(this, fileUri, mimeType ?: "image/png")
    }

    private fun showShareDialog(bytes: ByteArray) {
        val dialog = BottomSheetDialog(this, R.style.ShareBottomSheetDialog)
        dialog.setTitle(R.string.tts_save2other_enable)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val view = LayoutInflater.from(this).inflate(R.layout.share_layout, null, false)
        view.findViewById<View>(R.id.close).setOnClickListener { dialog.dismiss() }
        val keys = arrayOf(
            getString(R.string.paste),
            getString(R.string.save)
        )
        val listView = view.findViewById<ListView>(R.id.content)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, keys)
        // Positions follow the keys array: 0 shares the file and 1 only shows a toast. Either
        // choice first writes the file if savedUri is null, blocking the calling thread until
        // saveImage returns.
        listView.setOnItemClickListener { _, _, position, _ ->
            val datUri = if (savedUri == null) {
                runBlocking { saveImage(bytes) }
            } else savedUri
            // If no Uri is available, neither action runs, but the sheet is still dismissed.
            datUri?.let {
                when (position) {
                    0 -> shareImage(it)
                    1 -> ToastUtils.showToast(this, R.string.save_input)
                }
            }
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }
}
