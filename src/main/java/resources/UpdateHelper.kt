/*
 * Fetches the latest app version from UpdateRepository, decides whether to prompt the user, and
 * shows a dialog that either marks the version as ignored or opens AppUpdateActivity.
 * checkForUpdate throttles non-forced checks and launches a coroutine on the main dispatcher. It
 * lets the caller's callback consume the result, and otherwise hands it to processVersion, which
 * may call showUpdateDialog. State shared across calls lives in the default SharedPreferences: the
 * last check time, written by processVersion and read by checkForUpdate, and the ignored version
 * code, written by the dialog's cancel button and read by processVersion.
 */
package resources

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import com.tencent.mars.xlog.Log

import dagger.hilt.android.EntryPointAccessors

import app.di.RepositoryEntryPoint
import app.util2.PrefsUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull

import ui.MessageDialog

import net.evnotec.tools.network.repository.UpdateRepository
import net.evnotec.tools.ui.AppUpdateActivity
import net.evnotec.tools.vo.AppVer

/**
 * 应用更新检查工具类
 * 负责从服务器获取最新版本信息，并与当前版本进行比较
 * 如果有新版本则提示用户更新
 */
class UpdateHelper(private val context: Context) {
    /**
     * Main.immediate keeps processVersion and the dialog on the main thread, and SupervisorJob
     * stops one failed launch from cancelling later launches in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val prefs: SharedPreferences = PrefsUtils.getDefaultPrefs(context)

    companion object {
        // 上次检查更新时间的键值
        const val PREF_LAST_CHECK_UPDATE_MILLIS = "pref_last_check_update_millis"

        // 忽略更新版本号的键值
        const val PREF_IGNORE_UPDATE_VERSION_CODE = "pref_ignore_update_version_code"
    }

    /**
     * 处理从服务器获取到的版本信息
     * 比较本地版本与服务器版本，决定是否显示更新提示
     */
    fun processVersion(ver: AppVer) {
        // 记录本次检查时间
        prefs.edit().putLong(PREF_LAST_CHECK_UPDATE_MILLIS, System.currentTimeMillis()).apply()
        
        // 当前应用版本号
        @Suppress("DEPRECATION")
        val local = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        // Defaults to 0 when nothing was ignored, so the ignore branch cannot match any positive
        // server code.
        val ignore = prefs.getInt(PREF_IGNORE_UPDATE_VERSION_CODE, 0)
        Log.d("UpdateHelper", "当前版本：$local，服务器版本：${ver.verCode}")
        
        // The up-to-date test runs before the ignore test. Example: with local 10 and ignored 12,
        // server 12 is skipped, while server 13 shows the dialog because the ignore test uses >=.
        if (ver.verCode <= local) {
            // 当前版本号大于等于服务器版本号，说明已是最新版本
            Log.i("UpdateHelper", "当前已是最新版本，无需更新")
        } else if (ignore >= ver.verCode) {
            // 用户已选择忽略此版本更新
            Log.i("UpdateHelper", "用户已忽略此版本更新：${ver.verCode}")
        } else {
            // 有新版本且用户没有忽略，显示更新提示对话框
            Log.i("UpdateHelper", "发现新版本：${ver.verName}，显示更新对话框")
            showUpdateDialog(ver)
        }
    }

    /**
     * 从服务器获取版本信息并检查是否需要更新
     * 
     * @param force 是否强制检查，不考虑时间间隔
     * @param callback 收到版本信息时调用，返回true则不再处理该版本
     */
    fun checkForUpdate(force: Boolean = true, callback: (AppVer) -> Boolean = { false }) {
        Log.i("UpdateHelper", "开始检查更新，强制检查：$force")
        
        // 如果不是强制检查，且距离上次检查不到24小时，则跳过本次检查
        if (!force) {
            // With no stored time the default of 0 makes the elapsed time huge, so the first
            // non-forced check always proceeds.
            val lastCheckTime = prefs.getLong(PREF_LAST_CHECK_UPDATE_MILLIS, 0)
            // The window is 24*60*60*1000 = 86,400,000 ms. The time is only written in
            // processVersion, so a failed fetch, or one whose callback returns true, does not
            // restart this window.
            if (System.currentTimeMillis() - lastCheckTime < 24 * 60 * 60 * 1000) {
                Log.d("UpdateHelper", "距离上次检查不足24小时，跳过本次检查")
                return
            }
        }
        
        scope.launch {
            Log.d("UpdateHelper", "正在从服务器获取最新版本信息...")
            // firstOrNull takes at most one emission. An empty flow yields null and logs a
            // failure, while a result with null data logs the empty-version warning.
            obtainRepository().getLatestAppVer().firstOrNull()?.let { result ->
                result.data?.let {
                    Log.i("UpdateHelper", "获取到版本信息：${it.verName}(${it.verCode})")
                    // Returning true lets the caller handle the version itself and skips both the
                    // prompt and the timestamp.
                    val skipProcess = callback.invoke(it)
                    if (!skipProcess) {
                        processVersion(it)
                    }
                } ?: Log.w("UpdateHelper", "服务器返回的版本信息为空")
            } ?: Log.e("UpdateHelper", "获取版本信息失败")
        }
    }

    /**
     * 获取更新仓库实例
     * 通过Hilt依赖注入获取
     */
    private fun obtainRepository(): UpdateRepository = EntryPointAccessors.fromApplication(
        context, RepositoryEntryPoint::class.java
    ).getUpdateRepository()

    /**
     * 显示更新对话框，包含更新日志和下载选项
     */
    fun showUpdateDialog(app: AppVer) {
        // 构建更新提示信息，包含版本号和更新日志
        val message = "版本：${app.verName}\n更新日志：\n${app.updateLog}"
        MessageDialog(context).setTitleWithIcon("新版本更新啦")
            .setLinkMessage(message)
            // 设置取消按钮，用于忽略当前版本
            .setPrimaryButtonRes(android.R.string.cancel) { dialog, _ ->
                Log.d("UpdateHelper", "用户取消更新，忽略版本：${app.verCode}")
                // Storing this code makes processVersion skip this and any lower server version
                // until a higher code appears.
                prefs.edit().putInt(PREF_IGNORE_UPDATE_VERSION_CODE, app.verCode).apply()
                dialog.dismiss()
            }
            // 设置更新按钮，点击后跳转到更新页面
            .setMessageResWithClick(R.string.update) { dialog, _ ->
                Log.i("UpdateHelper", "用户确认更新，开始下载：${app.downUrl}")
                dialog.dismiss()
                // 创建应用更新页面的Intent，传入下载地址
                val intent = AppUpdateActivity.createIntent(context, app.downUrl ?: "")
                // 如果不是从Activity上下文启动，添加NEW_TASK标志
                if (context !is Activity) {
                    // Starting an activity from a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }.show()
    }
}
