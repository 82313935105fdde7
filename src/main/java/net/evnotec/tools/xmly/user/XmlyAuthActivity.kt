/*
 * Runs a single-sign-on authorization and stores the resulting token. onCreate builds an
 * XmlySsoHandler from the CommonRequest app key and pack id, and the button starts authorize with
 * authListener. The SDK result comes back through onActivityResult and is forwarded to the
 * handler, which calls the listener. onComplete hands the bundle to parseAccessToken, which saves
 * a valid token and then finishes with RESULT_OK. The shared success flag is also read by
 * onDestroy to pick the result code.
 */
package net.evnotec.tools.xmly.user

import android.content.Intent
import android.os.Bundle
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityXmlyAuthBinding
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.SimpleListItemAdapter
import net.evnotec.tools.view.alertMessage

class XmlyAuthActivity : DisplayHomeAsUpActivity() {
    val binding: ActivityXmlyAuthBinding by lazy {
        ActivityXmlyAuthBinding.inflate(layoutInflater)
    }
    private lateinit var ssoHandler: XmlySsoHandler
    /**
     * Set to true only by parseAccessToken when the token is valid, and never reset, so once true
     * it stays true.
     */
    private var success = false
    /**
     * Exceptions and cancellation only show a toast and keep the screen open, so the user can
     * press the button again.
     */
    private val authListener = object : IXmlyAuthListener {
        override fun onComplete(bundle: Bundle?) {
            parseAccessToken(bundle)
        }

        override fun onXmlyException(xmlyException: XmlyException?) {
            xmlyException?.printStackTrace()
            ToastUtils.showShortToast(applicationContext, "授权异常")
        }

        override fun onCancel() {
            ToastUtils.showShortToast(applicationContext, "授权取消")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initContent()
        // A failure here leaves ssoHandler uninitialized, so it is reported and the screen closes.
        try {
            //init handler
            val instance = CommonRequest.getInstanse().run { XmlyAuthInfo(this@XmlyAuthActivity, appKey,packId, "https://redirect.example/tool/xmly/access_token", appKey) }
            // The handler keeps this activity and the auth info, and must exist before the button
            // or onActivityResult use it.
            ssoHandler = XmlySsoHandler(this, instance)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShortToast(applicationContext, "授权初始化失败")
            finish()
            return
        }
        binding.buttonAuth.setOnClickListener {
            ssoHandler.authorize(authListener)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets the handler match the returned intent to the pending authorize call and
        // report it to authListener.
        ssoHandler.authorizeCallBack(requestCode, resultCode, data)
    }

    fun initContent() {
        val demoList = resources.getStringArray(R.array.xmly_auth_entries)
        binding.contentList.adapter = SimpleListItemAdapter(demoList) {

        }
    }

    fun parseAccessToken(bundle: Bundle?) {
        // A null bundle, a failed parse or an expired session leaves success false and leads to
        // the alert below.
        val token = XmlyAuth2AccessToken.parseAccessToken(bundle)
        if (token != null && token.isSessionValid()) {
            val accessTokenManager = AccessTokenManager.getInstanse()
            accessTokenManager.setAccessTokenAndUid(
                token.token, token.refreshToken,
                token.expiresAt, token.uid
            )
            // Also persisted so the refresh token and uid outlast this process; XmlyUserActivity
            // checks for a refresh token to decide whether to log in again.
            XmlyUserManager.saveRefreshTokenAndUid(applicationContext, token.refreshToken, token.uid)
            success = true
        }
        // The toast, alert and finish are posted to the main thread, whichever thread delivered
        // onComplete.
        runOnUiThread {
            if (success) {
                ToastUtils.showShortToast(applicationContext, "授权成功")
                XmlyUserManager.setTokenStateChanged(applicationContext)
                // XmlyUserActivity waits for RESULT_OK on request 222 to load the user; any other
                // code closes it.
                setResult(RESULT_OK)
                finish()
            } else {
                alertMessage(this, "无效的访问令牌!")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Derives the result from success, so leaving without a valid token reports
        // RESULT_CANCELED.
        setResult(if (success) RESULT_OK else RESULT_CANCELED)
    }
}
