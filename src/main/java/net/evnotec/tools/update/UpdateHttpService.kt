/*
 * Supplies the update library with network access. asyncPost ignores its url and params, checks
 * the version through the tools API and hands back the result as a JSON string. download fetches
 * the APK on the io scheduler, saves it through FileCallback and delivers the file on the main
 * thread. The download's Disposable is kept so that cancelDownload can stop it, and asyncGet does
 * nothing.
 */
package net.evnotec.tools.update

import com.google.gson.Gson
import com.xuexiang.xupdate.entity.CheckVersionResult
import com.xuexiang.xupdate.proxy.IUpdateHttpService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.HttpResult
import net.evnotec.tools.network.UpdateApi
import net.evnotec.tools.network.repository.subscribeServerResponse
import net.evnotec.tools.vo.AppVer

/**
 * 版本更新服务类
 */
class UpdateHttpService : IUpdateHttpService {

    /**
     * Set by download. cancelDownload checks isInitialized because it may be called before any
     * download has started.
     */
    private lateinit var disposable: Disposable

    private val api = ServiceLocator.getInstance().getToolsApi()
    override fun asyncGet(
        url: String,
        params: MutableMap<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) {
    }

    override fun asyncPost(
        url: String,
        params: MutableMap<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) = api.checkVersion().subscribeServerResponse({
        callBack.onSuccess(transformAppVer2CheckVersionResult(it))
    }, {
        callBack.onError(RuntimeException(it))
    })

    override fun download(
        url: String,
        path: String,
        fileName: String,
        callback: IUpdateHttpService.DownloadCallback
    ) {
        // Progress is reported as a fraction, so 1024 of 4096 bytes gives 0.25.
        UpdateApi.create(DownloadInterceptor { progress, total ->
            callback.onProgress(progress / total, total)
        }).downloadApk(url).map { FileCallback(path, fileName).parseNetworkResponse(it).path }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .apply { disposable = subscribeWith(FileObserver(callback)) }
    }

    override fun cancelDownload(url: String) {
        if (::disposable.isInitialized) {
            disposable.dispose()
        }
    }

    /**
     * Returns an empty string for a null version. Otherwise it wraps the fields in an HttpResult
     * with code 0 and serializes that with Gson.
     */
    fun transformAppVer2CheckVersionResult(ver: AppVer?): String {
        ver ?: return ""
        val result = CheckVersionResult().apply {
            versionCode = ver.verCode
            versionName = ver.verName
            // This is integer division, so a size of 5000 gives 4.
            apkSize = ver.size / 1024
            uploadTime = ver.updateTime
            apkMd5 = ver.apkMd5
            downloadUrl = ver.downUrl
            modifyContent = ver.updateLog
            requireUpgrade = ver.updateStatus
        }
        return Gson().toJson(HttpResult<CheckVersionResult>().apply {
            this.code = 0
            data = result
        })
    }
}
