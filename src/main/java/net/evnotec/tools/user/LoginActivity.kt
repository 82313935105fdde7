/*
 * Phone-and-password login screen that can also log in with an authorization code delivered by
 * broadcast. Input goes through LoginViewModel: a token saves it via TokenManager and closes the
 * screen, and an error dismisses the loading dialog and shows a toast. Tapping loginBy calls
 * loginApi and, if that returns true, registers a non-exported receiver for the login action.
 * sendSoundBackLoginCode broadcasts a code to this package, the receiver hands it to loginBy, and
 * the view model resolves it to a token. onDestroy removes the text watchers and the receiver.
 */
package net.evnotec.tools.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import java.util.regex.Pattern
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.SoundBackLoginApi
import net.evnotec.tools.TokenManager
import net.evnotec.tools.databinding.ActivityLoginBinding
import net.evnotec.tools.openUrl
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog

/**
 *  登录页：手机号码+密码登录，或通过 SoundBack 获取授权码登录 {@link #loginBy(String code)}
 */
class LoginActivity : DisplayHomeAsUpActivity() {

    /**
     * One dialog instance is reused: each login call shows it, and whichever observer fires
     * dismisses it.
     */
    private val loadingDialog = LoadingDialog()
    val loginApi by lazy { SoundBackLoginApi(this) }
    private var codeReceiver: SoundBackLoginReceiver? = null
    /**
     * Shared by both input fields; it reads binding, which onCreate sets before attaching the
     * watcher.
     */
    private val textChangedListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Enabled only with a valid phone and a password of at least 6 characters, e.g.
            // "13800138000" with "abc123" enables it, while the same phone with "abc12" does not.
            binding.buttonLogin.isEnabled =
                isValidMobilePhone(binding.editPhone.editableText) && binding.editPassword.editableText.length >= 6
        }
    }

    private lateinit var model: LoginViewModel
    private lateinit var binding: ActivityLoginBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)


        model = ViewModelProvider(this).get(LoginViewModel::class.java)
        // The token is saved before finish, so it is stored by the time the previous screen
        // resumes.
        model.token.observe(this) {
            loadingDialog.dismissDialog()
            //获取到token，保存
            TokenManager.getInstance().save(it)
            finish()
        }
        model.error.observe(this) {
            loadingDialog.dismissDialog()
            ToastUtils.showShortToast(applicationContext, it)
        }
        binding.buttonRegister.setOnClickListener { alterRegisterDialog() }
        binding.buttonForgetPassword.setOnClickListener { alterForgetPassword() }
        binding.buttonLogin.setOnClickListener { login() }
        binding.loginBy.setOnClickListener {
            if (loginApi.doLogin()) {
                // A receiver from an earlier tap is unregistered first, so repeated taps keep a
                // single registered receiver for onDestroy to remove.
                codeReceiver?.let { unregisterReceiver(it) }
                val receiver = SoundBackLoginReceiver()
                codeReceiver = receiver
                val filter = IntentFilter("net.evnotec.tools.action_LOGIN_TOKEN")
                // Not exported, so only broadcasts from inside the app reach it;
                // sendSoundBackLoginCode uses the same action string and extra key.
                ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }
        // Starts disabled because the watcher only runs once text changes.
        binding.buttonLogin.isEnabled = false
        binding.editPhone.addTextChangedListener(textChangedListener)
        binding.editPassword.addTextChangedListener(textChangedListener)
    }

    fun alterRegisterDialog() {
        AppleThemeDialog(this)
            .setDialogTitle(R.string.dialog_message_register)
            .setPositiveButton(R.string.button_install_soundback) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                openUrl(this, "https://download.example/v2/download/apk?packageName=com.android.tback&isV8a=false")
            }
            .setNegativeButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    fun alterForgetPassword() {
        AppleThemeDialog(this)
            .setDialogTitle(R.string.dialog_message_forget_password)
            .setPositiveButton(R.string.button_install_soundback) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                openUrl(this, "https://download.example/v2/download/apk?packageName=com.android.tback&isV8a=false")
            }
            .setNegativeButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }


    /**
     * Inputs are sent as typed; their validity was checked only through the button's enabled
     * state.
     */
    fun login() {
        loadingDialog.create(this).show()
        model.login(binding.editPhone.editableText.toString(), binding.editPassword.editableText.toString())
    }

    /**
     * 通过 SoundBack 返回的授权码登录
     */
    fun loginBy(code: String) {
        loadingDialog.create(this).show()

        model.loginBy(code)
    }


    override fun onDestroy() {
        super.onDestroy()
        binding.editPhone.removeTextChangedListener(textChangedListener)
        binding.editPassword.removeTextChangedListener(textChangedListener)
        // The receiver is an inner class holding this activity, so it is unregistered here to keep
        // it from outliving the activity.
        codeReceiver?.let {
            unregisterReceiver(it)
            codeReceiver = null
        }
    }


    inner class SoundBackLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing result extra is ignored, so no loading dialog appears.
            if (null == intent) {
                return
            }
            // 获取授权码
            intent.getStringExtra("net.evnotec.intent.extra.RESULT")?.let { loginBy(it) }
        }
    }

    companion object {

        fun isValidMobilePhone(number: CharSequence?): Boolean {
            // Null gives false. matches() needs the whole text to be a 1 followed by exactly ten
            // digits, so "13800138000" passes, while "1380013800" (ten digits) or "23800138000"
            // fail.
            return number?.let { Pattern.compile("1[0-9]{10}?").matcher(it).matches() } == true
        }

        fun startLoginActivity(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        fun sendSoundBackLoginCode(context: Context, code: String) {
            val intent = Intent("net.evnotec.tools.action_LOGIN_TOKEN")
            // Restricting the broadcast to this package keeps the code inside the app, matching
            // the receiver's non-exported registration.
            intent.setPackage(context.packageName)
            intent.putExtra("net.evnotec.intent.extra.RESULT", code)
            context.sendBroadcast(intent)
        }

    }


}
