/*
 * Shows one news article, either as a list of HTML lines fetched through NewsContentViewModel or,
 * when no channel is passed, as the original page in a WebView. onCreate reads the channel, URL,
 * title and index from the extras set by intentFor, then either loads the page or starts a content
 * request under a loading dialog. The contents and error observers close that dialog and choose
 * between the list and the empty view. For channels whose code starts with "02", an empty result
 * triggers one hidden WebView load whose redirect the WebViewClient turns into a second content
 * request.
 */
package net.evnotec.tools.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.R
import net.evnotec.tools.copyToClipboard
import net.evnotec.tools.databinding.ActivityNewsContentBinding
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.openUrl
import net.evnotec.tools.shareText
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.LoadingDialog

class NewsContentActivity : DefaultStatusActivity() {
    private lateinit var model: NewsContentViewModel
    private val loadingDialog = LoadingDialog()
    private lateinit var binding: ActivityNewsContentBinding
    private var ch: ToolsApi.NewsChannels? = null
    /**
     * Set after the first hidden WebView fallback, so a second empty result shows the empty view
     * instead of trying again.
     */
    private var tryLoadingFromWeb = false
    /**
     * Copied from the canLoad argument of loadWithWebView; false while the WebView only runs in
     * the background to catch a redirect.
     */
    private var shouldLoadUrl = false
    private var newsUrl = ""
    private var hasImage = false
    private val client = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean {
            // Pages redirected to the mobile version are fetched as plain content instead
            if (request?.url?.toString()
                    ?.startsWith("https://interface.sina.cn/pc_to_wap.d.html") == true
            ) {
                // The intercepted redirect URL replaces the original one, and its result arrives
                // through the same contents observer as the first request.
                model.requestNewsContent(ch?.ch ?: "", request!!.url.toString(), hasImage)
            }
            // Both must be true to claim the navigation; with shouldLoadUrl false this returns
            // false and the WebView keeps loading the page itself.
            return shouldLoadUrl && super.shouldOverrideUrlLoading(view, request)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ch = intent.getParcelableExtra(EXTRA_CH_ID)
        newsUrl = intent.getStringExtra(EXTRA_URL) ?: ""
        // The preference stores "no pictures" with a default of true, so images stay hidden unless
        // the user turns that setting off.
        hasImage = !SharedPreferencesUtils.getSharedPreferences(this)
            .getBoolean(getString(R.string.pref_no_pictures_key), true)
        binding.back.setOnClickListener { finish() }
        binding.loadingWebView.setOnClickListener {
            loadWithWebView(true)
        }
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            webChromeClient = WebChromeClient()
            webViewClient = client
        }
        binding.listenNews.setOnClickListener {
            // The index extra defaults to 0 when absent and is passed unchanged to
            // VoiceNewsActivity.
            startActivity(
                VoiceNewsActivity.intentFor(
                    this, intent.getIntExtra(EXTRA_INDEX, 0)
                )
            )
        }
        binding.moreActions.setOnClickListener { showMoreActionsDialog() }

        model = ViewModelProvider(this).get(NewsContentViewModel::class.java)
        model.contents.observe(this) {
            if (TextUtils.isEmpty(it)) {
                // For "02" channels, fall back once to loading the page in the web view
                if (!tryLoadingFromWeb && ch?.ch?.startsWith("02") == true) {
                    loadWithWebView(false)
                    tryLoadingFromWeb = true
                } else {
                    loadingDialog.dismissDialog()
                    showEmptyList(true)
                }
            } else {
                loadingDialog.dismissDialog()
                showEmptyList(false)
                // Blank lines are dropped, and when hasImage is false so is any line whose trimmed
                // text starts with "<img"; for example "a\n\n <img src=x>\nb" becomes ["a", "b"],
                // and the bold title is then inserted at index 0.
                val list = it.split("\n").filter { line ->
                    if (line.trim().isNotEmpty()) {
                        if (hasImage) {
                            true
                        } else {
                            !line.trim().startsWith("<img")
                        }
                    } else {
                        false
                    }
                }.toMutableList().apply {
                    add(
                        0,
                        "<b>${intent.getStringExtra(Intent.EXTRA_TITLE)}</b></br>"
                    )
                }
                val adapter = ContentAdapter(list)
                binding.contentList.adapter = adapter
            }
        }
        model.error.observe(this) {
            loadingDialog.dismissDialog()
            showEmptyList(true)
            ToastUtils.showShortToast(applicationContext, it)
        }
        // Without a channel no content request is made, so the loading dialog is never shown and
        // the listen button is made invisible.
        if (ch == null) {
            loadWithWebView(true)
            binding.listenNews.visibility = View.INVISIBLE
        } else {
            // Images are always requested here; the contents observer removes "<img" lines
            // afterwards when hasImage is false.
            model.requestNewsContent(ch?.ch ?: "", newsUrl ?: "", true)
            loadingDialog.create(this).show()
        }
        ContentViewHolder.lastImageUrl = null
    }

    /**
     * With canLoad false the URL still loads, but the WebView stays hidden and shouldLoadUrl is
     * false; this is the fallback path used for "02" channels.
     */
    fun loadWithWebView(canLoad: Boolean) {
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        shouldLoadUrl = canLoad
        if (canLoad) {
            binding.emptyList.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
        }
        binding.webView.loadUrl(url)
    }

    fun showEmptyList(empty: Boolean) {
        if (empty) {
            binding.emptyList.visibility = View.VISIBLE
            binding.contentList.visibility = View.GONE
        } else {
            binding.emptyList.visibility = View.GONE
            binding.contentList.visibility = View.VISIBLE
        }
    }

    fun showMoreActionsDialog() {
        val dialog = BottomSheetDialog(this)
        dialog.setTitle(R.string.more_actions)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val view = View.inflate(this, R.layout.dialog_news_more_actions, null)
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.copy_url).setOnClickListener {
            copyToClipboard(newsUrl)
            ToastUtils.showShortToast(this, R.string.copy_success)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.open_browser).setOnClickListener {
            openUrl(this, newsUrl)
            dialog.dismiss()
        }
        // The shared text puts the current channel name from NewsSourceController inside 【】 before
        // the title, then the URL on a new line; a missing name or title becomes an empty string.
        view.findViewById<View>(R.id.share).setOnClickListener {
            val title = intent.getStringExtra(Intent.EXTRA_TITLE)
            shareText(
                this,
                "【${NewsSourceController.channelName.orEmpty()}】${title.orEmpty()}\n详情见：$newsUrl"
            )
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }
    companion object {
        private const val EXTRA_CH_ID = "ch_id"
        private const val EXTRA_URL = "url"
        private const val EXTRA_INDEX = "index"

        /**
         * ch may be null, which makes the started activity use the WebView path; index is only
         * forwarded to VoiceNewsActivity.
         */
        fun intentFor(
            context: Context,
            ch: ToolsApi.NewsChannels?,
            title: String?,
            url: String,
            index: Int
        ) = Intent(
            context, NewsContentActivity::class.java
        ).apply {
            putExtra(EXTRA_CH_ID, ch)
            putExtra(Intent.EXTRA_TITLE, title)
            putExtra(EXTRA_URL, url)
            putExtra(EXTRA_INDEX, index)
        }
    }

}
