/*
 * Handles login through a third-party flow, with a switch to the regular LoginFragment. Before the
 * external login is launched, the agreement checkbox must be ticked, either directly or by
 * accepting the agreement dialog. When the launch succeeds, a local-broadcast receiver is
 * registered. The login code returns through sendLoginCode, and TokenReceiver passes it to
 * loginWithCode. That method exchanges the code through LoginViewModel, stores the token, marks
 * the activity RESULT_OK and finishes it. The receiver must be registered before sendLoginCode
 * runs, because LocalBroadcastManager delivers only to receivers registered at send time.
 */
package net.evnotec.tools.ui.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.showLoadingDialog
import app.ui.StatusBarHelper
import extensions.handleFragmentHttpResult
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.util.LoginLauncher
import net.evnotec.tools.databinding.FragmentLoginByBinding
import net.evnotec.tools.ui.WebActivity
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import resources.ColorIds
import resources.StringIds
import resources.TokenManager
import resources.UserManager
import ui.MessageDialog
import net.evnotec.tools.getColorCompat

@AndroidEntryPoint
class LoginByFragment : Hilt_LoginByFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view between
     * those calls; later callbacks use binding?. for that reason.
     */
    private var binding: FragmentLoginByBinding? = null
    private val viewModel by viewModels<LoginViewModel>()

    /**
     * Non-null exactly while a receiver is registered with LocalBroadcastManager, so at most one
     * is active at a time.
     */
    private var tokenReceiver: TokenReceiver? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentLoginByBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is released here rather than in onDestroyView, so a code that arrives while
        // the view is torn down is still received.
        tokenReceiver?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
            localBroadcastManager.unregisterReceiver(it)
            tokenReceiver = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        StatusBarHelper.setStatusBarColor(requireActivity(), requireContext().getColorCompat(ColorIds.colorPrimary), 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns without wiring any listener if no view was inflated.
        val binding = binding ?: return
        binding.imageView.setOnClickListener {
            requireActivity().finish()
        }

        binding.button.setOnClickListener {
            // An unticked box opens the agreement dialog instead; that dialog can tick the box and
            // launch the login itself.
            if (!binding.checkBox.isChecked) {
                showAgreementDialog()
                return@setOnClickListener
            }
            // The receiver is registered only when the launch reports success, so a failed launch
            // leaves nothing listening.
            if (LoginLauncher(requireContext()).launchThirdPartLogin()) {
                registerTokenReceiver()
            }
        }

        // Replaces this fragment with LoginFragment in the same content container that
        // LoginActivity uses.
        binding.actionButton.setOnClickListener {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, LoginFragment())
                .commit()
        }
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

    private fun registerTokenReceiver() {
        // Repeated taps would otherwise register extra receivers, and each would start its own
        // login request for the same code.
        if (tokenReceiver != null) {
            return
        }
        val filter = IntentFilter("net.evnotec.tools.action_LOGIN_TOKEN")
        val receiver = TokenReceiver()
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        localBroadcastManager.registerReceiver(receiver, filter)

        tokenReceiver = receiver
    }

    private inner class TokenReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast without an intent or without the result extra is ignored and starts no
            // login.
            intent ?: return
            val code = intent.getStringExtra("net.evnotec.intent.extra.RESULT") ?: return
            loginWithCode(code)
        }
    }

    private fun loginWithCode(code: String) {
        // The dialog is shown before the request and dismissed only after the flow emits a result.
        val loading = showLoadingDialog(requireContext(), getString(StringIds.dialog_message_login))
        lifecycleScope.launch {
            // Only the first emission is used, and the coroutine runs in lifecycleScope, so it is
            // cancelled if the fragment is destroyed first.
            val result = viewModel.loginFlow(code).firstOrNull() ?: return@launch
            loading.dismiss()
            // On success, the token is stored before the activity reports RESULT_OK and finishes,
            // and the user data is updated last.
            this@LoginByFragment.handleFragmentHttpResult(result, showError = true, onSuccess = {
                TokenManager.getInstance().setToken(it.token)
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
                UserManager.updateUser(it)
            })
        }
    }

    private fun showAgreementDialog() {
        val userAgreement = getString(StringIds.title_user_agreement)
        val privacyPolicy = getString(StringIds.title_privacy_policy)
        val items = listOf(userAgreement, privacyPolicy)
        // Positions 0 and 1 follow the order of items: 0 opens the user agreement and 1 the
        // privacy policy.
        val mAdapter = SimpleTextAdapter(items, clickable = true) { position ->
            when (position) {
                0 -> startActivity(
                    WebActivity.WebLauncher.createIntent(
                        requireContext(),
                        "https://vendor.example/agreement/tools/agreement.html",
                        title = userAgreement
                    )
                )

                1 -> startActivity(
                    WebActivity.WebLauncher.createIntent(
                        requireContext(),
                        "https://vendor.example/agreement/tools/privacy260203.html",
                        title = privacyPolicy
                    )
                )
            }
        }
        val recyclerView = RecyclerView(requireContext()).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = mAdapter
        }
        MessageDialog(requireContext())
            .setTitleResWithIcon(StringIds.dialog_title_user_agreement_with_local)
            .setMessageResWithClick(StringIds.dialog_message_user_agreement) { _, _ ->
                binding?.checkBox?.isChecked = true
                // Accepting the dialog does the same as tapping the button with the box ticked.
                if (LoginLauncher(requireContext()).launchThirdPartLogin()) {
                    registerTokenReceiver()
                }
            }
            .attachContent(recyclerView)
            .setPrimaryButtonRes()
            .show()
    }

    companion object {
        /** Hands a login code from the third-party login flow to a waiting [LoginByFragment]. */
        fun sendLoginCode(context: Context, code: String) {
            // The action and extra key must match the filter in registerTokenReceiver and the key
            // read in TokenReceiver, or the code is never delivered.
            val intent = Intent("net.evnotec.tools.action_LOGIN_TOKEN")
            intent.putExtra("net.evnotec.intent.extra.RESULT", code)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
