/*
 * Shows one forum thread as a paged list of posts, with page navigation, per-post actions and an
 * audio player for voice posts. The activity observes ThreadViewModel's live data: thread details
 * fill the header and page count, a full post list replaces the adapter's contents, and previous
 * or next page items are inserted at either end as the list scrolls. PostAdapter holds the posts
 * and the thread author's uid, and each PostViewHolder renders one post's HTML and reports taps
 * through the postClicked and sourceClicked callbacks. Subclasses supply forumId, reply() and the
 * lateinit adapter, which must be set before any post list arrives. On pause the thread and
 * reading position are saved as browse history.
 */
package net.evnotec.tools.forum

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import java.util.regex.Pattern
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.ui.HomeActivity
import net.evnotec.tools.R
import net.evnotec.tools.copyToClipboard
import net.evnotec.tools.databinding.FragmentZdPostBinding
import net.evnotec.tools.databinding.ItemForumPostBinding
import net.evnotec.tools.forum.am.AMThreadDetailActivity
import net.evnotec.tools.forum.am.AMUserActivity
import net.evnotec.tools.forum.am.AMUserManager
//waits import net.evnotec.tools.forum.zd.ZDUserActivity
//waits import net.evnotec.tools.forum.zd.ZDUserManager
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.isTouchExplorationEnabled
import net.evnotec.tools.openScheme
import net.evnotec.tools.openUrl
import net.evnotec.tools.showShortToast
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import utils.TimeUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.utils.findVoiceMessage
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.ListItemDialogBuilder
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.PostingView
import net.evnotec.tools.view.html.AccessibilityHtmlTagHandler
import net.evnotec.tools.view.html.HtmlHttpImageGetter
import net.evnotec.tools.view.html.OnClickATagListener
import net.evnotec.tools.view.html.trimText
import net.evnotec.tools.vo.ForumBrowseHistory
import net.evnotec.tools.vo.zd.ForumPost
import net.evnotec.tools.vo.zd.ForumThread
import net.evnotec.tools.vo.zd.ForumThreadDetail
import net.evnotec.tools.vo.zd.PostingParams

abstract class BaseThreadDetailsActivity : DisplayHomeAsUpActivity() {

    val binding by lazy { FragmentZdPostBinding.inflate(layoutInflater) }

    /**
     * Lazy because forumId is abstract: a subclass's value is not ready while this base class is
     * being constructed, so the source is built on first use instead.
     */
    private val dataSource by lazy { InjectorUtils.provideDataSource(this, forumId) }

    lateinit var adapter: PostAdapter

    /**
     * The factory captures dataSource, so the first access to model also creates the data source
     * for the current forumId.
     */
    val model by viewModels<ThreadViewModel> { ThreadViewModel.Factory(dataSource) }

    /**
     * Lazy, so the player is built on first use. createMediaPlayer writes to
     * binding.playControlView, which requires the content view set in onCreate.
     */
    val player by lazy { createMediaPlayer() }

    val loadingDialog = LoadingDialog()
    /**
     * True while the whole thread is shown and false while it is filtered to one author's posts.
     * updateShowFloorState flips it, and updatePageIndicator and the operate dialog's label read
     * it.
     */
    var showAllFloor = true
    private val handler = Handler(Looper.getMainLooper())
    val voiceUrls = HashSet<String>()
    abstract val forumId: String

    /**
     * hidePlayer posts this with a delay and showPlayer removes it, so if playback restarts within
     * the delay the controls stay visible.
     */
    private val hidePlayControlViewRunnable = Runnable { binding.playControlView.hide() }
    /**
     * Last position seen by listScrolled. Scroll callbacks that leave it unchanged are ignored, so
     * page loads are not requested on every pixel of scrolling.
     */
    private var lastVisibleItem = 0
    /**
     * Position that the list scrolls to each time a full post list arrives. jumpTo resets it to 0,
     * so a jumped-to page opens at its first row.
     */
    var scrollToPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A null detail is ignored, so the header keeps whatever it last showed.
        model.threadDetail.observe(this) { setupThread(it ?: return@observe) }
        model.posts.observe(this) {
            // A full list closes the loading dialog opened by jumpTo or refresh and replaces every
            // row before the scroll is applied.
            loadingDialog.dismissDialog()
            adapter.submit(it)
            binding.list.scrollToPosition(scrollToPosition)
        }
        // Next-page items go after the last row. Null or empty results insert nothing.
        model.nextPageItems.observe(this) {
            if (!it.isNullOrEmpty()) {
                adapter.submit(it, true)
            }
        }
        // Previous-page items are inserted at index 0, ahead of the rows already shown.
        model.previousPageItems.observe(this) {
            if (!it.isNullOrEmpty()) {
                adapter.submit(it, append = true, atEnd = false)
            }
        }

        model.toastMsg.observe(this) {
            if (!it.isNullOrEmpty())
                showShortToast(it)
        }

        lifecycleScope.launchWhenCreated(BaseThreadDetailsActivityOnCreateClosure6(this))

        binding.pageIndicator.setOnClickListener { showPageIndicatorDialog() }
        binding.next.setOnClickListener {
            jumpTo(model.currentPage + 1)
        }
        binding.previous.setOnClickListener {
            jumpTo(model.currentPage - 1)
        }
        binding.reply.setOnClickListener { reply() }
        // Pull-to-refresh is off; a reload is done only through the refresh menu item.
        binding.swipeToLoad.apply { isEnabled = false }
        // Keeps up to 20 detached rows without rebinding them, so scrolling back does not parse
        // their HTML again.
        binding.list.apply { setItemViewCacheSize(20) }
        // The cast requires the list's layout manager to be a LinearLayoutManager; any other kind
        // throws here.
        val layoutManager = binding.list.layoutManager as LinearLayoutManager
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val itemCount = layoutManager.itemCount
                // childCount is the number of rows attached to the list, and it is passed as the
                // visible count that listScrolled compares against.
                val childCount = layoutManager.childCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                listScrolled(childCount, lastVisibleItemPosition, itemCount)
            }
        })
    }

    abstract fun reply()

    /**
     * Builds the player with media-usage audio attributes, and the true argument makes ExoPlayer
     * handle audio focus. It restores the saved speed (1 if none is stored), attaches the shared
     * control view, shows the speed in the speed button's content description, and starts with the
     * controls hidden.
     */
    @SuppressLint("WrongConstant")
    private fun createMediaPlayer(): SimpleExoPlayer {
        val appContext = applicationContext
        val player = SimpleExoPlayer.Builder(appContext)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(), true
            )
            .build()
            .also { it.addListener(playEventListener) }

        val speed = SharedPreferencesUtils.getSharedPreferences(appContext)
            .getFloat(this.getString(R.string.pref_forum_player_speed_key), 1F)
        player.playbackParameters = PlaybackParameters(speed)

        binding.playControlView.player = player
        binding.playControlView.findViewById<View>(R.id.exo_speed).run {
            contentDescription = "${speed}倍播放"
            setOnClickListener {
                showSpeedSettingsDialog()
            }
        }
        binding.playControlView.hide()
        return player
    }

    /**
     * Property initializers run in declaration order, but player is lazy and is first read after
     * construction, so this listener already exists when createMediaPlayer adds it.
     */
    private val playEventListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            if (state == Player.STATE_ENDED) {
                hidePlayer()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            error.printStackTrace()
            // Only source-type ExoPlaybackExceptions get the message for a resource that cannot be
            // played; every other error gets the generic failure text. In both cases the controls
            // are hidden after the delay.
            val msg = if ((error as? ExoPlaybackException)?.type == ExoPlaybackException.TYPE_SOURCE) {
                "无法播放所请求的资源"
            } else {
                "播放失败,未知错误"
            }
            ToastUtils.showShortToast(applicationContext, msg)
            hidePlayer()
        }

        // Pausing schedules the delayed hide, and starting playback shows the controls at once and
        // cancels any pending hide.
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (!playWhenReady) {
                hidePlayer()
            } else {
                showPlayer()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.thread_detail_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.copy -> {
            // tid is null until the thread detail has loaded, and generateThreadUrl receives that
            // null as it is.
            copyToClipboard(dataSource.generateThreadUrl(model.threadDetail.value?.tid))
            ToastUtils.showShortToast(applicationContext, "已复制")
            true
        }
        R.id.open_as_web -> {
            openUrl(this, dataSource.generateThreadUrl(model.threadDetail.value?.tid))
            true
        }
        R.id.refresh -> {
            // The loading dialog stays up until the posts observer receives the refreshed list.
            loadingDialog.create(this).show()
            model.refresh()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    fun playAudio(url: String) {
        play(player, url)
    }

    /**
     * Shows the loading dialog, clears the scroll target and forces a reload of the page.
     * currentPage and the indicator are set here only when the first visible row position is a
     * multiple of 20: for example, at position 40 they update at once, while at position 7
     * listScrolled later derives the page from the scroll position.
     */
    fun jumpTo(page: Int) {
        LogUtils.v("BaseThreadDetailsActivity", "jump to $page")
        loadingDialog.create(this).show()
        scrollToPosition = 0
        model.request(page = page, force = true)
        val layoutManager = binding.list.layoutManager as LinearLayoutManager
        layoutManager.run {
            if (findFirstVisibleItemPosition() % 20 == 0) {
                model.currentPage = page
                updatePageIndicator("jumpTo")
            }
        }
    }

    /**
     * Runs only when the last visible position changes. It asks for the next page when the last
     * visible row is within 5 of the end (for example, last 35 of 40 gives 40 >= 40) and for the
     * previous page when that position is no larger than the attached row count. It then derives
     * the page from floor numbers at 20 floors a page: if the first floor is 21 and the last
     * visible position is 25, floor 46 gives (45 / 20) + 1 = 3.
     */
    fun listScrolled(
        visibleItemCount: Int,
        lastVisibleItemPosition: Int,
        totalItemCount: Int
    ) {
        if (lastVisibleItem == lastVisibleItemPosition) return
        lastVisibleItem = lastVisibleItemPosition
        if (lastVisibleItemPosition + 5 >= totalItemCount) {
            model.nextPage()
        }
        if (lastVisibleItemPosition <= visibleItemCount) {
            model.previousPage()
        }
        adapter.first()?.let { first ->
            // 20 floors per page
            val floor = first.floor + lastVisibleItemPosition
            // Floors below 1 yield page 1. For example, floor -20 gives -21 / 20 = -1, plus 1 is
            // 0, which is raised to 1.
            val page = ((floor - 1) / 20 + 1).coerceAtLeast(1)
            if (page != model.currentPage) {
                LogUtils.v("BaseThreadDetailsActivity", "update page = $page")
                model.currentPage = page
                updatePageIndicator("listScrolled")
            }
        }
    }

    /**
     * Runs only when the detail carries a thread. Setting authorUid lets rows mark the thread
     * author's floors, and totalPage bounds the next button and the indicator.
     */
    open fun setupThread(item: ForumThreadDetail) {
        item.thread?.let { thread ->
            binding.postTitle.text = thread.subject
            binding.postAuthor.text = thread.username + "　" + (thread.dateline_fmt ?: "")
            adapter.authorUid = thread.uid
            model.totalPage = item.totalpage
            updatePageIndicator("setupThread")
        }
    }

    /**
     * showTotalMessage false collapses each post to one line, and showFrom false passes the
     * message through PostingView.trimFrom before rendering.
     */
    class PostAdapter(
        val showTotalMessage: Boolean,
        val showFrom: Boolean,
        val postClicked: (ForumPost, authorUid: String?, audioUrl: String?) -> Unit,
        val sourceClicked: (String, String, Int) -> Unit
    ) : RecyclerView.Adapter<PostViewHolder>() {
        val posts = ArrayList<ForumPost>()

        var authorUid: String? = null

        /**
         * Three modes. Without append the list is replaced and fully redrawn. With append and
         * atEnd, rows go after the existing ones: with 20 posts present, adding 20 calls
         * notifyItemRangeInserted(20, 20). With append and atEnd false, rows are inserted from
         * index 0.
         */
        fun submit(items: List<ForumPost>, append: Boolean = false, atEnd: Boolean = true) {
            if (append) {
                if (atEnd) {
                    val newItems = posts.size
                    posts.addAll(items)
                    notifyItemRangeInserted(newItems, items.size)
                } else {
                    posts.addAll(0, items)
                    notifyItemRangeInserted(0, items.size)
                }
            } else {
                posts.clear()
                posts.addAll(items)
                notifyDataSetChanged()
            }
        }

        /**
         * Returns null when the list is empty, so listScrolled skips the page calculation until
         * posts exist.
         */
        fun first(): ForumPost? {
            return if (posts.isEmpty()) null else posts.first()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PostViewHolder {
            return PostViewHolder.create(parent, postClicked, sourceClicked)
        }

        override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
            holder.bind(posts[position], authorUid, showTotalMessage, showFrom)
        }

        override fun getItemCount() = posts.size
    }

    @SuppressLint("SetTextI18n")
    class PostViewHolder(
        val binding: ItemForumPostBinding,
        val postClicked: (ForumPost, authorUid: String?, audioUrl: String?) -> Unit,
        val sourceClicked: (String, String, Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        val context = itemView.context
        fun bind(
            post: ForumPost,
            authorUid: String?,
            showTotalMessage: Boolean,
            showFrom: Boolean
        ) {
            // Holds the first voice URL found in the message. Both the audio span and the row's
            // root click handler read it.
            var voiceUrl: String? = null

            // Blacklist membership is checked against InjectorUtils.forumId, not this activity's
            // forumId. A blacklisted post hides its layout and its accessibility title.
            val inBlackList = BlackListManager.isInBlackList(InjectorUtils.forumId, post.uid)
            binding.layout.visibility = if (inBlackList) View.GONE else View.VISIBLE
            binding.title.visibility = if (inBlackList) View.GONE else View.VISIBLE

            // This builder collects the floor, author mark, user, message and date into one string
            // shown in binding.title.
            val stringBuilder = SpannableStringBuilder()
            binding.floor.text = post.floor.toString() + "楼"
            stringBuilder.append(post.floor.toString() + "楼,")
            binding.name.text = post.username
            // Marks a post as the author's only when authorUid is known and equals the post's uid,
            // so no post is marked before setupThread has run.
            val louzhu =
                if (authorUid != null && authorUid == post.uid) {
                    stringBuilder.append("楼主,")
                    true
                } else {
                    false
                }
            binding.louzhu.visibility = if (louzhu) View.VISIBLE else View.GONE
            // A positive dateline is in seconds and is multiplied by 1000 for TimeUtils, so 1500
            // becomes "1500000". Otherwise the formatted text is used with its three-character 发表于
            // prefix cut off, and an empty string is used when neither value is present.
            val date =
                if (post.dateline > 0) {
                    TimeUtils.getTimeFormatText((post.dateline * 1000).toString())
                } else if (!post.dateline_fmt.isNullOrEmpty()) {
                    if (post.dateline_fmt!!.startsWith("发表于")) {
                        post.dateline_fmt!!.substring(3)
                    } else {
                        post.dateline_fmt ?: ""
                    }
                } else {
                    ""
                }
            binding.date.text = date
            // Opens a link's href only when touch exploration is off. It always returns true, so
            // the tap is consumed even when nothing opens.
            val clickHandler = object : OnClickATagListener {
                override fun onClick(widget: View, spannedText: String?, href: String?): Boolean {
                    if (!href.isNullOrEmpty() && !context.isTouchExplorationEnabled()) {
                        context.openScheme(Intent.ACTION_VIEW, Uri.parse(href))
                    }
                    return true
                }
            }
            val tagHandler =
                AccessibilityHtmlTagHandler(itemView.context) { title: String, url: String, type ->
                    sourceClicked(title, url, type)
                }
            binding.postContent.run {
                setHtml(
                    if (showFrom) post.message ?: "" else PostingView.trimFrom(post.message),
                    HtmlHttpImageGetter(this, null, false).apply { enableCompressImage(true) },
                    tagHandler
                )
                setOnClickATagListener(clickHandler)
                // Collapsed mode limits both the content and the accessibility title to one line
                // and ends the content with an ellipsis.
                if (!showTotalMessage) {
                    setLines(1) //collapse
                    ellipsize = TextUtils.TruncateAt.END
                    binding.title.setLines(1)
                }
                var messageText: CharSequence = trimText(tagHandler)
                // Only the first voice URL is used, and only the first text match of 语音 followed
                // by digits and 秒 becomes clickable. If the text has no match, the URL can still
                // be played through the root click.
                val voiceList = findVoiceMessage(post.message)
                if (voiceList.isNotEmpty()) {
                    voiceUrl = voiceList[0]
                    val pat = Pattern.compile("语音\\d+秒")
                    val style = SpannableStringBuilder(messageText)
                    val matcher = pat.matcher(style)
                    if (matcher.find()) {
                        style.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                voiceUrl?.let {
                                    // The flag tells the content view's own click listener, which
                                    // also fires for this tap, not to open the post.
                                    tagHandler.isAudioPlayClicked = true
                                    sourceClicked("", it, AccessibilityHtmlTagHandler.SOURCE_AUDIO)
                                }
                            }
                        }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        messageText = style
                    }
                }
                text = messageText
                // The title string ends with the username, the 说 marker, the rendered message and
                // the date, after the floor and author-mark parts added earlier.
                stringBuilder.append(post.username).append("说")
                    .append(messageText)
                    .append(",${date}发布")
                binding.title.text = stringBuilder

                // A plain tap opens the post with no audio URL. After an audio-span tap this click
                // only clears the flag, so it is consumed once.
                setOnClickListener {
                    if (!tagHandler.isAudioPlayClicked)
                        postClicked(post, authorUid, null)
                    else tagHandler.isAudioPlayClicked = false
                }
            }

            // Taps on the row outside the content pass voiceUrl, so the post is opened together
            // with its first voice message.
            binding.root.setOnClickListener {
                postClicked(post, authorUid, voiceUrl)
            }
        }

        companion object {
            fun create(
                parent: ViewGroup,
                postClicked: (ForumPost, authorUid: String?, audioUrl: String?) -> Unit,
                sourceClicked: (String, String, Int) -> Unit
            ): PostViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemForumPostBinding.inflate(inflater, parent, false)
                return PostViewHolder(binding, postClicked, sourceClicked)
            }
        }
    }

    /**
     * The labels and operatorIds are separate lists that must stay index-aligned, because a click
     * maps its position through operatorIds. Quote is offered only for forum "zd", and edit only
     * when currentUid is non-null and matches the post's uid. The three view items are added to
     * both lists in the same order. Blacklisting is offered for any post whose uid differs from
     * currentUid.
     */
    fun showPostOperateDialog(post: ForumPost, currentUid: String?) {
        var operates = ArrayList<String>()
        val operatorIds = ArrayList<Int>()
        operates.add(getString(R.string.reply))
        operatorIds.add(R.id.post_reply)
        if (forumId == "zd") {
            operates.add(getString(R.string.site_this_floor))
            operatorIds.add(R.id.post_quote)
        }
        if (post.uid == currentUid && currentUid != null) {
            operates.add(getString(R.string.edit))
            operatorIds.add(R.id.post_edit)
        }
        operates.add(getString(R.string.view_post_content))
        operates.add(getString(R.string.view_author))
        // The label reflects the current mode: it filters to this author while the whole thread is
        // shown and restores the whole thread otherwise.
        operates.add(if (showAllFloor) "只看 TA 的回帖" else "查看全部回帖")
        operatorIds.add(R.id.post_view_content)
        operatorIds.add(R.id.post_author_info)
        operatorIds.add(R.id.post_author_only)
        if (post.uid != currentUid) {
            operates.add("拉黑")
            operatorIds.add(R.id.add_black_list)
        }
        ListItemDialogBuilder(this)
            .addItems(operates.toTypedArray())
            .setPositiveButton(android.R.string.cancel, null).setTitle(R.string.operate)
            .setOnItemClickListener { dialog, which ->
                val operateId = operatorIds[which]
                dialog.dismiss()
                when (operateId) {
                    R.id.post_quote -> quoteFloor(post)
                    R.id.post_reply -> replyFloor(post)
                    R.id.post_edit -> editFloor(post)

                    R.id.post_view_content -> {
                        ContentFragmentDialog.create(post.message ?: "")
                            .show(supportFragmentManager, "content")
                    }
                    R.id.post_author_info -> {
                        // Only "am" opens a user page; any other forum opens HomeActivity.
                        startActivity(when (forumId) {
                            "am"-> AMUserActivity.intentFor(this, post.uid)
//waits                             "zd"-> ZDUserActivity.intentFor(this, post.uid)
                            else -> Intent(this, HomeActivity::class.java)
                        })
                    }
                    R.id.post_author_only -> updateShowFloorState(post)
                    R.id.add_black_list -> showAddToBlackListDialog(post)
                }
            }.show()
    }

    /**
     * While the whole thread is shown, it reloads from page 1 filtered to the post's author.
     * Otherwise it reloads the whole thread at the page the post came from. The flag is flipped
     * only after the request is made.
     */
    private fun updateShowFloorState(post: ForumPost) {
        if (showAllFloor) {
            model.showFloor = true
            model.request(
                tid = post.tid,
                page = 1,
                uid = post.uid,
                force = true
            )
        } else {
            model.showFloor = false
            model.request(
                tid = post.tid,
                page = post.page,
                force = true
            )
        }

        showAllFloor = !showAllFloor
    }

    /**
     * "am" needs a login when its cookie is no longer valid; any other forum id always asks for
     * one.
     */
    fun shouldLogin(): Boolean {
        return when(forumId) {
            "am" -> !AMUserManager.isCookieValid()
//waits             "zd" -> ZDUserManager.getToken() == null
            else -> true
        }
    }

    /**
     * No login check is made here, since the edit item is offered only when currentUid matches the
     * post's uid.
     */
    private fun editFloor(post: ForumPost) {
        reply(post, PostingParams().apply {
            isEdit = true
            pid = post.pid
        })
    }

    private fun replyFloor(post: ForumPost) {
        if (shouldLogin()) {
            // The login dialog's callback opens the reply editor once login is done.
            LoginDialogFragment {
                reply(post, PostingParams())
            }.show(supportFragmentManager, "login")
        } else {
            reply(post, PostingParams())
        }
    }

    private fun quoteFloor(post: ForumPost) {
        val params = PostingParams().apply {
            isSite = true
            pid = post.pid
        }
        if (shouldLogin()) {
            LoginDialogFragment {
                reply(post, params)
            }.show(supportFragmentManager, "login")
        } else {
            reply(post, params)
        }
    }

    /**
     * An edit prefills the editor with the post's message, and only a plain reply gets the
     * reply-to-floor hint. Editing floor 1 opens the full post editor with the thread's forum,
     * subject and type, and its callback copies the post's pid so doReply routes to editPost.
     * Every other case opens the short posting dialog, whose text is stored as params.message.
     */
    private fun reply(post: ForumPost, params: PostingParams) {
        val defaultText =
            if (params.isEdit) post.message else null
        val hint =
            if (params.isEdit || params.isSite) {
                ""
            } else {
                "回复 ${post.floor}楼 ${post.username}"
            }
        val thread = model.threadDetail.value?.thread
        if (params.isEdit && post.floor == 1) {
            PublishPostFragment.create(PostingParams().apply {
                fid = thread?.fid
                subject = thread?.subject
                message = post.message
                typeid1 = thread?.typeid1
            }) {
                it.pid = post.pid
                doReply(it)
            }.show(supportFragmentManager, "edit")
        } else {
            PostingDialogFragment.create(defaultText, hint, null) {
                params.message = it
                doReply(params)
            }.show( supportFragmentManager, "publish")
        }
    }

    /**
     * A plain reply has no pid and a quote sets isSite, and both go to model.reply with the quoted
     * pid or null. Only a pid without isSite, which the edit paths set, reaches editPost.
     */
    private fun doReply(params: PostingParams) {
        if (params.pid.isNullOrEmpty() || params.isSite) {
            model.reply(params.message, params.pid)
        } else {
            model.editPost(params.message, params.pid, params.subject, params.typeid1)
        }
    }

    private fun showAddToBlackListDialog(post: ForumPost) {
        AppleThemeDialog(this)
            .setDialogTitle("确定要将 ${post.username} 加入黑名单吗")
            .setMessage1(R.string.message_add_to_black_list)
            .setPositiveButton(
                android.R.string.ok,
                BaseThreadDetailsActivityShowAddToBlackListDialogClosure(this, post)
            )
            .setNegativeButton(
                android.R.string.cancel,
                BaseThreadDetailsActivityShowAddToBlackListDialogClosure2
            )
            .setPositiveButtonTextColor(getColorCompat(R.color.colorRed))
            .show()
    }

    /**
     * Lists pages 1 to totalpage and jumps to position + 1, so picking the first row requests page
     * 1. It does nothing until the thread detail has loaded, and a totalpage of 0 gives an empty
     * list.
     */
    fun showPageIndicatorDialog() {
        val value = model.threadDetail.value ?: return
        val pages = Array(value.totalpage) { "" }
        for (i in 0 until value.totalpage) {
            pages[i] = "第 ${i + 1} 页"
        }

        val menuList = ListView(this).apply { divider = null }
        menuList.adapter = ArrayAdapter<String>(
            this, android.R.layout.simple_list_item_1, android.R.id.text1, pages
        )
        val dialog =
            AlertDialog.Builder(this).setTitle(R.string.page_jump)
                .setView(menuList)
                .setPositiveButton(android.R.string.cancel, null)
                .create()
        menuList.setOnItemClickListener { _, _, position, _ ->
            jumpTo(position + 1)
            loadingDialog.create(this).show()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The filtered mode disables all three controls. Otherwise, on page 1 of 3, previous is
     * disabled, next is enabled and the indicator reads 1 / 3.
     */
    fun updatePageIndicator(from: String) {
        if (!showAllFloor) {
            binding.previous.isEnabled = false
            binding.next.isEnabled = false
            binding.pageIndicator.isEnabled = false
        } else {
            val page = model.currentPage
            val totalPage = model.totalPage
            binding.previous.isEnabled = page > 1
            binding.next.isEnabled = page < totalPage
            binding.pageIndicator.isEnabled = true
            binding.pageIndicator.text = "$page / $totalPage"
            binding.pageIndicator.contentDescription = "第${page}页，共${totalPage}页"
        }
    }

    fun hidePlayer() {
        // The controls are hidden 2000 ms later unless showPlayer removes the pending runnable
        // first.
        handler.postDelayed(hidePlayControlViewRunnable, 2000)
    }

    fun showPlayer() {
        binding.playControlView.show()
        handler.removeCallbacks(hidePlayControlViewRunnable)
    }

    /**
     * Uses the first five entries of the speed array, which must have at least five, and pauses
     * any current playback while the dialog is open. A choice applies the speed, updates the speed
     * button's content description, saves the speed under the same key createMediaPlayer reads,
     * and resumes playback if it was playing.
     */
    private fun showSpeedSettingsDialog() {
        val speedValues = resources.getStringArray(R.array.values_speed_rate).copyOfRange(0, 5)
        val speedMenu = Array(speedValues.size) { "" }
        for (i in speedValues.indices) {
            speedMenu[i] = "${speedValues[i]}倍播放"
        }
        val isPlaying = player.isPlaying
        if (isPlaying) player.pause()
        val menuList = ListView(this).apply { divider = null }
        menuList.adapter = ArrayAdapter<String>(
            this, android.R.layout.simple_list_item_1, android.R.id.text1, speedMenu
        )
        val dialog =
            AlertDialog.Builder(this).setTitle(R.string.title_dialog_player_speed_setting)
                .setView(menuList)
                .setPositiveButton(android.R.string.cancel, null)
                .create()
        menuList.setOnItemClickListener { _, _, position, _ ->
            val speed = speedValues[position].toFloat()
            player.playbackParameters = PlaybackParameters(speed)
            binding.playControlView.findViewById<View>(R.id.exo_speed).run {
                contentDescription = "${speed}倍播放"
            }
            SharedPreferencesUtils.getSharedPreferences(this).edit()
                .putFloat(getString(R.string.pref_forum_player_speed_key), speed)
                .apply()
            dialog.dismiss()
            if (isPlaying) player.play()
        }
        dialog.show()
    }

    companion object {
        /**
         * Dispatches on the global InjectorUtils.forumId. "am" gets its own thread activity, and
         * any other id gets an intent naming this class with a tid extra.
         */
        fun intentFor(context: Context, tid: String?): Intent {
            when (InjectorUtils.forumId) {
//waits                 "zd" -> return ZDThreadDetailActivity.intentFor(context, tid)
                "am" -> return AMThreadDetailActivity.intentFor(context, tid)

            }
            return Intent(context, BaseThreadDetailsActivity::class.java).apply {
                putExtra("tid", tid)
            }
        }

        /**
         * The media id is set to the URL in createMediaSource, so asking again for the URL already
         * loaded keeps its source and resumes from its position, while a different URL replaces
         * the source. A null URL is loaded as an empty string.
         */
        fun play(player: SimpleExoPlayer, audioUrl: String?) {
            val currentPlayUrl = player.currentMediaItem?.mediaId
            if (!TextUtils.equals(audioUrl, currentPlayUrl)) {
                player.setMediaSource(createMediaSource(audioUrl ?: ""))
            }
            // A finished clip restarts from 0. When the duration is unknown ExoPlayer reports
            // C.TIME_UNSET, a large negative value, so this check also seeks to 0.
            if (player.currentPosition >= player.duration) {
                player.seekTo(0)
            }
            player.prepare()
            player.play()
        }

        private fun createMediaSource(url: String): MediaSource {
            val mediaItem = MediaItem.Builder().setUri(url).setMediaId(url).build()
            val factory =
                DefaultHttpDataSource.Factory()
                    .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
                    .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
                    .setAllowCrossProtocolRedirects(true)
            // Uses the HTTP source's default timeouts and follows redirects between http and
            // https.
            return DefaultMediaSourceFactory(factory).createMediaSource(mediaItem)
        }
    }

    override fun onPause() {
        super.onPause()
        // History is saved only once a thread has loaded. browseId joins the forum and the tid, so
        // each thread keeps a single record that is overwritten on every pause.
        model.threadDetail.value?.thread?.run {
            val history = ForumBrowseHistory().apply {
                browseId = this@BaseThreadDetailsActivity.forumId + "_" + this@run.tid
                this.tid = this@run.tid
                this.forumId = this@BaseThreadDetailsActivity.forumId
                this.subject = this@run.subject
                this.username = this@run.username
                this.browsePage = model.currentPage
                // Stores the row position within its page: a first visible position of 45 is saved
                // as 5.
                this.browsePosition = (binding.list.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition() % 20
                this.browseTime = System.currentTimeMillis()
            }
            LogUtils.v("BaseThreadDetailsActivity", "save record $history")
            model.insertOrUpdateHistory(history)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}

/** The floor's 楼主 mark, which the row's binding holds as likeCount (the ZD copy shows it on the author's floors too). */
private val ItemForumPostBinding.louzhu get() = likeCount
