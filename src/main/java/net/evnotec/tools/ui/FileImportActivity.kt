/*
 * Entry point for opening an external file. It takes the URI from the intent, works out a file
 * name and forwards the file to the app's installer, music player or book shelf screen, in that
 * order of precedence. If the first name matches nothing, a second name read through an accept-all
 * filter is tried. If that also fails, a dialog offers to close or to pass the file to the system
 * chooser with a MIME type guessed from the extension. Every path that hands the file on also
 * finishes this activity.
 */
package net.evnotec.tools.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import books.BookUtils
import net.evnotec.tools.misc.AppInstallActivity
import net.evnotec.tools.music.ui.MusicActivity
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.ui.BookShelfActivity
import resources.ResourceIds3
import app.util2.ToastUtils
import ui.MessageDialog
import utils.MediaPathUtils

/**
 * 文件导入活动，负责检测文件类型并按优先级分发给支持的应用
 */
@StabilityInferred(parameters = 1)
class FileImportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() returns Unit, so a launch without data closes the activity and leaves onCreate
        // here.
        val uri = intent.data ?: return finish()

        // 获取文件名，优先尝试无过滤方式
        val fileName = MediaPathUtils.getFileName(uri, this)
        if (handleFileType(fileName, uri)) return

        // 再用始终接受的过滤器获取文件名
        val filteredName = MediaPathUtils.getFileNameFiltered(uri, this) { true }
        // The filtered name is also the one shown in the dialog and used to pick the MIME type.
        if (handleFileType(filteredName, uri)) return
        // 未识别文件类型，提示用户选择打开方式
        showOpenFileDialog(uri, filteredName)
    }

    fun handleFileType(fileName: String, uri: Uri): Boolean {
        // 优先级顺序判断：
        return when {
            // 1. APK 安装包
            fileName.matches(Regex(".+\\.apk(.*\\.1)?", RegexOption.IGNORE_CASE)) -> {
                startActivity(
                    Intent(this, AppInstallActivity::class.java).apply {
                        data = uri
                    }
                )
                finish()
                true
            }

            // 2. 音频文件
            isAudioFile(fileName) -> {
                startActivity(
                    Intent(this, MusicActivity::class.java).apply {
                        action = Intent.ACTION_VIEW
                        data = uri
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                )
                finish()
                true
            }

            // 3. 图书文件
            BookUtils.isBookFile(
                Book().apply {
                    originName = fileName
                    type = 264
                }
            ) -> {
                startActivity(
                    Intent(this, BookShelfActivity::class.java).apply {
                        data = uri
                    }
                )
                finish()
                true
            }

            else -> false
        }
    }

    /**
     * 判断是否为音频文件
     */
    fun isAudioFile(fileName: String) = fileName.lowercase().let {
        val audioExtensions = listOf(
            ".mp3", ".wav", ".flac", ".aac", ".ogg", ".m4a",
            ".wma", ".opus", ".aiff", ".alac", ".mid", ".midi"
        )
        audioExtensions.any { ext -> it.endsWith(ext) }
    }

    /**
     * 根据文件类型调用系统文件打开器
     */
    fun openWithChooser(uri: Uri, fileName: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, getMimeType(fileName))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, getString(ResourceIds3.alios_select_apps)))
        } catch (e: Exception) {
            ToastUtils.show(this, getString(ResourceIds3.using_system_app_no_enable))
        } finally {
            // Runs whether the chooser started or the toast was shown, so this activity never
            // stays open after the attempt.
            finish()
        }
    }

    /**
     * 获取文件类型MIME
     */
    fun getMimeType(fileName: String): String {
        return when {
            fileName.endsWith(".txt", true) -> "text/plain"
            fileName.endsWith(".pdf", true) -> "application/pdf"
            fileName.endsWith(".doc", true) ||
                    fileName.endsWith(".docx", true) -> "application/msword"

            fileName.endsWith(".xls", true) ||
                    fileName.endsWith(".xlsx", true) -> "application/vnd.ms-excel"

            fileName.endsWith(".ppt", true) ||
                    fileName.endsWith(".pptx", true) -> "application/vnd.ms-powerpoint"

            fileName.endsWith(".zip", true) -> "application/zip"
            fileName.endsWith(".rar", true) -> "application/x-rar-compressed"
            fileName.endsWith(".jpg", true) ||
                    fileName.endsWith(".jpeg", true) -> "image/jpeg"

            fileName.endsWith(".png", true) -> "image/png"
            fileName.endsWith(".gif", true) -> "image/gif"
            fileName.endsWith(".mp3", true) -> "audio/mpeg"
            fileName.endsWith(".mp4", true) -> "video/mp4"
            else -> "*/*"
        }
    }

    /**
     * The primary button only closes the activity; the clickable message hands the file to
     * openWithChooser, which closes the activity afterwards.
     */
    fun showOpenFileDialog(uri: Uri, fileName: String) {
        MessageDialog(this)
            .setTitleWithIcon(getString(ResourceIds3.last_musics_file))
            .setLinkMessage(getString(ResourceIds3.open_last_selected_file, fileName))
            .setPrimaryButton(getString(ResourceIds3.closes)) { _, _ ->
                finish()
            }
            .setMessageWithClick(getString(ResourceIds3.open_with_other_app)) { _, _ ->
                openWithChooser(uri, fileName)
            }.show()
    }
}
