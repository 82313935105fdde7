/*
 * Receives a URI through its launch or new intent and copies the content into a private folder on
 * an IO coroutine. It then hands the copy to the system package installer. On entry the folder is
 * emptied of earlier copies. A path that doesn't look like an APK gets a dialog offering to open
 * the URI another way. A copy failure, a missing installer or an install error finishes the
 * activity.
 */
package net.evnotec.tools.misc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.AccessibilityHelper
import utils.MediaPathUtils
import java.io.File
import java.io.FileOutputStream

@Suppress("unused")
class AppInstallActivity : AppCompatActivity() {

    companion object {
        /**
         * 8192 bytes per read during the copy.
         */
        private const val BUFFER_SIZE = 8 * 1024
    }

    /**
     * Lazy because getExternalFilesDir needs the activity's context, which doesn't exist while
     * fields are first set up.
     */
    private val apkDir by lazy {
        File(getExternalFilesDir(null), "apks")
    }

    private fun clearApkDir() {
        apkDir.listFiles()?.forEach {
            try {
                // A file that can't be deleted is skipped so the rest are still cleared.
                it.delete()
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * The OK button reopens the same URI with a generic binary type, letting the user pick another
     * app; the activity stays open.
     */
    fun showNotApkDialog(uri: Uri) {
        AlertDialog.Builder(this)
                .setTitle("类型错误")
                .setMessage("当前不是APK文件，请使用其他方式打开！")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "application/octet-stream")
                    startActivity(intent)
                }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!apkDir.exists()) {
            apkDir.mkdirs()
        }
        // The folder is created before clearing, and clearing happens only on creation, not in
        // onNewIntent.
        clearApkDir()
        intent.data?.let {
            installFromUri(it)
        }
    }

    /**
     * Handles a URI sent while the activity already exists.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.data?.let {
            installFromUri(it)
        }
    }

    fun installFromUri(uri: Uri) {
        val path = MediaPathUtils.getPath(uri, this)
        // matches() needs the whole path to fit, and because of the ".*" any path with ".apk"
        // after at least one character passes, e.g. "/x/app.APK.1" passes, "/x/app.zip" fails.
        if (!Regex(".+\\.apk.*(\\..1)*(\\.bin)?", RegexOption.IGNORE_CASE).matches(path)) {
            showNotApkDialog(uri)
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // The timestamp name keeps each copy distinct.
            val outFile = File(apkDir, "${System.currentTimeMillis()}.apk")
            try {
                // If openInputStream returns null, no output file is created, so the exists check
                // below skips installing.
                contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(outFile).use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (true) {
                            val bytesRead = input.read(buffer, 0, BUFFER_SIZE)
                            // read returns -1 at end of stream, which ends the loop.
                            if (bytesRead <= 0) break
                            output.write(buffer, 0, bytesRead)
                        }
                        output.flush()
                    }
                }
            } catch (e: Exception) {
                // The partial copy is removed and the coroutine returns, so no install is tried on
                // a broken file.
                e.printStackTrace()
                outFile.delete()
                runOnUiThread {
                    finish()
                }
                return@launch
            }
            if (outFile.exists()) {
                runOnUiThread {
                    installApk(outFile.absolutePath)
                }
            }
        }
    }

    private fun installApk(filePath: String) {
        val file = File(filePath)
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            if (AccessibilityHelper.isAtLeastNougat()) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val contentUri = FileProvider.getUriForFile(this, "${packageName}.providers.FileProvider", file)
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The install intent is started only when some activity can handle it; either way this
            // activity finishes.
            val list = packageManager.queryIntentActivities(intent, 0)
            if (list.size > 0) {
                startActivity(intent)
            }
            finish()
        } catch (e: Throwable) {
            e.printStackTrace()
            finish()
        }
    }
}
