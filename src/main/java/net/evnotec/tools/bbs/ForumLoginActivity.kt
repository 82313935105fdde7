/*
 * Collects a username and password, asks the view model to log in, and on success stores the
 * returned user and closes with RESULT_OK. onCreate adapts a shared login layout by hiding unused
 * views, switching the first field to a username, and wiring the register text, back image and
 * login button. login validates the fields, shows a loading dialog, reads the first value of the
 * login flow inside lifecycleScope and hands it to handleZdResponse. The success payload is
 * accepted either as a JSON string parsed into Login or as a map whose "user" entry is copied into
 * a LoginResult.
 */
package net.evnotec.tools.bbs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.AppInitializer
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.showLoadingDialog
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentLoginBinding
import net.evnotec.tools.network.bean.zd.Login
import net.evnotec.tools.network.bean.zd.LoginResult
import ui.handleZdResponse
import net.evnotec.tools.utils.JsonUtils
import app.util2.ToastUtils

/**
 * 论坛登录 Activity
 */
@AndroidEntryPoint
class ForumLoginActivity : Hilt_ForumLoginActivity() {

    /**
     * Lazy, so inflation happens on first access in setContentView, and every later view lookup
     * reuses that one binding.
     */
    private val binding by lazy { FragmentLoginBinding.inflate(layoutInflater) }
    private val viewModel: ForumLoginViewModel by viewModels()

    /**
     * RESULT_CANCELED is set before the default handling finishes the activity, so the caller sees
     * a cancel; the back image also routes here.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * The username is checked before the password, and an empty field toasts and returns before
     * any dialog or request, so only one message appears at a time; isEmpty lets whitespace-only
     * input through.
     */
    private fun login() {
        val username = binding.secondEditText.editableText.toString()
        if (username.isEmpty()) {
            ToastUtils.showToast(this, R.string.second_field_empty)
            return
        }
        val password = binding.editText.editableText.toString()
        if (password.isEmpty()) {
            ToastUtils.showToast(this, R.string.password_empty)
            return
        }
        val loadingDialog = showLoadingDialog(this)
        lifecycleScope.launch {
            // firstOrNull suspends until the flow emits once or completes; a flow that completes
            // empty yields null, which is still passed to handleZdResponse.
            val result = viewModel.login(username, password).firstOrNull()
            loadingDialog.dismiss()
            this@ForumLoginActivity.handleZdResponse<Any>(result, showLoading = true, onSuccess = { data ->
                if (data is String) {
                    // 解析响应数据到 Login 对象
                    val user = JsonUtils.fromJson(data, Login::class.java)
                    // When parsing yields null, nothing is saved and the screen stays open.
                    user?.let {
                        // 使用 user 对象中的用户数据
                        AppInitializer.saveUser(applicationContext, it.user)
                        setResult(RESULT_OK)
                        finish()
                    }
                } else if (data is Map<*, *>) {
                    // 尝试从 Map 中获取用户数据
                    val userData = data["user"]
                    // Only a nested map under "user" is handled; any other shape saves nothing.
                    // Absent keys become null fields, e.g. a map without "zdck" saves a
                    // LoginResult whose zdck is null.
                    if (userData is Map<*, *>) {
                        // 将 Map 转换为 LoginResult
                        val loginResult = LoginResult().apply {
                            auth = userData["auth"]?.toString()
                            uid = userData["uid"]?.toString()
                            this.username = userData["username"]?.toString()
                            zdck = userData["zdck"]?.toString()
                        }
                        AppInitializer.saveUser(applicationContext, loginResult)
                        // The result is set before finish so the caller receives RESULT_OK.
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The shared layout's checkbox and action button are not used by this login form.
        binding.checkBox.visibility = View.GONE
        binding.actionButton.visibility = View.GONE
        binding.secondImageView.setImageResource(R.drawable.ic_social_person_e0)
        binding.secondEditText.inputType = InputType.TYPE_CLASS_TEXT
        binding.inputLayout.hint = getString(R.string.username)
        binding.textView.text = getString(R.string.register_by_zd)
        binding.textView.setOnClickListener {
            // 跳转到网页进行注册
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.zd.hk/user-login.htm"))
            startActivity(intent)
        }
        // The description plus focusable and clickable flags let accessibility services reach the
        // register text as an actionable item.
        binding.textView.contentDescription = getString(R.string.register_by_zd_tips)
        binding.textView.isFocusable = true
        binding.textView.isClickable = true
        binding.imageView.setOnClickListener {
            onBackPressed()
        }
        binding.button.setOnClickListener {
            login()
        }
    }
}
