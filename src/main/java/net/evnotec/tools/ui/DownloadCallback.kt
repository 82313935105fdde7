/*
 * Listener that ties one DownloadManager download to the update screen. Progress goes into the
 * dialog. Completion and failure both dismiss the dialog and close the activity; completion first
 * hands the file to the package installer.
 */
package net.evnotec.tools.ui

import android.app.ProgressDialog
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import com.tencent.mars.xlog.Log
import java.io.File
import resources.DownloadManager

class DownloadCallback(
    private val dialog: ProgressDialog,
    private val activity: AppUpdateActivity
) : DownloadManager.DownloadListener {

    override fun onComplete(tag: String, path: String) {
        Log.i("AppUpdateActivity", "下载完成: $tag, 文件路径: $path")
        dialog.dismiss()
        val file = File(path)
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // that provider's configured paths, or this call throws.
        val apkUri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.providers.FileProvider",
            file
        )
        Log.d("AppUpdateActivity", "APK Content URI: $apkUri")

        // 触发安装
        val installIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            // The read grant lets the app that handles the install intent open this content URI
            // without file access of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(installIntent)
        activity.finish()
    }
    override fun onProgress(tag: String, percent: Int) {
        Log.v("AppUpdateActivity", "下载进度: $tag -> $percent%")
        dialog.progress = percent
        dialog.setMessage("下载中：$percent%")
    }

    override fun onStart(tag: String) {
        Log.i("AppUpdateActivity", "下载开始: $tag")

    }

    override fun onError(tag: String, msg: String) {
        Log.e("AppUpdateActivity", "下载失败: $tag, 错误: $msg")
        dialog.dismiss()
        Toast.makeText(activity, "下载失败：$msg", Toast.LENGTH_LONG).show()
        activity.finish()
    }
}
