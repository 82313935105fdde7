/*
 * Fronts two session sources. The forum login lives in ZdExtensionDelegate: initialize and
 * saveUser both end by reloading it, and sessionToken, provider.channel and currentUid read its
 * fields. The account token comes from TokenManager through config and is a separate value from
 * the forum token.
 */
package app

import account.ZdExtensionDelegate
import android.content.Context
import app.util2.PrefsUtils
import net.evnotec.tools.network.bean.zd.LoginResult
import resources.TokenManager

/**
 * 应用会话：账号令牌（config）与争渡论坛的登录会话（saveUser 保存，currentUid/sessionToken 读取）。
 * HomeActivity 启动时调用 [initialize] 载入保存的会话。
 */
object AppInitializer {
    val instance: AppInitializer get() = this

    object Config {
        /** 当前账号的令牌，未登录时为 null 或空。 */
        fun token(): String? = TokenManager.instance?.token
    }

    object Provider {
        /** 争渡请求带的会话令牌。 */
        fun channel(): String? = ZdExtensionDelegate.token
    }

    val config = Config
    val provider = Provider

    val sessionToken: String? get() = ZdExtensionDelegate.token

    fun initialize(context: Context) {
        ZdExtensionDelegate.init(context)
    }

    /** 保存争渡登录结果为当前会话。 */
    fun saveUser(context: Context, user: LoginResult?) {
        // A null login result leaves the stored session as it was.
        if (user == null) return
        PrefsUtils.getDefaultPrefs(context).edit()
            .putString(ZdExtensionDelegate.KEY_UID, user.uid)
            .putString(ZdExtensionDelegate.KEY_AUTH, user.auth)
            .putString(ZdExtensionDelegate.KEY_ZDCK, user.zdck)
            .putString(ZdExtensionDelegate.KEY_USERNAME, user.username)
            .apply()
        // Reload so that uid and token match what was just saved.
        ZdExtensionDelegate.init(context)
    }

    fun currentUid(): Int = ZdExtensionDelegate.uid

    fun getCurrentUserId(): Int = currentUid()
}
