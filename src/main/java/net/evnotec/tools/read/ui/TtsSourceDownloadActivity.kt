/*
 * Asks the user to confirm, then downloads every name in InnerTextToSpeech.SOURCE_ARRAY, one after
 * another, into the speech source directory. Cancelling closes the screen at once. Downloads run
 * on an IO thread with blocking calls, and progress and dismissal go back to the UI thread through
 * runOnUiThread. The screen finishes when the loop ends or an IOException stops it.
 */
package net.evnotec.tools.read.ui

import android.os.Bundle
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.R
import net.evnotec.tools.network.OSSApi
import net.evnotec.tools.tts.InnerTextToSpeech
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog

/**
 * 文字转语音资源下载
 */
class TtsSourceDownloadActivity : DefaultStatusActivity() {

    private val loadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTipDialog()
    }

    private fun showTipDialog() {
        AppleThemeDialog(context = this).setDialogTitle(R.string.title_dialog_download_tts_source)
            .setMessage1(R.string.message_dialog_download_tts_source)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                downloadSource()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .show()
    }

    private fun downloadSource() {
        val downloadAPI = OSSApi.create()
        loadingDialog.create(this).setLoadingText("正在下载").show()
        val soundDir = InnerTextToSpeech.getSourceDir(this)
        // An IOException ends the whole loop, so later sources are not attempted; the 8 KB buffer
        // is shared by every file.
        IOExecutor.runOnIOThread {
            var index = 0
            val buffer = ByteArray(8 * 1024)
            val count = InnerTextToSpeech.SOURCE_ARRAY.size
            try {
                while (index < count) {
                    val sourceName = InnerTextToSpeech.SOURCE_ARRAY[index]
                    // execute is synchronous, which is why this runs off the UI thread.
                    val body = downloadAPI.downloadTTSSource(sourceName).execute().body()
                    val size: Long = body?.contentLength() ?: 0
                    // Sources without a body are skipped
                    body?.byteStream()?.use { input ->
                        val output = FileOutputStream(File(soundDir, sourceName))
                        output.use { os ->
                            var read: Int
                            var progress = 0
                            while (true) {
                                read = input.read(buffer)
                                // read returns -1 at end of stream, and a 0 also ends this file's
                                // copy; progress restarts at 0 for each file.
                                if (read <= 0) {
                                    break
                                }
                                os.write(buffer, 0, read)
                                progress += read
                                updateProgress(index, progress, size)
                            }
                        }
                    }
                    index++
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs after the last file or a failed download, even if some were skipped, and closes the screen.
            runOnUiThread {
                loadingDialog.dismissDialog()
                finish()
            }
        }
    }

    private fun updateProgress(index: Int, progress: Int, size: Long) = runOnUiThread {
        // size is Long, so this divides as Long and each finished index adds 25; for example,
        // index 1 with 4096 of 8192 bytes gives 4096 * 25 / 8192 = 12, plus 25 makes 37.
        val percent = progress * 25 / size + index * 25
        loadingDialog.setLoadingText("正在下载：[${percent}%]")
    }
}
