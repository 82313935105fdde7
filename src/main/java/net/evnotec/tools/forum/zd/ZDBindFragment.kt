/*
 * Shows a full-screen dialog holding a WebView that opens the account page with the stored auth
 * value already set as a cookie. onViewCreated wires the close button, installs a client that
 * keeps every link inside the WebView, and writes the cookie through syncCookie before loadUrl, so
 * the first request already carries it. The back key and the close button both set isClose.
 */
package net.evnotec.tools.forum.zd

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import net.evnotec.tools.databinding.FragmentZdBindBinding
import net.evnotec.tools.view.LoadingDialog

class ZDBindFragment : DialogFragment() {
    private var _binding: FragmentZdBindBinding? = null
    val binding get() = _binding!!
    private var isClose = false
    private val loadingDialog: LoadingDialog = LoadingDialog()
    private var url = "https://www.zd.hk/user-login.htm"

    override fun onResume() {
        super.onResume()
        requireActivity().title = "绑定手机"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = RelativeLayout(activity)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        // The transparent background and MATCH_PARENT layout make the dialog fill the screen
        // without the default framed window.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setOnKeyListener { _, keyCode: Int, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                isClose = true
            }
            // Returning false leaves the key unconsumed, so back still reaches the dialog's
            // default handling and dismisses it.
            false
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentZdBindBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.close.setOnClickListener {
            isClose = true
            dismiss()
        }

        binding.webview.webViewClient = client
        syncCookie(url, ZDUserManager.getAuth())
        binding.webview.loadUrl(url)
    }

    private val client: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            // Loading the target in the same view and returning true keeps navigation inside the
            // dialog instead of handing the link to another app.
            view.loadUrl(url)
            return true
        }
    }

    /**
     * 同步cookie
     * @param url
     * @param auth
     * @return Boolean
     */
    fun syncCookie(url: String, auth: String): Boolean {
        val cookieManager = CookieManager.getInstance()
        // The Secure attribute limits the cookie to HTTPS requests.
        cookieManager.setCookie(url, "bbs_auth=$auth; Secure")
        val qqCookie = cookieManager.getCookie(url)
        // Before Lollipop the cookie store had to be flushed through CookieSyncManager. The return
        // value is true when any cookie is readable for the URL, which may include cookies set
        // earlier, not only bbs_auth.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context).sync()
        }
        return !TextUtils.isEmpty(qqCookie)
    }
}
