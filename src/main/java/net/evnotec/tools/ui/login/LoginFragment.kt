/*
 * Runs the phone-and-password login form. The login button stays disabled until the phone passes
 * isValidMobilePhone and the password has six or more characters. A tap sends both to
 * LoginViewModel behind a loading dialog, and success stores the token, reports RESULT_OK and
 * closes the host activity. Other controls close the activity, swap in LoginByFragment, or open
 * the agreement and privacy pages in WebActivity.
 */
package net.evnotec.tools.ui.login

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.showLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import extensions.handleFragmentHttpResult
import java.util.regex.Pattern
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.FragmentLoginBinding
import net.evnotec.tools.ui.WebActivity
import resources.StringIds
import resources.TokenManager
import resources.UserManager

/**
 * 手机号码+密码登录（the password login of user/LoginActivity, on the login screen's LoginViewModel）.
 */
@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {
    private var binding: FragmentLoginBinding? = null
    private val viewModel by viewModels<LoginViewModel>()

    /**
     * Shared by both fields, so any edit re-checks both. For example, "13800000000" with "abc12"
     * leaves the button off because the password has only five characters.
     */
    private val textChangedListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val binding = binding ?: return
            binding.button.isEnabled =
                isValidMobilePhone(binding.secondEditText.text) && (binding.editText.text?.length ?: 0) >= 6
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLoginBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        binding.imageView.setOnClickListener { requireActivity().finish() }
        // Off at the start because both fields begin empty; the watcher turns it on later.
        binding.button.isEnabled = false
        binding.editText.addTextChangedListener(textChangedListener)
        binding.secondEditText.addTextChangedListener(textChangedListener)
        binding.button.setOnClickListener {
            login(binding.secondEditText.text.toString(), binding.editText.text.toString())
        }
        // Replaces the whole activity content with LoginByFragment, without adding the change to
        // the back stack.
        binding.actionButton.setOnClickListener {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, LoginByFragment())
                .commit()
        }
        binding.thirdTextView.setText(StringIds.title_user_agreement)
        binding.secondTextView.setText(StringIds.title_privacy_policy)
        binding.thirdTextView.setOnClickListener {
            startActivity(
                WebActivity.WebLauncher.createIntent(
                    requireContext(),
                    "https://vendor.example/agreement/tools/agreement.html",
                    title = getString(StringIds.user_agreement)
                )
            )
        }
        binding.secondTextView.setOnClickListener {
            startActivity(
                WebActivity.WebLauncher.createIntent(
                    requireContext(),
                    "https://vendor.example/agreement/tools/privacy260203.html",
                    title = getString(StringIds.privacy)
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners are removed before the binding is nulled, because removing them needs the
        // fields.
        binding?.editText?.removeTextChangedListener(textChangedListener)
        binding?.secondEditText?.removeTextChangedListener(textChangedListener)
        binding = null
    }

    private fun login(phone: String, password: String) {
        val loading = showLoadingDialog(requireContext(), getString(StringIds.dialog_message_login))
        // Uses the fragment's lifecycleScope rather than the view's, so the result is still
        // handled after the view is gone, until the fragment itself is destroyed.
        lifecycleScope.launch {
            // Only the first emission is taken. firstOrNull gives null when the flow ends without
            // one, and that null still reaches handleFragmentHttpResult after the dialog closes.
            val result = viewModel.login(phone, password).firstOrNull()
            loading.dismiss()
            // finish only schedules the end of the activity, so updateUser still runs after it.
            handleFragmentHttpResult(result, showError = true, onSuccess = {
                TokenManager.getInstance().setToken(it.token)
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
                UserManager.updateUser(it)
            })
        }
    }

    /**
     * matches() needs the whole text to fit, so the lazy ? after {10} changes nothing.
     * "1380000000" (ten digits), "138000000001" and null all give false.
     */
    companion object {
        /** "1" followed by ten digits, e.g. "13800000000". */
        fun isValidMobilePhone(number: CharSequence?): Boolean =
            number?.let { Pattern.compile("1[0-9]{10}?").matcher(it).matches() } == true
    }
}
