/*
 * Reads news aloud, with playback driven by a VoiceNewsViewModel whose LiveData for the news list,
 * play state, title, timer text and errors the activity observes. Article pages load in a WebView.
 * When the WebView hits a particular redirect URL, that URL goes to the model to fetch the text,
 * and the model sends URLs back through contentCallback to be loaded. Bottom-sheet dialogs for
 * speed, TTS engine, sleep timer and the news list each stop playback when opened and restart it
 * on dismiss if it was playing. Speed and engine choices live in shared preferences, and a
 * listener pushes speed changes into the model. NewsSourceController is registered with
 * ReadSourceManager in onCreate and cleared in onDestroy, where TtsReadService is also stopped.
 */
package net.evnotec.tools.news

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.concurrent.atomic.AtomicReference

import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.ReadSourceManager
import net.evnotec.tools.TtsReadService
import net.evnotec.tools.databinding.ActivityVoiceNewsBinding
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.read.ui.TtsSourceDownloadActivity
import net.evnotec.tools.read.view.SingleChoiceAdapter
import net.evnotec.tools.tts.InnerTextToSpeech
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.TextToSpeechUtils
import net.evnotec.tools.utils.ToastUtils

/**
 * Screen that wires playback controls, a WebView used to reach article content, and four settings
 * dialogs to one view model.
 */
class VoiceNewsActivity : DisplayHomeAsUpActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityVoiceNewsBinding
    /**
     * Built in onCreate through a factory that hands it this activity and contentCallback.
     */
    internal lateinit var model: VoiceNewsViewModel
    /**
     * Last play state seen from the model, so updatePlayState runs only when the state actually
     * flips.
     */
    var isPlaying = false
    /**
     * Set by showNewsList so that a tap on a list row can dismiss that sheet.
     */
    var dialog: Dialog? = null
    /**
     * Shared by every news-list dialog. Tapping a row that is not being voiced sets
     * NewsSourceController.index and starts playback; for example, tapping row 3 while row 1 plays
     * switches to row 3. Tapping the voiced row only closes the dialog.
     */
    val adapter = NewsAdapter { position, isVoicing ->
        if (!isVoicing) {
            NewsSourceController.index = position
            model.startPlay()
        }
        dialog?.dismiss()
    }

    /**
     * Handed to the model, which calls it with a page URL to show in the WebView.
     */
    val contentCallback: (String) -> Unit = { url ->
        loadFromWebView(url)
    }

    private val client = object : WebViewClient() {
        // Always returns false, so the WebView still loads every URL itself; matching redirect
        // URLs are additionally reported to the model.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Requests to the Sina redirect page are passed on to the model to fetch the news content
            val startsWith = request?.url.toString().startsWith("https://interface.sina.cn/pc_to_wap.d.html")
            if (startsWith) {
                // The !! cannot fail here: a null request turns into the string "null", which does
                // not pass the prefix check.
                model.requestNewsContent(request!!.url!!.toString())
            }
            return false
        }
    }

    /**
     * Only the speed key has an effect. The stored string is parsed to a float, "1.0" is used when
     * nothing is stored, and the result is applied to the model. It also fires after
     * setAndSaveSpeed writes a new value.
     */
    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (TextUtils.equals(key, getString(R.string.pref_voice_speed_key))) {
                val speed =
                    sharedPreferences.getString(key, "1.0")?.toFloat() ?: 1.0f
                model.setSpeed(speed)
            } else if (TextUtils.equals(key, getString(R.string.pref_tts_engine_key))) {

            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A fresh ViewModelStore is created here rather than using the activity's own, so each new
        // activity instance, including one recreated after a configuration change, builds its own
        // model.
        model = ViewModelProvider(ViewModelStore(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return VoiceNewsViewModel(this@VoiceNewsActivity, contentCallback) as T
            }
        }).get(VoiceNewsViewModel::class.java)
        model.newsList.observe(this, Observer {
            // submitList appends rather than replaces, so each emitted list is added after the
            // rows already shown.
            adapter.submitList(it)
        })
        model.isPlaying().observe(this, Observer {
            // Skips repeated emissions of the same state so icons and the timer are not toggled
            // again.
            if (isPlaying != it) {
                isPlaying = it
                updatePlayState(it)
            }
        })
        model.newsTitle.observe(this, Observer {
            binding.newsTitle.text = it
        })
        model.timerText.observe(this, androidx.lifecycle.Observer {
            binding.timer.text = it
        })
        model.error.observe(this, Observer {
            ToastUtils.showShortToast(applicationContext, it)
        })
        val sp = SharedPreferencesUtils.getSharedPreferences(this)
        val speed =
            sp.getString(getString(R.string.pref_voice_speed_key), "1.0")?.toFloat() ?: 1.0f
        // The system default engine is read from secure settings and used to build the "local_"
        // default value.
        val systemSynthesizer =
            Settings.Secure.getString(contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH)
        val pref_tts = sp.getString(
            getString(R.string.pref_tts_engine_key),
            "local_$systemSynthesizer"
        )!!
        // A stored online choice is reset to the local system engine each time the screen opens,
        // so playback starts on a local engine.
        if (!pref_tts.startsWith("local_")) {
            sp.edit().putString(
                getString(R.string.pref_tts_engine_key), "local_$systemSynthesizer"
            ).apply()
        }
        sp.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        // This label is compared against the speed entries in showSpeedSelectDialog to preselect
        // the current speed, e.g. "语速1.0倍".
        binding.speed.text = "语速${speed}倍"
        binding.play.setOnClickListener { togglePlayState() }
        binding.speed.setOnClickListener { showSpeedSelectDialog() }
        binding.ttsSettings.setOnClickListener { showTtsSettingsDialog() }
        binding.timer.setOnClickListener { showTimeOffDialog() }
        binding.newsList.setOnClickListener { showNewsList() }
        binding.previousNews.setOnClickListener { model.previousNews() }
        binding.nextNews.setOnClickListener { model.nextNews() }
        // Index of the news item to start from, as set by intentFor; defaults to 0.
        val index = intent.getIntExtra("index", 0)
        model.setNewsIndex(index)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.webViewClient = client
        binding.webView.webChromeClient = WebChromeClient()
        // Makes the news controller the reading source and play-state listener for the shared read
        // manager before the service is started.
        ReadSourceManager.readSource = NewsSourceController
        ReadSourceManager.playStateChangedListener = NewsSourceController
        // Sends the saved speed to TtsReadService so it starts at that rate.
        val intent = Intent(this, TtsReadService::class.java)
        intent.action = "net.evnotec.tools.media.ACTION_SET_SPEED"
        intent.putExtra("speed", speed)
        startService(intent)
        // Playback starts 500 ms later on the WebView's handler, after the setup above has run.
        binding.webView.postDelayed({ model.startPlay() }, 500)
    }

    /**
     * Callers such as the model may call this off the main thread, so loading is posted to the UI
     * thread; a null URL loads an empty string.
     */
    fun loadFromWebView(url: String?) {
        runOnUiThread { binding.webView.loadUrl(url ?: "") }
    }

    /**
     * Pauses playback while the timer sheet is open and resumes it on dismiss if it was playing.
     * Picking the entry already in effect starts nothing new.
     */
    fun showTimeOffDialog() {
        val isPlaying = model.isVoicePlaying()
        model.stopPlay()
        val dialog = BottomSheetDialog(this).apply {
            setTitle(R.string.time_off)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setOnDismissListener {
                if (isPlaying) {
                    model.startPlay()
                }
            }
        }
        val currentOff = model.timeOff
        val timeOffArray = resources.getStringArray(R.array.time_off_entries)
        // Entries are in 15-minute steps from 0, e.g. timeOff 30 selects index 2, and picking
        // position 3 starts a 45-minute timer.
        val selectedIndex = currentOff / 15
        val v =
            LayoutInflater.from(this).inflate(R.layout.dialog_tts_speed_selector, null, false).apply {
                val speedList = findViewById<RecyclerView>(R.id.speedList)
                val title = findViewById<TextView>(R.id.title)
                // With a timer running, the title reuses the countdown text shown on the timer
                // button and appends "后关闭".
                title.text =
                    if (currentOff > 0) "${binding.timer.text}后关闭" else binding.timer.text
                val adapter = SingleChoiceAdapter(timeOffArray, selectedIndex) { position ->
                    val timeOff = position * 15
                    if (timeOff != currentOff) {
                        model.startTimeOff(timeOff)
                    }
                    dialog.dismiss()
                }
                speedList.adapter = adapter
                speedList.addItemDecoration(
                    DividerItemDecoration(
                        this@VoiceNewsActivity,
                        DividerItemDecoration.VERTICAL
                    )
                )
                findViewById<View>(R.id.button_cancel).setOnClickListener(
                    VoiceNewsActivityShowTimeOffDialogClosure(dialog)
                )
            }
        dialog.setContentView(v)
        dialog.show()
    }

    fun showTtsSettingsDialog() {
        // A var because a successful engine change passes the flag to updateTtsEngine and then
        // clears it, so the dismiss listener does not start playback a second time.
        var isPlaying = model.isVoicePlaying()
        model.stopPlay()
        val dialog = BottomSheetDialog(this).apply {
            setTitle(R.string.tts_settings)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setOnDismissListener {
                if (isPlaying) {
                    model.startPlay()
                }
            }
        }
        val systemSynthesizer =
            Settings.Secure.getString(contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH)
        val sp = SharedPreferencesUtils.getSharedPreferences(this)
        val ttsValue =
            sp.getString(getString(R.string.pref_tts_engine_key), "local_$systemSynthesizer")!!
        // Mutable holders shared with the radio-group listener built below, which receives them
        // along with the adapter and label arrays.
        val isLocalTts = AtomicReference<Boolean?>(ttsValue.startsWith("local_"))
        // Takes the text after the first underscore, e.g. "local_com.example.tts" gives
        // "com.example.tts".
        val ttsSynthesizer = ttsValue.split("_")[1]
        // Both positions stay 0 (the first entry) when the saved engine or role is not found.
        val localEnginePosition = AtomicReference<Int?>(0)
        val onlineRolePosition = AtomicReference<Int?>(0)
        val v =
            LayoutInflater.from(this).inflate(R.layout.dialog_tts_settings, null, false).apply {
                findViewById<View>(R.id.button_cancel).setOnClickListener(
                    VoiceNewsActivityShowTtsSettingsDialogClosure(dialog)
                )
                val radioGroup = findViewById<RadioGroup>(R.id.tts_radio_group)
                radioGroup.check(if (isLocalTts.get() == true) R.id.local_tts else R.id.online_tts)

                val ttsEngines = arrayListOf<String>()
                // Fills ttsEngines with installed engine names; labels are built in the same order
                // so positions line up.
                TextToSpeechUtils.reloadInstalledTtsEngines(packageManager, ttsEngines)
                val ttsEnginesLabelArray = Array(ttsEngines.size) { "" }
                for (i in ttsEngines.indices) {
                    val name = ttsEngines[i]
                    if (TextUtils.equals(ttsSynthesizer, name)) {
                        localEnginePosition.set(i)
                    }
                    ttsEnginesLabelArray[i] =
                        TextToSpeechUtils.getLabelForEngine(this@VoiceNewsActivity, name).toString()
                }
                val onlineTtsRoles = resources.getStringArray(R.array.inner_tts_role_entries)
                val onlineRoleValues = resources.getStringArray(R.array.inner_tts_role_values)
                // Role matching is done only when the saved choice is online, since ttsSynthesizer
                // otherwise holds a local engine name.
                if (isLocalTts.get() != true) {
                    for (i in onlineRoleValues.indices) {
                        val value = onlineRoleValues[i]
                        if (TextUtils.equals(value, ttsSynthesizer)) {
                            onlineRolePosition.set(i)
                            break
                        }
                    }
                }
                // Builds the stored value with a "local_" or "online_" prefix from the chosen
                // position. An online choice without all downloaded sources opens the download
                // screen and leaves this sheet open; any other choice updates the engine, saves it
                // and closes the sheet.
                val onItemSelected: (Int) -> Unit = { position ->
                    val engineValue = if (isLocalTts.get() == true) {
                        "local_${ttsEngines[position]}"
                    } else {
                        "online_${onlineRoleValues[position]}"
                    }
                    if (isLocalTts.get() != true && !InnerTextToSpeech.hasAllSourceDownload(this@VoiceNewsActivity)) {
                        val intent = Intent(this@VoiceNewsActivity, TtsSourceDownloadActivity::class.java)
                        startActivity(intent)
                    } else {
                        model.updateTtsEngine(engineValue, isPlaying)
                        isPlaying = false
                        sp.edit().putString(
                            getString(R.string.pref_tts_engine_key), engineValue
                        ).apply()
                        dialog.dismiss()
                    }
                }
                // The list starts with local engines or online roles to match the radio button
                // checked above.
                val adapter = if (isLocalTts.get() == true) {
                    SingleChoiceAdapter(
                        ttsEnginesLabelArray, localEnginePosition.get()!!, onItemSelected
                    )
                } else {
                    SingleChoiceAdapter(
                        onlineTtsRoles, onlineRolePosition.get()!!, onItemSelected
                    )
                }
                val roleList = findViewById<RecyclerView>(R.id.ttsList)
                roleList.adapter = adapter
                // The listener shares the isLocalTts holder that onItemSelected reads when
                // building the engine value.
                radioGroup.setOnCheckedChangeListener(
                    VoiceNewsActivityShowTtsSettingsDialogClosure2(
                        adapter, ttsEnginesLabelArray,
                        localEnginePosition, isLocalTts, onlineTtsRoles, onlineRolePosition
                    )
                )
            }
        dialog.setContentView(v)
        dialog.show()
    }

    fun togglePlayState() {
        // Asks the model for the actual voice state instead of the cached isPlaying field.
        if (model.isVoicePlaying()) {
            model.stopPlay()
        } else {
            model.startPlay()
        }
    }

    /**
     * Swaps the icon and its spoken label, and resumes or pauses the sleep timer so it counts down
     * only while audio plays.
     */
    fun updatePlayState(isPlay: Boolean) {
        if (isPlay) {
            binding.play.apply {
                contentDescription = getString(R.string.pause)
                setImageResource(R.drawable.ic_pause)
            }
            model.resumeTimeOff()
        } else {
            binding.play.apply {
                contentDescription = getString(R.string.play)
                setImageResource(R.drawable.ic_play)
            }
            model.pauseTimeOff()
        }
    }

    /**
     * Online engines get only the first five speed entries. The current speed is preselected by
     * matching the button label, falling back to the first entry when none match.
     */
    fun showSpeedSelectDialog() {
        val systemSynthesizer =
            Settings.Secure.getString(contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH)
        val sp = SharedPreferencesUtils.getSharedPreferences(applicationContext)
        val ttsValue =
            sp.getString(getString(R.string.pref_tts_engine_key), "local_$systemSynthesizer")!!
        val local = ttsValue.startsWith("local_")
        var speedNames = resources.getStringArray(R.array.entries_speed_rate)
        var speedValues = resources.getStringArray(R.array.values_speed_rate)
        if (!local) {
            speedNames = speedNames.copyOfRange(0, 5)
            speedValues = speedValues.copyOfRange(0, 5)
        }
        var selectedSpeedPosition = 0
        for ((index, name) in speedNames.withIndex()) {
            if (TextUtils.equals(name, binding.speed.text)) {
                selectedSpeedPosition = index
                break
            }
        }
        val isPlaying = model.isVoicePlaying()
        model.stopPlay()
        val dialog = BottomSheetDialog(this).apply {
            setTitle(R.string.title_dialog_speed_choice)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setOnDismissListener {
                if (isPlaying) {
                    model.startPlay()
                }
            }
        }
        // Picking a speed applies and saves it, then closes the sheet; the dismiss listener
        // restarts playback if it had been playing.
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_tts_speed_selector, null, false)
            .apply {
                val speedList = findViewById<RecyclerView>(R.id.speedList)
                findViewById<TextView>(R.id.title).text = getString(R.string.title_dialog_speed_choice)
                val adapter =
                    SingleChoiceAdapter(speedNames, selectedSpeedPosition) {
                            checkedPosition ->
                            setAndSaveSpeed(speedValues[checkedPosition])
                            dialog.dismiss()
                    }
                speedList.adapter = adapter
                speedList.addItemDecoration(
                    DividerItemDecoration(
                        this@VoiceNewsActivity,
                        DividerItemDecoration.VERTICAL
                    )
                )
                findViewById<View>(R.id.button_cancel).setOnClickListener(
                    VoiceNewsActivityShowSpeedSelectDialogClosure(dialog)
                )
            }
        dialog.setContentView(v)
        dialog.show()
    }

    /**
     * An unparsable speed returns before anything is saved or shown, so the preference and label
     * only ever hold values the model accepted.
     */
    fun setAndSaveSpeed(speed: String) {
        try {
            model.setSpeed(speed.toFloat())
        } catch (e: NumberFormatException) {
            return
        }
        val sp = SharedPreferencesUtils.getSharedPreferences(this)
        sp.edit().putString(getString(R.string.pref_voice_speed_key), speed)
            .apply()
        binding.speed.text = "语速${speed}倍"
    }

    /**
     * Shows the shared adapter in a sheet scrolled to the current item, with the voiced title
     * highlighted. Scroll positions are reported to the model, and the sheet is kept in the dialog
     * field so a row tap can close it.
     */
    fun showNewsList() {
        val isPlaying = model.isVoicePlaying()
        model.stopPlay()
        val dialog = BottomSheetDialog(this).apply {
            setTitle(R.string.news_list)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setOnDismissListener { if (isPlaying) model.startPlay() }
        }
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_news_list, null, false).apply {
            val list = findViewById<RecyclerView>(R.id.news_list)
            val layoutManager = LinearLayoutManager(this@VoiceNewsActivity)
            list.layoutManager = layoutManager
            list.adapter = adapter
            list.scrollToPosition(NewsSourceController.index)
            // Set before the sheet shows so the bound rows highlight the item being read.
            adapter.voicingTitle = model.title
            findViewById<View>(R.id.button_cancel).setOnClickListener(
                VoiceNewsActivityShowNewsListClosure(dialog)
            )
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Passes the total, visible and last visible item counts to the model on every
                    // scroll.
                    val itemCount = layoutManager.itemCount
                    val childCount = layoutManager.childCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    model.listScrolled(childCount, lastVisibleItem, itemCount)
                }
            })
        }
        dialog.setContentView(v)
        dialog.show()
        this.dialog = dialog
    }

    /**
     * Stops the read service, drops the preference listener, clears the news source and shuts the
     * model down.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopService(Intent(this, TtsReadService::class.java))
        val sp = SharedPreferencesUtils.getSharedPreferences(this)
        sp.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        NewsSourceController.clearVoiceSource()
        model.shutdown()
    }


    /**
     * Binds one news row; the voiced row gets a visible icon, red title and a "正在播放" content
     * description.
     */
    class NewsViewHolder(
        view: View,
        val clickedListener: (position: Int, isVoicing: Boolean) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        fun bind(news: ToolsApi.NewsSummary, isVoicing: Boolean) {
            val titleView = itemView.findViewById<TextView>(R.id.title)
            titleView.text = news.title
            itemView.findViewById<ImageView>(R.id.image_voicing).apply {
                if (isVoicing) {
                    visibility = View.VISIBLE
                    titleView.setTextColor(itemView.context.getColor(R.color.colorRed))
                    titleView.contentDescription = "正在播放：${news.title}"
                } else {
                    visibility = View.GONE
                    titleView.setTextColor(itemView.context.getColor(R.color.textColorOnBackground))
                    titleView.contentDescription = ""
                }
            }
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so the position stays correct after rows
                // are inserted above.
                clickedListener.invoke(adapterPosition, isVoicing)
            }
        }
    }

    /**
     * Starts with a copy of NewsSourceController.newsList and only ever grows through submitList.
     */
    class NewsAdapter(val clickedListener: (position: Int, isVoicing: Boolean) -> Unit) :
        RecyclerView.Adapter<NewsViewHolder>() {
        private val list = arrayListOf<ToolsApi.NewsSummary>()
        var voicingTitle: String? = null

        init {
            list.addAll(NewsSourceController.newsList)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_voice_news_list, parent, false)
            return NewsViewHolder(itemView) { position, isVoicing ->
                clickedListener.invoke(position, isVoicing)
            }
        }

        override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
            val news = list[position]
            // A row counts as voiced when its title equals voicingTitle, so rows with the same
            // title are all highlighted.
            holder.bind(news, news.title == voicingTitle)
        }

        override fun getItemCount() = list.size

        /**
         * Appends and notifies only the new range, e.g. 20 existing rows plus 10 new ones notifies
         * an insert at 20 with count 10.
         */
        fun submitList(newList: List<ToolsApi.NewsSummary>) {
            val oldSize = list.size
            list.addAll(newList)
            notifyItemRangeInserted(oldSize, newList.size)
        }
    }

    companion object {
        /**
         * Builds the launch intent; the index extra is read in onCreate and passed to
         * model.setNewsIndex.
         */
        fun intentFor(context: Context, newsIndex: Int): Intent {
            return Intent(context, VoiceNewsActivity::class.java).apply {
                putExtra("index", newsIndex)
            }
        }
    }
}
