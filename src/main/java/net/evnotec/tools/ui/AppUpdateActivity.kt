/*
 * Downloads an update package from a URL carried in the launching intent's data and shows its
 * progress in a modal dialog. createIntent packs the URL; onCreate reads it back, builds a
 * DownloadManager around the injected repository, registers a DownloadCallback that drives the
 * dialog and ends the activity, then enqueues the download.
 */
package net.evnotec.tools.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.evnotec.tools.network.repository.DownloadRepository
import resources.DownloadManager

@Suppress("DEPRECATION")
@AndroidEntryPoint
class AppUpdateActivity : Hilt_AppUpdateActivity() {
    /**
     * Hilt fills this during super.onCreate, so it must only be read after that call.
     */
    @Inject lateinit var repository: DownloadRepository

    companion object {
        fun createIntent(context: Context, downloadUrl: String): Intent {
            return Intent(context, AppUpdateActivity::class.java).apply {
                data = Uri.parse(downloadUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("AppUpdateActivity", "AppUpdateActivity onCreate")


        // 从 Intent 获取下载 URL
        val downloadUrl = intent.data?.toString()
        Log.d("AppUpdateActivity", "下载URL: $downloadUrl")
        // A launch without data, or with an empty URL, closes the activity before any dialog or
        // download is created.
        if (downloadUrl.isNullOrEmpty()) {
            Log.e("AppUpdateActivity", "下载URL为空，退出")
            finish()
            return
        }

        // 初始化下载管理器
        val downloadManager = DownloadManager(applicationContext,repository)

        // 显示传统进度对话框
        val progressDialog = ProgressDialog(this).apply {
            setTitle("正在下载更新")
            setMessage("请稍候...")
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // With max at 100, the percent values the callback receives can be set as progress
            // directly.
            max = 100
            progress = 0
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
        Log.d("AppUpdateActivity", "进度对话框已显示")

        // 添加下载监听器
        downloadManager.addListener(DownloadCallback(progressDialog, this))

        // 启动下载
        downloadManager.enqueue(
            tag = "sample_app",
            fileName = "sample_app.apk",
            url = downloadUrl
        )
        Log.d("AppUpdateActivity", "下载任务已加入队列")
    }
}
