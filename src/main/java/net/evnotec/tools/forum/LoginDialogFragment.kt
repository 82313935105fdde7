/*
 * Shows a full-screen login dialog whose layout comes from FragmentLoginBinding and submits the
 * two input fields to ForumLoginViewModel. The loginResult and error LiveData observers close the
 * loading spinner and decide whether to dismiss and invoke the callback. The two flags control
 * what happens on dismissal: isClose finishes the host activity, and loginSuccess turns a later
 * error into completion with the last stored result.
 */
package net.evnotec.tools.forum

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentLoginBinding
//waits import net.evnotec.tools.forum.zd.ZDBindFragment
import net.evnotec.tools.openUrl
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.zd.LoginResult

/**
 * Full-screen login dialog; loginCallback receives the LoginResult only after a bound account logs
 * in. A system-recreated dialog gets an empty callback.
 */
class LoginDialogFragment(private val loginCallback: (Any?) -> Unit = {}) : DialogFragment() {
    private var _binding: FragmentLoginBinding? = null
    val binding get() = _binding!!
    // Set once a bound result arrives, so an error reported afterwards still completes the login
    // instead of showing an alert.
    private var loginSuccess = false
    // True only for user-initiated closes (back key or the close image); a dismiss after
    // successful login leaves it false, so onDismiss keeps the activity open.
    private var isClose = false
    private val loadingDialog = LoadingDialog()
    // Lazy because requireContext only works once the fragment is attached; the view-model factory
    // and the link handlers share this instance.
    val dataSource by lazy { InjectorUtils.provideDataSource(requireContext()) }
    val model: ForumLoginViewModel by viewModels {
        ForumLoginViewModel.Factory(dataSource)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // An empty placeholder layout; DialogFragment later puts the inflated fragment view into
        // this dialog.
        val layout = RelativeLayout(activity)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val builder = Dialog(requireActivity())
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.setContentView(layout)
        val dialogWindow = builder.window
        // Colour 0 is fully transparent, so only the fragment layout is visible across the whole
        // window.
        dialogWindow!!.setBackgroundDrawable(ColorDrawable(0))
        dialogWindow.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        // Returning false lets the back key still cancel the dialog normally; the flag only makes
        // onDismiss finish the activity as well.
        builder.setOnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK) {
                isClose = true
            }
            false
        }
        return builder
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model.loginResult.observe(this.viewLifecycleOwner, Observer<LoginResult> {
            loadingDialog.dismissDialog()
            // Requires isBind to be non-null; a false value only closes the spinner and leaves the
            // dialog open.
            if (it.isBind!!) {
                this.loginSuccess = true
                // The flag is set before dismiss so any error arriving afterwards takes the
                // success branch.
                dismiss()
                loginCallback(it)
            } else {
//waits                 val fragment = ZDBindFragment()
//waits                 fragment.show(this.requireActivity().supportFragmentManager, "bind")
            }
        })
        model.error.observe(this.viewLifecycleOwner, Observer {
            loadingDialog.dismissDialog()
            if (loginSuccess) {
                dismiss()
                loginCallback(model.loginResult.value)
            } else {
                // With no earlier success, the error is only shown and the dialog stays open for
                // another attempt.
                alertMessage(requireContext(), it)
            }
        })
        // Only forum id "am" replaces the second logo; any other id keeps the image from the
        // layout.
        when (InjectorUtils.forumId) {
            "am" -> {
                binding.secondImageView.setImageResource(R.mipmap.am_logo)
            }
        }
        binding.imageView.setOnClickListener {
            isClose = true
            dismiss()
        }
        binding.button.setOnClickListener {
            login()
        }
        binding.textView.setOnClickListener {
            openUrl(requireContext(), dataSource.registerUrl())
        }
        binding.thirdTextView.setOnClickListener {
            openUrl(requireContext(), dataSource.forgetPasswordUrl())
        }
    }

    fun login() {
        // The spinner stays up until one of the two observers dismisses it.
        loadingDialog.create(requireContext()).show()
        // Sends the text of secondEditText first and editText second, in that argument order.
        model.login(binding.secondEditText.editableText.toString(), binding.editText.editableText.toString())
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closing the login dialog without logging in also leaves the hosting screen
        if (isClose) {
            requireActivity().finish()
        }
        super.onDismiss(dialog)
    }
}
