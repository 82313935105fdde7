/*
 * Shows one forum thread as a list of posts, with page controls, a reply action supplied by
 * subclasses and an inline audio player. onCreate subscribes to ThreadDetailViewModel's LiveData,
 * and every result goes through updateData, which either replaces PostAdapter's items or merges a
 * further page into them. As rows attach, onListChildAttached turns the row position into a page
 * number and asks the model for the page before or after. A browse-history record for each forum
 * and thread sets the starting page and scroll position, and it is written again on each thread
 * load and in onDestroy.
 */
package net.evnotec.tools.forum

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentZdPostBinding
import net.evnotec.tools.forum.am.AMThreadDetailActivity
import net.evnotec.tools.forum.zd.ZDThreadDetailActivity
import net.evnotec.tools.openUrl
import net.evnotec.tools.user.isVip
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.TimeUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.utils.findAudios
import net.evnotec.tools.utils.findVoiceMessage
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.PostingView
import net.evnotec.tools.view.ReadMoreTextView
import net.evnotec.tools.vo.Ad
import net.evnotec.tools.vo.ForumBrowseHistory
import net.evnotec.tools.vo.zd.ForumPost
import net.evnotec.tools.vo.zd.ForumThreadDetail

abstract class ThreadDetailsActivity : DisplayHomeAsUpActivity() {

    lateinit var binding: FragmentZdPostBinding
    abstract val forumId: String
    /**
     * Lazy because forumId is abstract and is only readable once the subclass exists; the same
     * instance goes to the view model factory and serves the title and URL calls here.
     */
    private val dataSource: ForumDataSource by lazy {
        InjectorUtils.provideDataSource(this, forumId)
    }

    private val model: ThreadDetailViewModel by viewModels {
        ThreadDetailViewModel.Factory(dataSource)
    }

    val loadingDialog: LoadingDialog = LoadingDialog()
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Read once in onCreate and handed to the adapter, so a later change to the preference does
     * not reach an open activity.
     */
    private var showTotalMessage: Boolean = false
    private lateinit var adapter: PostAdapter
    /**
     * Stays true until the first full (not "more") load with posts; while true, the tutorial check
     * runs and the delayed accessibility focus is skipped.
     */
    private var firstLoading: Boolean = true
    /**
     * True while the thread is shown page by page; false while only one user's posts are listed.
     * When false, page tracking and all paging controls are disabled.
     */
    private var showAllFloor: Boolean = true
    /**
     * Rows per page, used to map an adapter position to a page. The ad observer sets it to 21 when
     * an ad row was appended and to 20 when there is none.
     */
    private var pageSize: Int = 21
    /**
     * Adapter position of the row attached most recently; saved as the scroll position in the
     * browse history.
     */
    private var itemPosition: Int = 0
    /**
     * -1 means no scroll is pending. It is set from the stored history and consumed by the first
     * updateData that has posts.
     */
    private var lastPosition = -1
    /**
     * Voice URLs already started by tapping a post. HashSet.add returns false for a repeat, so a
     * second tap on the same post opens the post dialog instead of playing again.
     */
    private val voiceHistory = HashSet<String>()
    /**
     * True while an earlier page is being prepended. It blocks the end-of-list trigger from asking
     * for the next page, is passed as toFront to the moreData update, and is then cleared.
     */
    private var submitFirst = false
    private lateinit var player: SimpleExoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentZdPostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.navigationBarColor = resources.getColor(R.color.colorBackground)
        // Must run before the adapter is built: the adapter takes the lateinit player, and the
        // play control view gets bound here.
        initPlayer()
        // Any error closes the loading dialog; an empty message shows no toast.
        model.error.observe(this, { message ->
            loadingDialog.dismissDialog()
            if (message.isNotEmpty()) {
                ToastUtils.showShortToast(applicationContext, message)
            }
        })
        // A full thread load replaces the list. The tutorial is only considered before the first
        // full load has cleared firstLoading.
        model.threadDetail.observe(this, {
            loadingDialog.dismissDialog()
            if (firstLoading) {
                showTutorialDialog()
            }
            updateData(it)
        })
        // Further pages are merged into the existing rows instead of replacing them.
        model.moreData.observe(this, {
            loadingDialog.dismissDialog()
            updateData(it, true, submitFirst)
            submitFirst = false
        })
        // One user's posts replace the whole list (see updateShowFloorState).
        model.uidFloorData.observe(this, {
            updateData(it)
        })
        // After a successful reply a toast is shown and the model is asked for the last page
        // again.
        model.replyResult.observe(this, {
            ToastUtils.showShortToast(this, "回帖成功")
            model.requestLast(true)
        })

        // An ad is appended as an extra row, and pageSize then counts it so the position-to-page
        // mapping stays aligned.
        model.ad.observe(this, {
            if (it != null) {
                adapter.insertAd(it)
                pageSize = 21
            } else {
                pageSize = 20
            }
        })

        binding.reply.setOnClickListener { reply() }
        binding.threadUser.setOnClickListener(ThreadDetailsActivityOnCreateClosure8)

        binding.pageIndicator.setOnClickListener { showPageIndicatorDialog() }
        binding.previous.setOnClickListener {
            loadingDialog.create(this).show()
            model.previous()
        }

        // Button paging passes false to next, while the end-of-list scroll in onListChildAttached
        // passes true.
        binding.next.setOnClickListener {
            loadingDialog.create(this).show()
            model.next(false)
        }

        binding.swipeToLoad.isEnabled = false

        showTotalMessage = SharedPreferencesUtils.getPrefBoolean(this,
            R.string.pref_forum_show_total_post_message_key, false)
        // The callback receives the post and its first voice message URL, or an empty string. A
        // non-empty URL not yet in voiceHistory is played; any other tap opens the operation
        // dialog.
        adapter =
            PostAdapter(ArrayList(), null, player, showTotalMessage) { post, audioUrl ->
                if (audioUrl.isNotEmpty() && voiceHistory.add(audioUrl)) {
                    playMediaSource(audioUrl)
                } else {
                    showPostOperateDialog(post)
                }
            }
        // Must follow the adapter assignment, since it writes adapter.showFrom.
        updateShowFromSettings()
        binding.list.adapter = adapter

        // Attaching a child drives paging: each new row updates itemPosition and may request the
        // previous or next page.
        binding.list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener{
            override fun onChildViewAttachedToWindow(view: View) {
                val position = binding.list.getChildAdapterPosition(view)
                itemPosition = position
                onListChildAttached(position)
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })

        // Startup: if history exists for this forum and thread, loading starts at its page, and
        // lastPosition is scrolled to once the data arrives. Example: browsePage 4 and
        // browsePosition 7 request page 4 and then scroll to row 7.
        loadingDialog.create(this).show()
        val tid = intent.getStringExtra("tid")
        var page = 1
        lifecycleScope.launch{
            val history = model.getBrowseHistory(forumId, tid)
            if (history != null) {
                page = history.browsePage
                lastPosition = history.browsePosition
            }
            model.requestData(tid, page = page)
        }
    }

    /**
     * Only acts when the hide-source preference is on: showFrom becomes the inverse of isVip() and
     * all rows redraw. With the preference off, showFrom keeps its default of true.
     */
    fun updateShowFromSettings() {
        if (SharedPreferencesUtils.getPrefBoolean(this, R.string.pref_forum_hide_from_source_key, false)) {
            runBlocking {
                adapter.showFrom = !isVip()
                adapter.notifyDataSetChanged()
            }
        }
    }

    abstract fun reply()

    override fun onResume() {
        super.onResume()
        // The title comes from the data source on every resume.
        setTitle(dataSource.forumTitle())
    }

    /**
     * The dialog appears while the preference is false; the same preference key is handed to the
     * dialog.
     */
    private fun showTutorialDialog() {
        val key = getString(R.string.pref_show_thread_detail_tutorial_key)
        if (!SharedPreferencesUtils.getPrefBoolean(this, R.string.pref_show_thread_detail_tutorial_key, false)) {
            AppleThemeDialog(this)
                .setDialogTitle(R.string.title_tutorial_thread_detail)
                .setMessage1(R.string.message_tutorial_thread_detail)
                .setPrefsKey(key)
                .setPositiveButton(android.R.string.ok, ThreadDetailsActivityShowTutorialDialogClosure)
                .show()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.thread_detail_menu, menu)
        return true
    }

    /**
     * Copy and open-as-web both build the thread URL from the loaded thread's tid, which is null
     * if no thread has loaded yet.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.copy -> {
                val threadDetail = model.threadDetail.value
                copyToClipboard(dataSource.generateThreadUrl(threadDetail?.tid))
                ToastUtils.showShortToast(applicationContext, "已复制")
                true
            }
            R.id.open_as_web -> {
                val threadDetail = model.threadDetail.value
                openUrl(this, dataSource.generateThreadUrl(threadDetail?.tid))
                true
            }
            R.id.refresh -> {
                loadingDialog.create(this).show()
                model.requestLast()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reloads the current page so rows rebind; bindPost checks BlackListManager on every bind.
     */
    fun refreshAfterBlackListUpdate() {
        val threadDetail = model.threadDetail.value
        threadDetail?.run { model.requestData(tid = tid, page = model.currentPage) }
    }

    private fun copyToClipboard(text: CharSequence) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Builds the shared player with media-usage audio attributes; passing true to
     * setAudioAttributes lets ExoPlayer handle audio focus. The saved speed (default 1.0) is
     * applied, and the control view stays hidden until playback starts.
     */
    @SuppressLint("WrongConstant")
    private fun initPlayer() {
        player = SimpleExoPlayer.Builder(applicationContext).run {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build()
            setAudioAttributes(audioAttributes, true)
            build()
        }
        player.addListener(playEventListener)
        val speed = SharedPreferencesUtils.getSharedPreferences(applicationContext)
            .getFloat(getString(R.string.pref_forum_player_speed_key), 1f)
        player.playbackParameters = PlaybackParameters(speed)
        binding.playControlView.player = player
        val speedView = binding.playControlView.findViewById<View>(R.id.exo_speed)
        speedView.contentDescription = "${speed}倍播放"
        speedView.setOnClickListener { showSpeedSettingsDialog() }
        binding.playControlView.hide()
    }

    /**
     * Maps a row position to a page as fromPage + position / pageSize. Example: fromPage 3,
     * pageSize 20, position 45 gives 3 + 2 = 5; if currentPage was 4 it becomes 5 and the
     * indicator refreshes. Row 0 beyond page 1 loads the previous page, and the last row loads the
     * next page unless a prepend is pending.
     */
    fun onListChildAttached(i: Int) {
        if (!showAllFloor) {
            return
        }
        val page = model.fromPage + i / pageSize
        if (page != model.currentPage) {
            model.currentPage = page
            updatePageIndicator()
        }
        if (model.currentPage > 1 && i == 0) {
            submitFirst = true
            model.loadPrevious()
        } else if (i == adapter.itemCount - 1 && !submitFirst) {
            model.next(true)
        }
    }

    /**
     * The dialog's result is posted as a reply when it has no pid or is marked isSite; otherwise
     * it is sent as an edit of that pid.
     */
    private fun showPostOperateDialog(post: ForumPost) {
        PostDialogFragment(
            post, model.threadDetail.value?.thread,
            showAllFloor
        ) {
            if (TextUtils.isEmpty(it.pid) || it.isSite) {
                model.reply(it.message, it.pid)
            } else {
                model.editPost(it.message, it.pid, it.subject, it.typeid1)
            }
        }.show(supportFragmentManager, "dialog")
    }

    /**
     * Toggles between the full thread and one user's posts. Leaving the full view requests that
     * uid's posts, and returning reloads the page the tapped post came from. The flag flips after
     * the request is issued.
     */
    fun updateShowFloorState(post: ForumPost) {
        if (showAllFloor) {
            model.requestDataByUid(post.tid, post.uid)
        } else {
            model.requestData(tid = post.tid, page = post.page)
        }
        showAllFloor = !showAllFloor
    }

    private fun playMediaSource(url: String) {
        play(player, url)
    }

    /**
     * Offers only the first five configured speeds. Playback pauses while the dialog is open.
     * Choosing a speed applies it, updates the accessibility label, saves it and resumes only if
     * the player was playing when the dialog opened.
     */
    private fun showSpeedSettingsDialog() {
        val allList = resources.getStringArray(R.array.values_speed_rate)
        val array = allList.copyOfRange(0, 5)
        val displayList = array.map { "${it}倍播放" }.toTypedArray()
        val isPlaying = player.isPlaying
        if (isPlaying) {
            player.pause()
        }
        val listView = ListView(this)
        listView.divider = null
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, displayList)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.title_dialog_player_speed_setting)
            .setView(listView)
            .setPositiveButton(android.R.string.cancel, null)
            .create()
        listView.setOnItemClickListener { _, _, i, _ ->
            val speed = array[i].toFloat()
            player.playbackParameters = PlaybackParameters(speed)
            val speedView = binding.playControlView.findViewById<View>(R.id.exo_speed)
            speedView.contentDescription = "${speed}倍播放"
            SharedPreferencesUtils.getSharedPreferences(this@ThreadDetailsActivity).edit()
                .putFloat(getString(R.string.pref_forum_player_speed_key), speed).apply()
            dialog.dismiss()
            if (isPlaying) {
                player.play()
            }
        }
        dialog.show()
    }

    /**
     * Each call requests an ad, refreshes the header and saves history for the loaded thread. With
     * isMore, posts are merged at the front or back; otherwise the list is replaced and the
     * indicator refreshed. A response with an empty post list stops before the adapter is touched.
     */
    open fun updateData(it: ForumThreadDetail, isMore: Boolean = false, toFront: Boolean = false) {
        model.getAd()
        it.thread?.run {
            binding.postTitle.text = subject
            binding.postAuthor.text = username + '　' + (dateline_fmt ?: "")
            addBrowseHistory()
        }
        // totalPage is stored before the early return, so the next indicator refresh still uses
        // the latest count.
        model.totalPage = it.totalpage
        val postList = it.postlist
        if (postList.isNullOrEmpty()) {
            return
        }
        try {
            if (isMore) {
                adapter.submit(postList, it.thread?.uid, toFront)
            } else {
                updatePageIndicator()
                adapter.replaceWith(postList, it.thread?.uid)
                if (firstLoading) {
                    firstLoading = false
                } else {
                    // On later full loads, the first row gets accessibility focus after 500 ms,
                    // once the new rows have been laid out.
                    handler.postDelayed({
                        if (binding.list.childCount > 0) {
                            binding.list.getChildAt(0).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
                        }
                    }, 500)
                }
            }
        } finally {
            // The pending history scroll runs once, even if adapter work throws. It is not reached
            // when the post list was empty, because that return comes before the try.
            if (lastPosition >=0) {
                binding.list.scrollToPosition(lastPosition)
                lastPosition = -1
            }
        }
    }

    /**
     * Uses the full-load thread, or the thread from the last "more" load if there is none. The key
     * is forumId plus "_" plus tid, so each forum and thread has one record.
     */
    private fun addBrowseHistory() {
        val thread = model.threadDetail.value?.thread ?: model.moreData.value?.thread
        if (thread != null) {
            val history = ForumBrowseHistory().apply {
                browseId = this@ThreadDetailsActivity.forumId + "_" + thread.tid
                this.tid = thread.tid
                this.forumId = this@ThreadDetailsActivity.forumId
                subject = thread.subject
                username = thread.username
                browsePage = model.currentPage
                // Converts the absolute row into a row within the current page, with a fixed 20
                // per page. Example: itemPosition 45, currentPage 5, fromPage 3 gives 45 - 2 * 20
                // = 5.
                browsePosition = itemPosition - (model.currentPage - model.fromPage) * 20
                browseTime = System.currentTimeMillis()
            }
            model.insertOrUpdateHistory(history)
        }
    }

    /**
     * In single-user mode all paging controls are off. Otherwise previous is enabled above page 1,
     * next below the last page, and the indicator shows "current / total".
     */
    private fun updatePageIndicator() {
        if (!showAllFloor) {
            binding.previous.isEnabled = false
            binding.next.isEnabled = false
            binding.pageIndicator.isEnabled = false
        } else {
            val current = model.currentPage
            val totalPage = model.totalPage
            binding.previous.isEnabled = current > 1
            binding.next.isEnabled =  current < totalPage
            binding.pageIndicator.isEnabled = true
            binding.pageIndicator.text = "$current / $totalPage"
            binding.pageIndicator.contentDescription = "第${current}页，共${totalPage}页"
        }
    }

    /**
     * Lists one entry per page of the loaded thread; entry index i requests page i + 1. Does
     * nothing until a thread has loaded.
     */
    fun showPageIndicatorDialog() {
        val threadDetail = model.threadDetail.value ?: return
        val arrayList = Array(threadDetail.totalpage){
            "第 ${it + 1} 页"
        }
        val listView = ListView(this)
        listView.divider = null
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, arrayList)

        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.page_jump)
            .setView(listView)
            .setPositiveButton(android.R.string.cancel, null)
            .create()
        listView.setOnItemClickListener { _, _, index, _ ->
            model.requestData(tid = threadDetail.tid, page = index + 1)
            loadingDialog.create(this).show()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * History is saved before the player is released, so the last position is recorded on exit.
     */
    override fun onDestroy() {
        super.onDestroy()
        addBrowseHistory()
        player.release()
    }

    /**
     * Playback ending, an error or a pause schedules the controls to hide; playWhenReady turning
     * true shows them.
     */
    private val playEventListener: Player.EventListener = object : Player.EventListener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                hidePlayer()
            }
        }

        // Source errors get a specific toast and all other errors a generic one; either way the
        // controls hide.
        override fun onPlayerError(error: ExoPlaybackException) {
            error.printStackTrace()
            val message = if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                "无法播放所请求的资源"
            } else {
                "播放失败,未知错误"
            }
            ToastUtils.showShortToast(applicationContext, message)
            hidePlayer()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (!playWhenReady) {
                hidePlayer()
            } else {
                showPlayer()
            }
        }
    }

    /**
     * Hiding is delayed by 2000 ms, so a quick pause and resume does not make the controls
     * flicker.
     */
    private fun hidePlayer() {
        handler.postDelayed(hidePlayControlViewRunnable, 2000)
    }

    /**
     * Cancels any pending hide, so controls shown again stay visible.
     */
    private fun showPlayer() {
        binding.playControlView.show()
        handler.removeCallbacks(hidePlayControlViewRunnable)
    }

    private val hidePlayControlViewRunnable = Runnable { binding.playControlView.hide() }


    /**
     * Holds ListItem rows, each either a post or an ad, and shares the activity's player and click
     * callback with every view holder. authorUid marks the original poster's rows and is replaced
     * on every submit or replace.
     */
    private class PostAdapter(
        private val items: ArrayList<ListItem>,
        private var authorUid: String?,
        private val player: SimpleExoPlayer,
        private val showTotalMessage: Boolean,
        private val clickListener: (post: ForumPost, audioUrl: String) -> Unit
    ) :
        RecyclerView.Adapter<PostViewHolder>() {

        var showFrom = true

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_zd_post, parent, false)
            return PostViewHolder(view, player, clickListener)
        }

        override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
            holder.bind(items[position], authorUid, showTotalMessage, showFrom)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Appends the ad row at the end; every ad emission adds another row.
         */
        fun insertAd(ad: Ad) {
            val item = ListItem().apply {
                this.ad = ad
            }
            items.add(item)
            notifyItemInserted(items.size - 1)
        }

        /**
         * submit a list of posts to existing one
         *
         * @param insertAtFront whether the posts should be inserted at the front of the existing list
         */
        fun submit(
            posts: List<ForumPost>,
            authorUid: String?,
            insertAtFront: Boolean
        ) {
            // Copies the incoming posts and drops each one already present. ListItem equality
            // compares only the post, so a wrapper built here matches an existing row. Example:
            // rows for floors 1 to 20 plus incoming floors 15 to 30 leave 21 to 30.
            this.authorUid = authorUid
            val filtered = posts.toMutableList()
            val iterator = filtered.listIterator()
            while (iterator.hasNext()) {
                val post = iterator.next()
                val item = ListItem().apply {
                    this.post = post
                }
                // already existing, filter it out
                if (items.contains(item)) {
                    iterator.remove()
                }
            }
            if (filtered.isEmpty()) {
                return
            }
            // The new rows go at index 0 or at the end and the range is announced from there.
            // Afterwards all rows are sorted by floor; sortBy puts null keys first, so rows
            // without a post move to the top.
            val position = if (insertAtFront) 0 else items.size
            items.addAll(position, filtered.map { ListItem().apply { this.post = it } })
            if (items.size > 1) {
                items.sortBy { it.post?.floor }
            }
            notifyItemRangeInserted(position, filtered.size)
        }

        /**
         * Drops every existing row, ad rows included, and redraws the whole list.
         */
        fun replaceWith(posts: List<ForumPost>, authorUid: String?) {
            this.authorUid = authorUid
            items.clear()
            items.addAll(posts.map { ListItem().apply { this.post = it } })
            notifyDataSetChanged()
        }
    }

    /**
     * Binds either a post or an ad into the same item layout by toggling its two containers.
     */
    private class PostViewHolder(
        view: View,
        private val player: SimpleExoPlayer,
        private val clickListener: (post: ForumPost, audioUrl: String) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        private val postContainer: View = view.findViewById(R.id.post_container)
        private val adContainer: View = view.findViewById(R.id.adContainer)
        /**
         * Post rows take priority. A row holding neither a post nor an ad binds nothing.
         */
        fun bind(item: ListItem, authorUid: String?, showTotalMessage: Boolean, showFrom: Boolean) {
            val post = item.post
            val ad = item.ad
            if (post != null) {
                bindPost(post, authorUid, showTotalMessage, showFrom)
            } else if (ad != null) {
                bindAd(ad)
            }
        }

        /**
         * Shows the ad container and clears the content description left over from any post
         * previously bound to this view.
         */
        private 	fun bindAd(ad: Ad) {
            adContainer.visibility = View.VISIBLE
            postContainer.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.adTitle).text = (ad.title)
            itemView.contentDescription = null
            itemView.setOnClickListener(ThreadDetailsActivityPostViewHolderBindAdClosure2(ad))
        }

        /**
         * Blacklisted authors keep their row, but the post container is hidden. The date comes
         * from dateline in seconds (times 1000 for milliseconds) when positive; otherwise the
         * formatted date is used, minus a fixed three-character prefix if present.
         */
        fun bindPost(post: ForumPost, authorUid: String?, showTotalMessage: Boolean, showFrom: Boolean) {
            val inBlackList = BlackListManager.isInBlackList(InjectorUtils.getForumId(), post.uid)
            postContainer.visibility = if (inBlackList) View.GONE else View.VISIBLE
            adContainer.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.floor).text = "${post.floor}楼"
            val username = itemView.findViewById<TextView>(R.id.username)
            val time = itemView.findViewById<TextView>(R.id.date)
            username.text = post.username
            username.contentDescription = post.username + "说"
            val date = when {
                post.dateline > 0 -> TimeUtils.getTimeFormatText((post.dateline * 1000).toString())
                !TextUtils.isEmpty(post.dateline_fmt) -> post.dateline_fmt?.let {
                    if (it.startsWith("发表于")) it.substring(3) else post.dateline_fmt
                } ?: ""
                else -> ""
            }
            time.text = date
            // The author mark needs a non-empty thread author uid that equals the post's uid.
            val isLouZhu =
                !TextUtils.isEmpty(authorUid) && TextUtils.equals(authorUid, post.uid)
            val louzhuTip = if (isLouZhu) "楼主," else ""
            val louzhu = itemView.findViewById<View>(R.id.louzhu)
            louzhu.visibility =  if (isLouZhu) View.VISIBLE else View.GONE
            // Audio URLs become inline play links; only the first voice message is used, by the
            // row's tap handler.
            val audioUrls = findAudios(post.message)
            val voiceMessages = findVoiceMessage(post.message)
            val htmlSpanned = HtmlCompat.fromHtml(post.message ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            val trimmed = htmlSpanned.trim(' ', '\n')
            val m = if (showFrom) trimmed else PostingView.trimFrom(trimmed)
            // A newline is appended before any play labels. With one URL a single label follows.
            // With several, each label is numbered and followed by a newline, and the last newline
            // is removed. With none, the added newline is removed. Example: two URLs give text,
            // newline, label 1, newline, label 2.
            val spannableStringBuilder = SpannableStringBuilder(m, 0, m.length)
            spannableStringBuilder.append("\n")
            if (audioUrls.size == 1) {
                addMedialClickSpan(spannableStringBuilder, "播放本楼音频", audioUrls[0])
            } else if (audioUrls.size > 1) {
                for ((i, audio) in audioUrls.withIndex()) {
                    addMedialClickSpan(spannableStringBuilder, "播放本楼音频${i + 1}", audio)
                    spannableStringBuilder.append("\n")
                }
                spannableStringBuilder.delete(spannableStringBuilder.length - 1, spannableStringBuilder.length)
            } else {
                spannableStringBuilder.delete(spannableStringBuilder.length - 1, spannableStringBuilder.length)
            }
            val message = itemView.findViewById<ReadMoreTextView>(R.id.message)
            // The collapsed "read more" state is used unless the full-message preference is on.
            message.setReadMoreState(!showTotalMessage)
            // The spanned text is set, so the click spans on the audio labels are carried into the
            // TextView.
            message.text = spannableStringBuilder
            itemView.findViewById<TextView>(R.id.message_hide).visibility = View.GONE

            // The spoken description is floor, author mark, name, message and date. Any literal
            // "null" in the message, together with the newlines around it, is replaced by a comma.
            val description = SpannableStringBuilder().apply {
                append("${post.floor}楼,$louzhuTip${post.username}说")
                        .append(spannableStringBuilder.replace("[\n]*null[\n]*".toRegex(), ","))
                        .append(",$date")
                        .append("发布")
            }
            itemView.contentDescription = description
            itemView.setOnClickListener { clickListener(post, if (voiceMessages.isEmpty()) "" else voiceMessages[0]) }
        }

        /**
         * The span covers exactly the label just appended, from its start offset to the new end of
         * the builder.
         */
        private fun addMedialClickSpan(builder: SpannableStringBuilder, text: String, audioUrl: String?) {
            val span = MediaClickSpan(audioUrl) { play(player, it) }
            builder.append(text)
            val start = builder.length - text.length
            val end = builder.length
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Equality and hash use only post, which lets submit detect posts already in the list. The ad
     * field plays no part in either.
     */
    private class ListItem {
        var post: ForumPost? = null
        var ad: Ad? = null

        override fun hashCode(): Int {
            return post.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return if (other  !is ListItem) {
                false
            } else post == other.post
        }
    }

    /**
     * Passes its stored URL, which may be null, to the listener when the span is tapped.
     */
    private class MediaClickSpan(private val url: String?, private val clickedListener: (String?) -> Unit) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            clickedListener(url)
        }
    }

    companion object {
        /**
         * "zd" and "am" forums go to their own activities. Any other forum id gets an intent for
         * this class, carrying the tid extra that onCreate reads.
         */
        fun intentFor(context: Context, tid: String?): Intent {
            when (InjectorUtils.getForumId()) {
                "zd" -> return ZDThreadDetailActivity.intentFor(context, tid)
                "am" -> return AMThreadDetailActivity.intentFor(context, tid)

            }
            return Intent(context, ThreadDetailsActivity::class.java).apply {
                putExtra("tid", tid)
            }
        }


        /**
         * The media id is the URL (see createMediaSource), so tapping the same URL reuses the
         * loaded source instead of reloading it. A position at or past the duration is rewound to
         * 0 first, so a finished clip plays from the start. A null URL is loaded as an empty
         * string.
         */
        private fun play(player: SimpleExoPlayer, url: String?) {
            val currentMediaItem = player.currentMediaItem
            if (!TextUtils.equals(url, currentMediaItem?.mediaId)) {
                val mediaSource = createMediaSource(url ?: "")
                player.setMediaSource(mediaSource) // Set player's audio source.
            }
            if (player.currentPosition >= player.duration) {
                player.seekTo(0)
            }
            player.prepare()
            player.play()
        }

        /**
         * Uses ExoPlayer's default user agent and timeouts, no transfer listener, and true for
         * allowCrossProtocolRedirects, so http/https redirects are followed.
         */
        private fun createMediaSource(url: String): MediaSource {
            val mediaItem = MediaItem.Builder().setUri(url).setMediaId(url).build()
            val dataSourceFactory: DataSource.Factory = DefaultHttpDataSourceFactory(
                ExoPlayerLibraryInfo.DEFAULT_USER_AGENT, null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true)
            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            return mediaSourceFactory.createMediaSource(mediaItem)
        }
    }


}
