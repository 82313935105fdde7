package net.evnotec.tools

import android.provider.Settings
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
        instance = this
        injectAsAppCtx()
        ActivityUtils.register(this)
        ServiceLocator.getInstance().initLocalService(this)
        TokenManager.init(this)
        ResourcesTokenManager.init(this)
        SdkInitializer.loadPrivacyState(this)
    }

    /** Starts the SDKs that wait for the user's consent; HomeActivity calls it once consent is given. */
    fun h() {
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
