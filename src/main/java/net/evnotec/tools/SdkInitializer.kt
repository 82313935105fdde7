/*
 * Keeps the privacy-consent and analytics flags in memory, mirrored in default SharedPreferences,
 * and starts Umeng analytics and the vivo speech SDK. loadPrivacyState copies both stored flags
 * into memory. initServices records consent as true and analytics as false, both in preferences
 * and in memory. It starts the two SDKs only when enableAnalytics is passed as true.
 */
package net.evnotec.tools

import android.content.Context
import android.os.Build
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.vivo.speechsdk.api.InitListener
import com.vivo.speechsdk.api.SpeechError
import com.vivo.speechsdk.api.SpeechSdk
import resources.ResourceIds3
import app.util2.PrefsUtils

/**
 * SDK 初始化器，记录隐私授权状态并初始化各 SDK。
 * - 友盟分析与语音 SDK：仅在 enableAnalytics 为 true 时初始化
 */
object SdkInitializer {

    private var privacyAccepted = false
    private var analyticsEnabled = false

    fun isPrivacyAccepted(): Boolean = privacyAccepted

    fun loadPrivacyState(context: Context) {
        val sp = PrefsUtils.getDefaultPrefs(context)
        privacyAccepted = sp.getBoolean(context.getString(ResourceIds3.key_privacy), false)
        analyticsEnabled = sp.getBoolean(context.getString(ResourceIds3.key_um), false)
    }

    fun initServices(context: Context, enableAnalytics: Boolean = false) {
        // Once consent is recorded, either loaded by loadPrivacyState or set by an earlier call,
        // this returns at once, so neither SDK is started from here.
        if (privacyAccepted) return
        PrefsUtils.getDefaultPrefs(context).edit()
            .putBoolean(context.getString(ResourceIds3.key_privacy), true)
            .putBoolean(context.getString(ResourceIds3.key_um), false)
            .apply()

        if (enableAnalytics) {
            initAnalytics(context)
            initSpeechSdk(context)
        }

        privacyAccepted = true
        analyticsEnabled = false
    }

    private fun initSpeechSdk(context: Context) {
        val params = SpeechSdk.SdkParams.Builder()
            .withVaid(ToolsApplication.getVaid())
            .withModel(Build.BRAND)
            .withSysVer(Build.VERSION.CODENAME)
            .withAppVer("3.3.1")
            .withProduct("sample_tools")
            .withAnVer(Build.VERSION.RELEASE)
            .withNetEnable(true)
            .withDebugEnable(false)
            .withLogValue(2)
            .withPkg(context.packageName)
            .build()
        SpeechSdk.init(context, params, SpeechInitListener())
    }

    fun initAnalytics(context: Context) {
        // Umeng init takes the app key from resources, the channel "SAMPLE", the phone device type
        // and an empty push secret.
        UMConfigure.init(context, context.getString(ResourceIds3.um_app_key), "SAMPLE", UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.submitPolicyGrantResult(context, true)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * Both callbacks are empty, so the result of speech SDK initialization is not reported
     * anywhere in this object.
     */
    private class SpeechInitListener : InitListener {
        override fun onSuccess() {}
        override fun onError(error: SpeechError) {}
    }
}
