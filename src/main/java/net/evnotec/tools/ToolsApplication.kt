/*
 * Sets up process-wide state in onCreate in a fixed order before any screen runs. It keeps a
 * static reference for getVaid and holds the push SDK back until initSdks is called.
 */
package net.evnotec.tools

import android.provider.Settings
import app.util2.XlogManager
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import com.igexin.sdk.PushManager
import net.evnotec.tools.utils.ActivityUtils
import resources.BaseApplication
import resources.TokenManager as ResourcesTokenManager
import splitties.init.injectAsAppCtx

/**
 * The application: Hilt's root component (BaseApplication) injects it, then the token stores and the
 * privacy state are loaded before any screen reads them.
 */
class ToolsApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so getVaid works for everything started below; calling getVaid before
        // onCreate throws, because instance is lateinit.
        instance = this
        injectAsAppCtx()
        ActivityUtils.register(this)
        ServiceLocator.getInstance().initLocalService(this)
        TokenManager.init(this)
        ResourcesTokenManager.init(this)
        SdkInitializer.loadPrivacyState(this)
        openXlog()
    }

    /** Opens the xlog file log and hands it to XlogManager, which keeps it on only if the log centre's switch is on. */
    private fun openXlog() {
        val xlog = Xlog()
        // Inside its own initializer, cacheDir still means the Context's cache directory; after
        // this line the name is the xlog subfolder path.
        val cacheDir = "${cacheDir.path}/xlog"
        val logDir = XlogManager.getLogDir(this).path
        Xlog.open(false, Log.LEVEL_INFO, Xlog.AppednerModeAsync, cacheDir, logDir, "tools", "")
        // From here, calls to com.tencent.mars.xlog.Log write through this Xlog.
        Log.setLogImp(xlog)
        // 10 * 24 * 3600L is ten days in seconds.
        XlogManager.configure(xlog, cacheDir, logDir, "tools", "", 10 * 24 * 3600L, false)
        XlogManager.applyFromPrefs(this)
    }

    /** Starts the SDKs that wait for the user's consent; HomeActivity calls it once consent is given. */
    fun initSdks() {
        PushManager.getInstance().initialize(this)
    }

    companion object {
        private lateinit var instance: ToolsApplication

        /** The device id handed to the speech SDK. */
        @JvmStatic
        fun getVaid(): String =
            Settings.Secure.getString(instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
