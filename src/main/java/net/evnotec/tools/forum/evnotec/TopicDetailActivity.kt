/*
 * Shows one forum topic with its comments and handles the actions around it: likes, collects,
 * follow, replies, edits, deletions, sharing, the block list and playback of embedded audio or
 * video. onCreate hands the rest of setup to a closure run on lifecycleScope, and showData later
 * builds TopicDetailAdapter, which puts three fixed rows (header, content, comment title) ahead of
 * the comments and wires the bottom buttons. Audio plays in one lazily built ExoPlayer whose
 * listener shows the control bar and hides it after a delay through the main-thread handler. The
 * comment dialog keeps its draft in the view model and publishes its editor so upload results
 * reach it. Child-comment popups are stacked in pops so Back closes the newest one, and onPause
 * records the reading position as browse history.
 */
package net.evnotec.tools.forum.evnotec

import app.forum.ForumLoginHelper

import app.forum.UserSession

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.ui.VideoPlayActivity
import net.evnotec.tools.copyToClipboard
import net.evnotec.tools.databinding.ActivityTopicDetailBinding
import net.evnotec.tools.databinding.ItemTopicHeaderBinding
import net.evnotec.tools.bbs.evnotec.ForumUserActivity
import net.evnotec.tools.bbs.evnotec.PublishEvnotecTopicActivity
import net.evnotec.tools.bbs.evnotec.TagTopicsActivity
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.alertMessage
import net.evnotec.tools.showShortToast
import app.util2.ToastUtils.shareText
import app.util2.AccessibilityHelper
import net.evnotec.tools.utils.DialogUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.StringBuilderUtils
import utils.TimeUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.SimpleRichEditor
import net.evnotec.tools.view.html.AccessibilityHtmlTagHandler
import net.evnotec.tools.view.html.LocalLinkMovementMethod
import net.evnotec.tools.vo.ForumBrowseHistory
import net.evnotec.tools.network.bean.forum.Comment
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.bean.forum.TopicDetail

@AndroidEntryPoint
class TopicDetailActivity : Hilt_TopicDetailActivity() {

    companion object {
        /**
         * The topic id is put under "topic_id" on every call, while "comment_id" is added only
         * when a comment id is given, so showData reads -1 when none was passed and skips its
         * scroll-to-comment step.
         */
        fun createIntent(context: Context, topicId: Int, commentId: Int? = null) =
            Intent(context, TopicDetailActivity::class.java).apply {
                putExtra("topic_id", topicId)
                commentId?.let { putExtra("comment_id", it) }
            }

        /**
         * The source is rebuilt only when the url differs from the current item's mediaId, which
         * createMediaSource sets to the url, so calling this again with the same url resumes the
         * loaded item instead of reloading it. A null url is compared as null and loaded as an
         * empty string.
         */
        fun play(player: SimpleExoPlayer, url: String?) {
            if (!TextUtils.equals(url, player.currentMediaItem?.mediaId)) {
                player.setMediaSource(createMediaSource(url ?: ""))
            }
            // Once playback has reached the end, it restarts from the beginning, so tapping a
            // finished clip plays it again rather than doing nothing.
            if (player.currentPosition >= player.duration) {
                player.seekTo(0)
            }
            player.prepare()
            player.play()
        }

        /**
         * Builds an HTTP-backed source with 8-second connect and read timeouts that follows
         * redirects between http and https; the url doubles as the mediaId that play compares
         * against.
         */
        fun createMediaSource(url: String): MediaSource {
            val mediaItem = MediaItem.Builder().setUri(url).setMediaId(url).build()
            val dataSourceFactory = DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true)
            val factory = DefaultMediaSourceFactory(dataSourceFactory)
            return factory.createMediaSource(mediaItem)
        }
    }

    val binding by lazy { ActivityTopicDetailBinding.inflate(layoutInflater) }
    val model: TopicDetailViewModel by viewModels()
    lateinit var adapter: TopicDetailAdapter
    /**
     * The player is created on first access, and creating it also binds the control view and hides
     * it.
     */
    val player by lazy {
        createMediaPlayer()
    }
    /**
     * Posted with a 2000 ms delay by hidePlayer and removed by showPlayer, so the control bar
     * disappears only if playback stays paused or failed for that long.
     */
    val hidePlayControlViewRunnable = Runnable {
        binding.playerControl.hide()
    }
    val loginHelper by lazy { ForumLoginHelper(this) }
    val handler = Handler(Looper.getMainLooper())
    val commentEventListener = TopicDetailActivityCommentEventListenerClosure(this)
    /**
     * Drives the control bar from player events: a failure shows a toast and schedules hiding, a
     * pause schedules hiding, and resuming shows the controls at once and cancels any pending
     * hide.
     */
    val playEventListener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            error.printStackTrace()
            // Source-type playback errors get the resource message; any other error, or one that
            // is not an ExoPlaybackException, gets the generic one.
            val tip = if ((error as? ExoPlaybackException)?.type == ExoPlaybackException.TYPE_SOURCE) "无法播放所请求的资源"
            else "播放失败,未知错误"
            ToastUtils.showShortToast(applicationContext, tip)
            hidePlayer()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (!playWhenReady) hidePlayer() else showPlayer()
        }

        override fun onPlaybackStateChanged(state: Int) {
            // A state change asks the player to play again only while playback is wanted, so a
            // pause made by the user is kept.
            if (player.playWhenReady) player.play()
        }
    }
    /**
     * Open child-comment popups in the order they were shown; showChildComments adds to it, a
     * popup's dismiss listener removes it, and onKeyDown closes the last one.
     */
    val pops = mutableListOf<PopupWindow>()
    var topic: Topic? = null
    var menu: Menu? = null
    val uploadProcessor by lazy { UploadProcessor(this) }
    /**
     * When non-zero, showData scrolls to this adapter position after it has built the list.
     */
    var scrollPosition: Int = 0
    /**
     * Rich editor of the comment dialog that is currently open, or null when none is;
     * onActivityResult forwards finished uploads into it.
     */
    var editor: SimpleRichEditor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The rest of setup runs in a closure on lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch(block = TopicDetailActivityOnCreateClosure(this))
    }

    @SuppressLint("WrongConstant")
    fun createMediaPlayer(): SimpleExoPlayer {
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        val exoPlayer = SimpleExoPlayer.Builder(applicationContext)
            .setAudioAttributes(audioAttributes, true)
            .build()
        exoPlayer.addListener(playEventListener)
        val rate = SharedPreferencesUtils.getSharedPreferences(applicationContext).getFloat(
            getString(R.string.pref_forum_player_speed_key),
            1.0f
        )
        exoPlayer.playbackParameters = PlaybackParameters(rate)
        binding.playerControl.player = exoPlayer
        // 为控制界面的播放速度按钮添加文字（初始化界面显示的速率文字，后面需要随着调整动态改变）
        val speedBtn =
            binding.playerControl.findViewById<View>(R.id.exo_speed)
        speedBtn.contentDescription = "${rate}倍播放"
        speedBtn.setOnClickListener {
            showSpeedSettingsDialog()
        }
        binding.playerControl.hide()
        return exoPlayer
    }

    /**
     * Video opens a separate full-screen activity with the title and url (null becomes empty),
     * audio plays in place through the shared player, and any other type is ignored.
     */
    fun playSource(title: String?, url: String?, type: Int) {
        when (type) {
            // 视频
            AccessibilityHtmlTagHandler.SOURCE_VIDEO -> {
                startActivity(VideoPlayActivity.createIntent(this, title.orEmpty(), url.orEmpty()))
            }
            // 音频
            AccessibilityHtmlTagHandler.SOURCE_AUDIO -> {
                play(player, url)
            }
        }
    }

    /**
     * The hide is delayed instead of immediate so the user still sees the controls briefly after a
     * pause or an error.
     */
    fun hidePlayer() {
        handler.postDelayed(hidePlayControlViewRunnable, 2000)
    }

    /**
     * Cancels a hide that a previous pause or error scheduled, so the bar stays visible during
     * playback.
     */
    fun showPlayer() {
        binding.playerControl.show()
        handler.removeCallbacks(hidePlayControlViewRunnable)
    }

    /**
     * An explicit positive "topic_id" extra wins. Otherwise the id is taken from the "id" query
     * parameter of the intent's data URI; for example, a URI whose id parameter is 42 yields 42.
     * With no data URI, the extra's own value is returned, which is -1 when the extra is missing.
     */
    val topicId: Int
        get() {
            val topicId = intent.getIntExtra("topic_id", -1)
            if (topicId > 0)
                return topicId
            val data = intent.data ?: return topicId
            // A missing or non-numeric id parameter yields -1.
            return data.getQueryParameter("id")?.toIntOrNull()
                ?: -1
        }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_topic_detail, menu)
        // Kept so showData can reveal the owner or visitor menu group once it knows who wrote the
        // topic.
        this.menu = menu
        return true
    }

    /**
     * Every action depends on topic, which showData sets, so all of them do nothing before the
     * detail has loaded. Delete and edit return true directly, while the others fall through to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.view_author -> {
                topic?.apply {
                    startActivity(ForumUserActivity.createIntent(this@TopicDetailActivity, username))
                }
            }
            R.id.copy -> {
                topic?.let {
                    copyToClipboard("https://forum.example/topic/${it.id}")
                    showShortToast(R.string.copy_success)
                }
            }
            R.id.share -> {
                topic?.let {
                    val shareContent = getString(
                        R.string.template_share_topic,
                        it.title,
                        "https://forum.example/topic/${it.id}"
                    )
                    shareText(this, shareContent)
                }
            }
            R.id.add_to_black -> {
                topic?.let {
                    showAddToBlackListDialog(it.userId, it.username)
                }
            }
            R.id.delete_topic -> {
                topic?.apply {
                    showDeleteDialog(this)
                }
                return true
            }
            R.id.edit_topic -> {
                topic?.let {
                    // Editing opens the publish screen with the topic id and the name of its first
                    // tag, then finishes this screen so the detail is reloaded when the user comes
                    // back.
                    startActivity(PublishEvnotecTopicActivity.createIntent(this, it.id, it.tags?.firstOrNull()?.name))
                    finish()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Offers the first five entries of the speed array, so that array needs at least five values
     * or copyOfRange throws. Playback is paused while the dialog is open, and its earlier state is
     * remembered in isPlaying.
     */
    fun showSpeedSettingsDialog() {
        val values = resources.getStringArray(R.array.values_speed_rate)
        val data = values.copyOfRange(0, 5)
        val showData = data
            .map {
                "$it" + "倍播放"
            }
            .toTypedArray()
        val isPlaying = player.isPlaying
        if (isPlaying) {
            player.pause()
        }
        val listView = ListView(this).apply {
            divider = null
            adapter =
                ArrayAdapter(
                    this@TopicDetailActivity,
                    android.R.layout.simple_list_item_1, android.R.id.text1,
                    showData
                )
        }
        // 构建对话框
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.title_dialog_player_speed_setting)
            .setView(listView)
            .setPositiveButton(android.R.string.cancel, null)
            .create()
        // 设置列表视图的点击事件
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val rate = data[position]
                // The chosen entry is parsed as a float, applied to the player, written to the
                // speed button's description, and saved under the same preference key that
                // createMediaPlayer reads. Playback resumes only if it was running before the
                // dialog opened.
                val speed = rate.toFloat()
                player.playbackParameters = PlaybackParameters(speed)
                val btn = binding.playerControl.findViewById<View>(R.id.exo_speed)
                btn.contentDescription = "${speed}倍播放"
                val sp = SharedPreferencesUtils.getSharedPreferences(this)
                sp.edit().putFloat(
                    getString(R.string.pref_forum_player_speed_key),
                    speed
                ).apply()
                dialog.dismiss()
                if (isPlaying) {
                    player.play()
                }
            }
        dialog.show()
    }

    /**
     * Builds a fresh adapter on each call and copies tags and author name onto topic, because the
     * menu actions and onPause read them from there.
     */
    fun showData(detail: TopicDetail) {
        adapter = TopicDetailAdapter(
            this, detail, Glide.with(this), commentEventListener,
            TopicDetailActivityShowDataAdapterClosure(this)
        )
        binding.recyclerView.adapter = adapter
        topic = detail.topic
        topic?.tags = detail.tags
        topic?.username = detail.topicUser?.username
        // The author sees the topic_operate group (edit, delete) and everyone else sees
        // user_operate; a null menu leaves both hidden.
        if (detail.topicUser?.id == UserSession.getUserId()) {
            menu?.setGroupVisible(R.id.topic_operate, true)
        } else {
            menu?.setGroupVisible(R.id.user_operate, true)
        }

        // The comment's list index is shifted by the three fixed rows. For example, a comment at
        // index 0 is at adapter position 3. The loop keeps going after a match, so if ids
        // repeated, the last match would win.
        val commentId = intent.getIntExtra("comment_id", -1)
        if (commentId != -1) {
            for (index in 0 until adapter.comments.size) {
                if (commentId == adapter.comments[index].id) {
                    binding.recyclerView.scrollToPosition(index + 3)
                }
            }
        }
        binding.actionButton1.setOnClickListener {
            showCommentDialog(detail.topic!!.id)
        }
        binding.actionButton2.text = (detail.comments?.count() ?: 0).toString()
        binding.actionButton2.contentDescription = getString(R.string.view_comments)
        binding.actionButton2.setOnClickListener {
            // Position 2 is the comment title row, so this jumps to the top of the comments.
            binding.recyclerView.scrollToPosition(2)
        }

        // Likes are a comma-separated id string; the count is the number of entries, and the box
        // is checked when the current user's id appears among them as text.
        val likesList = detail.topic?.upIds?.split(",") ?: emptyList()
        val currentLoginUserId = UserSession.getUserId()
        binding.checkedText1.text = likesList.size.toString()
        binding.checkedText1.isChecked = likesList.contains(currentLoginUserId.toString())
        binding.checkedText1.contentDescription = getString(R.string.template_likes, likesList.size)
        binding.checkedText1.setOnClickListener(TopicDetailActivityShowDataClosure3(this, detail))

        val collectList = detail.collects ?: emptyList()
        // The collect box is checked when any collect record belongs to the current user, and its
        // count is the number of records.
        val isCollect = collectList.any {
            it.userId == currentLoginUserId
        }
        binding.checkedText2.text = collectList.size.toString()
        binding.checkedText2.isChecked = isCollect
        binding.checkedText2.contentDescription = getString(R.string.template_collect, collectList.size)
        binding.checkedText2.setOnClickListener(TopicDetailActivityShowDataClosure4(this, detail))
        if (scrollPosition != 0) binding.recyclerView.scrollToPosition(scrollPosition)
    }

    /**
     * Lays out the topic as position 0 header, 1 content, 2 comment title, and 3 onward comments,
     * where comment i sits at position i + 3. Every notify call on comment rows applies that
     * offset.
     */
    class TopicDetailAdapter(
        context: Context,
        val topicDetail: TopicDetail,
        val glide: RequestManager,
        val listener: CommentViewHolder.CommentEventListener,
        val followListener: (Int?) -> Unit
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Comments flattened into display order; reorderComments numbers their floor fields
         * starting at 1.
         */
        val comments = ArrayList<Comment>()
        /**
         * Read from preferences when the adapter is built and changed by the title row's callback;
         * each comment row is bound with it.
         */
        var showFloor = false

        init {
            reorderComments(topicDetail.comments)
            showFloor = SharedPreferencesUtils.getSharedPreferences(context).getBoolean(
                context.getString(R.string.pref_show_comment_floor_key),
                false
            )
        }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                // Any position past 2 maps to the single comment view type, so all comment rows
                // share one holder type.
                0, 1, 2 -> position
                else -> 3
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    TopicHeaderViewHolder(
                        ItemTopicHeaderBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        ),
                        followListener
                    )
                }
                1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_topic_content,
                        parent,
                        false
                    )
                    TopicContentViewHolder(view) { title: String, url: String, playType: Int ->
                        listener.onRequestPlay(title, url, playType)
                    }
                }
                2 -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_comment_title,
                        parent,
                        false
                    )
                    // Reversing changes the list in place but not the floor numbers, so after a
                    // reverse a three-comment list shows floors 3, 2, 1. Both callbacks refresh
                    // only the comment rows, starting at position 3.
                    CommentTitleViewHolder(view, topicDetail, showFloor, {
                        comments.reverse()
                        notifyItemRangeChanged(3, comments.size)
                    }, {
                        showFloor = it
                        notifyItemRangeChanged(3, comments.size)
                    })
                }
                3 -> {
                    CommentViewHolder.create(parent, glide, listener)
                }
                else -> {
                    throw IllegalArgumentException("unknown view type $viewType")
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The comment title row has nothing to bind, because its holder set everything when it
            // was created.
            when (getItemViewType(position)) {
                0 -> (holder as TopicHeaderViewHolder).bind(topicDetail)
                1 -> (holder as TopicContentViewHolder).bind(topicDetail)
                3 -> {
                    val comment = comments[position - 3]
                    (holder as CommentViewHolder).bind(
                        comment,
                        topicDetail.topic?.userId ?: 0,
                        showFloor
                    )
                }
            }
        }

        override fun getItemCount() = comments.size + 3

        /**
         * A null list leaves comments untouched. The first pass links each comment to a parent
         * only when that parent appeared earlier in the list, because the map is filled in order.
         * For example, with A (id 1) before B (commentId 1), B's parent is A; with B first, B gets
         * no parent.
         */
        fun reorderComments(list: List<Comment>?) {
            list ?: return
            val map = mutableMapOf<Any?, Comment>()
            list.forEach {
                map[it.id] = it
                it.parent = map[it.commentId]
            }
            // Each linked comment is appended to its parent's children, and an empty or null child
            // list is replaced with a new mutable list first. A non-empty list that is not mutable
            // is left as it is.
            list.forEach { comment ->
                comment.parent?.let {
                    if (it.childrenComment.isNullOrEmpty()) it.childrenComment = mutableListOf()
                    (it.childrenComment as? MutableList<Comment>)?.add(comment)
                }
            }
            comments.clear()
            // After sorting, floors are renumbered from 1 in the sorted order, so a floor reflects
            // the position at load time.
            comments.addAll(list.sortedWith(TopicDetailActivityTopicDetailAdapterReorderCommentsInlinedSortedByClosure()))
            for (index in comments.indices) {
                comments[index].floor = index + 1
            }
        }

        /**
         * The parent is linked only when a comment whose id equals the numeric root id is already
         * loaded. The new comment is appended at the end of the list whatever order is currently
         * shown, and its floor is one more than the previous count.
         */
        fun addComment(comment: Comment): Int {
            val rootId = comment.commentId
            if (rootId != null) {
                comments.firstOrNull { it.id == rootId.toInt() }?.let { comment.parent = it }
            }
            comment.floor = comments.size + 1
            comments.add(comment)
            // This is comments.size + 2 after the add, the new row's adapter position. For example,
            // with two comments the new one sits at list index 2, adapter position 5, which is
            // notified and returned.
            val index = comments.size + 2
            notifyItemInserted(index)
            return index
        }

        /**
         * Copies only the content into the entry with the same id and refreshes its row at list
         * index plus 3; other fields of the passed comment are ignored.
         */
        fun updateComment(comment: Comment) {
            comments.forEach {
                if (it.id == comment.id) {
                    it.content = comment.content
                    notifyItemChanged(comments.indexOf(it) + 3)
                    return@forEach
                }
            }
        }

        /**
         * Removes the first comment with that id and notifies its adapter position, list index
         * plus 3; an unknown id changes nothing.
         */
        fun removeComment(commentId: Int) {
            for (index in comments.indices) {
                if (comments[index].id == commentId) {
                    comments.removeAt(index)
                    notifyItemRemoved(index + 3)
                    break
                }
            }

        }

        /**
         * Setting followed makes the next header bind hide the follow button; only row 0 is
         * rebound.
         */
        fun notifyFollowSucceed() {
            topicDetail.followed = true
            notifyItemChanged(0)
        }
    }

    class TopicHeaderViewHolder(
        val viewBinding: ItemTopicHeaderBinding,
        val followListener: (Int?) -> Unit
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * A missing post time is formatted as 0. The builder collects username, time and tag for
         * the accessibility delegate on the user container, so screen readers read them as one
         * item.
         */
        fun bind(detail: TopicDetail) {
            val timeString = TimeUtils.getTimeFormatText((detail.topic?.inTime ?: 0L).toString(), "yyyy-MM-dd HH:mm")
            viewBinding.titleView.text = detail.topic?.title
            viewBinding.dateView.text = timeString
            viewBinding.username.text = detail.topicUser?.username
            // 无障碍朗读用的用户信息：用户名、时间及标签
            val builder = SpannableStringBuilder()
            StringBuilderUtils.appendWithSeparator(builder, detail.topicUser?.username, timeString)
            val tags = detail.tags
            // Only the first tag is shown. Its whole text is a clickable span that opens that
            // tag's topic list, and the "# " prefix is inserted in front of the span only after
            // the tag has been added to the accessibility text.
            if (tags.isNullOrEmpty()) {
                viewBinding.tag.visibility = View.GONE
            } else {
                val tag = tags[0]
                val tagBuilder = SpannableStringBuilder(tag.name.toString())
                tagBuilder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = TagTopicsActivity.createIntent(itemView.context, tag)
                        itemView.context.startActivity(intent)
                    }
                }, 0, tagBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                StringBuilderUtils.appendWithSeparator(builder, tagBuilder)
                viewBinding.tag.text = tagBuilder.insert(0, "# ")
                viewBinding.tag.movementMethod = LocalLinkMovementMethod.getInstance()
            }
            // Follow is hidden when the user already follows the author or is the author; a tap
            // passes the author's id, which may be null, to the listener.
            viewBinding.buttonFollow.visibility =
                if (detail.followed || detail.topicUser?.id == UserSession.getUserId()) View.GONE else View.VISIBLE
            viewBinding.buttonFollow.setOnClickListener {
                followListener(detail.topicUser?.id)
            }
            // The avatar is loaded with a circle crop only when the author has one; otherwise the
            // image view is left as it is.
            detail.topicUser?.avatar?.let {
                Glide.with(itemView).load(it).apply(RequestOptions().circleCrop()).into(viewBinding.avatar)
            }
            viewBinding.userContainer.accessibilityDelegate =
                TopicDetailActivityTopicHeaderViewHolderBindClosure3(builder)
        }
    }

    class TopicContentViewHolder(
        view: View,
        val sourceClicked: (String, String, Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The content list and loading container are handed to a closure that runs on the IO
         * dispatcher in GlobalScope.
         */
        fun bind(detail: TopicDetail) {
            val list = itemView.findViewById<RecyclerView>(R.id.list)
            val loadingContainer = itemView.findViewById<ViewGroup>(R.id.loading_container)
            GlobalScope.launch(
                Dispatchers.IO,
                block = TopicDetailActivityTopicContentViewHolderBindClosure(this, detail, loadingContainer, list)
            )
        }
    }

    @SuppressLint("NewApi")
    class CommentTitleViewHolder(
        view: View,
        detail: TopicDetail,
        showFloor: Boolean,
        switchOrderClicked: (Boolean) -> Unit,
        switchShowFloor: (Boolean) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * All wiring happens once, when the holder is created, so the count in the title comes
         * from the detail the adapter was built with. For example, a title reading "Comments" with
         * four comments becomes "Comments(4)".
         */
        init {
            view.findViewById<CheckedTextView>(R.id.switch_order)
                .setOnClickListener(TopicDetailActivityCommentTitleViewHolderClosure(switchOrderClicked))
            view.findViewById<TextView>(R.id.comment_title).let {
                it.text = "${it.text}(${detail.comments?.size ?: 0})"
                // The heading flag is set only on Android P and later, where the property exists.
                if (AccessibilityHelper.isAtLeastP()) {
                    it.isAccessibilityHeading = true
                }
            }
            // The floor checkbox starts in the adapter's saved state and reports changes through
            // switchShowFloor, but it is hidden, so users cannot reach it here.
            val checkbox = view.findViewById<CheckBox>(R.id.switch_floor_state)
            checkbox.isChecked = showFloor
            checkbox.setOnCheckedChangeListener(TopicDetailActivityCommentTitleViewHolderClosure3(switchShowFloor))
            checkbox.visibility = View.GONE
        }
    }

    fun follow(userId: Int) {
        lifecycleScope.launch(block = TopicDetailActivityFollowClosure(this, userId))
    }

    fun deleteCollect(topicId: Int) {
        lifecycleScope.launch(block = TopicDetailActivityDeleteCollectClosure(this, topicId))
    }

    fun collectTopic(topicId: Int) {
        lifecycleScope.launch(block = TopicDetailActivityCollectTopicClosure(this, topicId))
    }

    fun likesTopic(topicId: Int) {
        // The like box flips before the request is sent, so the UI changes right away and the
        // closure receives the updated state.
        binding.checkedText1.toggle()
        lifecycleScope.launch(block = TopicDetailActivityLikesTopicClosure(this, topicId))
    }

    /**
     * The username is placed in the title, and confirming hands the user id and name to the
     * closure that does the blocking.
     */
    fun showAddToBlackListDialog(userId: Int, username: String?) {
        AppleThemeDialog(this).setDialogTitle("确定要将 $username 加入黑名单吗")
            .setMessage1(R.string.message_add_to_black_list)
            .setPositiveButton(
                android.R.string.ok,
                TopicDetailActivityShowAddToBlackListDialogClosure(this, userId, username)
            ).setNegativeButton(android.R.string.cancel, TopicDetailActivityShowAddToBlackListDialogClosure2)
            .setPositiveButtonTextColor(getColorCompat(R.color.colorRed)).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A finished upload is inserted into the open comment editor; if the dialog has already
        // closed, editor is null and the result is dropped.
        uploadProcessor.handleResult(requestCode, resultCode, data) { type, url ->
            editor?.uploadComplete(url, type)
        }
    }

    /**
     * Posts a new comment, a reply (when comment is given) or an edit (when isEdt is set). Without
     * a session it runs the login flow and calls itself again with the same arguments on success,
     * or shows the error otherwise.
     */
    fun showCommentDialog(
        topicId: Int,
        comment: Comment? = null,
        isEdt: Boolean = false
    ) {
        if (!UserSession.isLoggedIn()) {
            loginHelper.ensureLoggedIn { success, error ->
                if (success) {
                    showCommentDialog(topicId, comment, isEdt)
                } else {
                    alertMessage(error)
                }
            }
            return
        }
        // Editing needs the comment being edited, so this case returns without opening a dialog.
        if (isEdt && comment == null) {
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.view_comment, null, false)
        val richEditor = view.findViewById<SimpleRichEditor>(R.id.rich_editor)
        // An edit starts from the comment's current HTML; a new comment or reply starts from the
        // draft saved by an earlier dismiss or by onPause.
        if (isEdt) {
            richEditor.setHtml(comment?.content)
        } else if (!model.commentCache.isNullOrEmpty()) {
            richEditor.setHtml(model.commentCache)
        }
        // Replying to the topic itself has no comment, so the reply template gets an empty name.
        val title = if (isEdt) {
            getString(R.string.label_edit_comment)
        } else getString(
            R.string.template_reply,
            comment?.username ?: ""
        )
        // The positive button gets a null listener here and a real one after show, so a tap with
        // empty content keeps the dialog open instead of closing it automatically.
        val builder = DialogUtils.createBuilder(this)
            .setTitle(title)
            .setView(view)
            .setPositiveButton(R.string.button_comment, null)
            .setNegativeButton(android.R.string.cancel, null)
        val dialog = builder.create()
        richEditor.setRequestSourceListener(object : SimpleRichEditor.RequestSourceListener {
            override fun requestSource(minType: String) {
                uploadProcessor.requestUpload(this@TopicDetailActivity, minType)
            }
        })
        // Every dismiss, including the one after sending, saves the editor's HTML as the draft and
        // clears editor so later uploads are not sent to a closed dialog.
        dialog.setOnDismissListener {
            model.commentCache = richEditor.toHtml()
            editor = null
        }
        DialogUtils.setSoftInputMode(dialog.window)
        dialog.show()
        // editor is set only after the dialog is shown, and the dismiss listener clears it again.
        editor = richEditor
        richEditor.requestInputFocus()
        DialogUtils.setupButtonColor(dialog)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val content = richEditor.toHtml()
            if (content.isNullOrEmpty()) {
                showShortToast(R.string.content_is_empty)
                return@setOnClickListener
            }
            // Every occurrence of this literal text is removed from the HTML before it is sent.
            val replaceContent = content.replace(" 图片", "")
            dialog.dismiss()
            // An edit sends the comment's id with the new content; a post sends the topic id and,
            // for a reply, the parent comment's id (null for a top-level comment).
            if (isEdt) {
                editComment(comment!!.id, replaceContent)
            } else comment(replaceContent, topicId, comment?.id)
        }
    }

    fun comment(content: String, topicId: Int, commentId: Int?) {
        lifecycleScope.launch(block = TopicDetailActivityCommentClosure(this, content, topicId, commentId))
    }

    fun editComment(id: Int, content: String) {
        lifecycleScope.launch(block = TopicDetailActivityEditCommentClosure(this, id, content))
    }

    /**
     * The dialog is dismissed before the delete request starts, and the request runs only after
     * the user confirms.
     */
    fun showDeleteCommentDialog(commentId: Int) {
        AppleThemeDialog(this)
            .setDialogTitle(R.string.dialog_title_delete_comment)
            .setPositiveButton(R.string.delete) { dialog, button ->
                dialog.dismiss()
                deleteComment(commentId)
            }.setPositiveButtonTextColor(resources.getColor(R.color.colorRed))
            .setNegativeButton().show()
    }

    fun deleteComment(id: Int) {
        lifecycleScope.launch(block = TopicDetailActivityDeleteCommentClosure(this, id))
    }

    /**
     * The topic title goes into the confirmation text, and deleteTopic runs only after the
     * positive button.
     */
    fun showDeleteDialog(topic: Topic) {
        AppleThemeDialog(this).setDialogTitle(
            getString(
                R.string.template_delete_topic, topic.title
            )
        )
            .setNegativeButton()
            .setPositiveButton { dialog, button ->
                dialog.dismiss()
                deleteTopic(topic.id)
            }.show()
    }

    fun deleteTopic(id: Int) {
        lifecycleScope.launch(block = TopicDetailActivityDeleteTopicClosure(this, id))
    }

    /**
     * Each comment is copied with its parent cleared, so the popup shows the thread as flat
     * entries while the originals keep their links. The popup fills the screen, slides from the
     * bottom, and takes focus so it receives touches.
     */
    fun showChildComments(comments: List<Comment>, topicUserId: Int) {
        val list = mutableListOf<Comment>().apply {
            comments.forEach {
                add(it.copy().apply { parent = null })
            }
        }
        val popView = PopupWindow(this)
        popView.animationStyle = R.style.AnimBottom
        popView.isFocusable = true
        popView.width = ViewGroup.LayoutParams.MATCH_PARENT
        popView.height = ViewGroup.LayoutParams.MATCH_PARENT
        popView.setBackgroundDrawable(getDrawable(R.drawable.round_corners_background))
        val view =
            layoutInflater.inflate(R.layout.view_comment_child_list, null, false)
        view.findViewById<View>(R.id.close).setOnClickListener(TopicDetailActivityShowChildCommentsClosure(popView))
        val listView = view.findViewById<RecyclerView>(R.id.list)
        listView.adapter =
            CommentAdapter(
                list,
                topicUserId, Glide.with(this),
                commentEventListener
            )
        popView.contentView = view
        popView.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
        // The dismiss listener is set after showing, and the popup is added last, so pops lists
        // popups in the order they were opened.
        popView.setOnDismissListener {
            pops.remove(popView)
        }
        pops.add(popView)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes only the newest popup and consumes the event. Dismissing it then fires its
        // listener, whose remove finds nothing left to remove.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pops.isNotEmpty()) {
                pops.removeLast().dismiss()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // History is saved only once a topic has loaded. The position is the first visible adapter
        // position, which counts the three fixed rows, and the browse id uses an "evnotec_" prefix
        // before the topic id.
        topic?.let {
            val browseHistory = ForumBrowseHistory().apply {
                browseId = "evnotec_${it.id}"
                tid = it.id.toString()
                forumId = "evnotec"
                subject = it.title
                username = it.username
                browsePage = 0
                browsePosition =
                    (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                browseTime = System.currentTimeMillis()
            }
            model.insertOrUpdateHistory(browseHistory)
        }
        // While the comment dialog is open, its current HTML is saved as the draft, so it survives
        // leaving the screen without dismissing the dialog.
        editor?.apply {
            model.commentCache = toHtml()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player's decoders and network resources; the player is not used after this.
        player.release()
    }
}
