/*
 * Shows one thread of the "zd" forum and lets the user read, reply to, edit, share and play audio
 * from its posts. The activity reads a thread id from its intent, loads the thread header through
 * the view model, then builds a paging adapter whose pages arrive through pagesFlow and are
 * scrolled to a target floor taken from the intent or from saved browse history. Replies go
 * through a plain bottom sheet or a full-screen rich editor, both sharing the draft in
 * replyEditorContent, with attachments picked via replyLauncher and uploaded by MediaUploader. The
 * nested PostAdapter and PostViewHolder render each post and build its spoken description, and
 * send menu choices back through OnPostListener, which the activity implements. onPause writes a
 * browse-history record that loadThread reads back on the next visit, and onDestroy releases the
 * audio player.
 */
package net.evnotec.tools.bbs.zd

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppInitializer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.showLoadingDialog
import app.ui.AvatarGenerator
import app.ui.playMedia
import app.ui.createBannerAd
import app.ui.dimBackgroundWithAnimator
import app.ui.getFormattedString
import ui.handleZdResponse
import extensions.launchActivity
import app.ui.resumeBackgroundDim
import app.ui.alertLogin
import ui.showMessageAlert
import app.ui.showSingleChoiceBottomSheet
import app.ui.showSingleChoiceDialog
import net.evnotec.tools.openScheme
import net.evnotec.tools.view.html.HtmlHttpImageGetter
import net.evnotec.tools.view.html.trimText
import app.html.ImageTag
import net.evnotec.tools.view.html.OnClickATagListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.bbs.ForumUserService
import net.evnotec.tools.databinding.ActivityZdThreadDetailsBinding
import net.evnotec.tools.databinding.DialogReplyTopicBinding
import net.evnotec.tools.databinding.ItemForumPostBinding
import net.evnotec.tools.databinding.LayoutSelectPageBinding
import net.evnotec.tools.databinding.LayoutViewReplyBinding
import net.evnotec.tools.databinding.ViewFullscreenReplyBinding
import net.evnotec.tools.network.bean.forum.ForumBrowseHistory
import net.evnotec.tools.network.bean.zd.EditPost
import net.evnotec.tools.network.bean.zd.ForumPost
import net.evnotec.tools.network.bean.zd.ForumThread
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show
import net.evnotec.tools.ui.ImagesActivity
import net.evnotec.tools.forum.evnotec.MessageActivity
import net.evnotec.tools.view.SimpleRichEditor
import net.evnotec.tools.view.html.AccessibilityHtmlTagHandler
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter
import paging.wrapWithFooter
import resources.EventLogger
import resources.UserManager
import app.util2.AccessibilityHelper
import app.util2.DateUtils
import app.util2.PrefsUtils
import app.util2.SpannableUtils
import app.util2.ToastUtils
import textutil.hasRichContent
import textutil.trimText
import ui.MessageDialog
import ui.SimpleTextWatcher
import app.util.MediaUploader
import utils.DialogWindowUtils

/**
 * Hilt entry point; the view model is obtained through viewModels, and fields below are
 * initialised in declaration order at construction, before onCreate runs.
 */
@AndroidEntryPoint
class ZDTopicDetailsActivity : Hilt_ZDTopicDetailsActivity() {
    /**
     * Inflated on first access; onCreate passes its root to setContentView before any other view
     * is touched.
     */
    private val binding by lazy { ActivityZdThreadDetailsBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<ZDTopicDetailsViewModel>()
    /**
     * Stays null until setupAdapter runs after the thread loads, so every adapter?. call before
     * that does nothing; it is replaced by a new instance each time a page is picked.
     */
    private var adapter: PostAdapter? = null
    /**
     * Set by refreshPosts and cleared only inside that method's success callback.
     */
    private var refreshing = false
    /**
     * Read by scheduleScroll: Int.MAX_VALUE means scroll to the end, any other value is matched
     * against post floor numbers; loadThread fills it from the intent extra or from saved history,
     * and refreshPosts stores the first fully visible adapter position here.
     */
    private var targetFloor = 0
    /**
     * One-shot gate: scheduleScroll clears it on first use and loadThread sets it again after a
     * successful load, so only the first page emission after a load triggers a scroll.
     */
    private var scrollOnLoad = true
    private var currentPage = 1
    /** 回复草稿 */
    private var replyEditorContent = ""
    /** 回复中附件的选择与上传 */
    private val pageHelper by lazy {
        // One uploader per activity; showReplyWindow swaps its callback so uploaded URLs go into
        // whichever editor is open.
        MediaUploader(
            viewModel.evnotecForumRepository,
            1
        )
    }
    /** 音频播放器 */
    private val player by lazy { createPlayer() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Observed with this activity as lifecycle owner, so events arrive only while it is
        // active; rebinding every row makes bindPost re-check ForumUserService.isBlocked and hide
        // or show each post.
        ForumUserService.blacklistUpdates().observe(this) { event ->
            // 只处理争渡论坛的黑名单事件
            if (event.forumId != "zd") {
                return@observe
            }
            Log.i("ZDTopicDetails", "收到黑名单更新事件，刷新楼层，类型=${event.type}, uid=${event.uid}")
            adapter?.notifyDataSetChanged()
        }
        // Without a thread id nothing can be loaded, so the activity closes before any flow or
        // listener is set up.
        val tid = threadId
        if (tid.isNullOrEmpty()) {
            finish()
            return
        }
        // Stored before loading so loginLauncher can later reload the same thread from
        // viewModel.topicId.
        viewModel.topicId = tid
        loadThread(tid)
        lifecycleScope.launch {
            // collectLatest cancels a pending submitData when setPage emits new PagingData, so
            // switching pages quickly only keeps the newest; emissions before setupAdapter are
            // dropped because adapter is still null.
            viewModel.pagesFlow.collectLatest { posts ->
                adapter?.submitData(posts)
                updatePageIndicator()
                // Does real work only on the first emission after loadThread re-armed
                // scrollOnLoad.
                scheduleScroll()
            }
        }
        // 折叠时显示顶部标题栏，展开时隐藏
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset: Int ->
            val scrollRange =
                (binding.contentLayout.height * 0.9).toInt()
            // verticalOffset is 0 when fully expanded and grows negative while collapsing; with
            // contentLayout 400 px tall the range is 360, so an offset of -360 or lower counts as
            // collapsed and shows the compact title in sixthText.
            val collapsed = verticalOffset <= -scrollRange
            binding.sixthText.isVisible = collapsed
            binding.footerLayout.isVisible = !collapsed
        })
        binding.secondImage.setOnClickListener { finish() }
        // The forum label opens that board filtered by the thread's fid and typeid1; before the
        // topic loads the tap does nothing.
        binding.firstText.setOnClickListener {
            viewModel.topic?.let {
                startActivity(
                    BoardTopicsActivity.createIntentByFid(this, it.fid, it.typeid1)
                )
            }
        }
        binding.secondButton.setOnClickListener { refreshPosts() }
        binding.firstButton.setOnClickListener { showPagePicker() }
        binding.secondText.setOnClickListener { showReplyDialog() }
        binding.thirdButton.setOnClickListener { shareThread() }
    }

    /** 播放器事件监听 */
    private val playerListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            // A new timeline or a jump in position can change the duration the controls show, so
            // its spoken description is refreshed.
            if (events.containsAny(
                    Player.EVENT_POSITION_DISCONTINUITY,
                    Player.EVENT_TIMELINE_CHANGED
                )
            ) {
                // The lookup uses the player UI library's own duration view id inside playerView.
                val view = binding.playerView.findViewById<TextView>(com.google.android.exoplayer2.ui.R.id.exo_duration)
                // The text is read 500 ms later rather than at once, and the description is kept
                // only when DateUtils can format it, so an empty or unparseable duration leaves
                // the old description in place.
                mainHandler.postDelayed(
                    {
                        val description = DateUtils.formatTimeString(view.text?.toString())
                        if (!description.isNullOrEmpty()) {
                            view.contentDescription = description
                        }
                    }, 500
                )
            }
        }

        // Error codes from 2000 up to but not including 5000 show file_error, every other code
        // shows load_error; either way the player view is hidden and playback paused.
        override fun onPlayerError(error: PlaybackException) {
            error.printStackTrace()
            val msg = when (error.errorCode) {
                in 2000 until 5000 -> getString(R.string.file_error)
                else -> getString(R.string.load_error)
            }
            ToastUtils.showToast(this@ZDTopicDetailsActivity, msg)
            pausePlayer()
        }
    }
    /**
     * Main-thread handler used for the delayed duration description and the delayed scroll.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /** 选择附件的结果交给上传器处理 */
    private val replyLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        pageHelper.onPickResult(this, result.resultCode, result.data)
    }
    /** 编辑主题成功后关闭页面 */
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }
    /** 登录成功后重新加载，否则关闭页面 */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Reloads with the id saved in onCreate; a cancelled or failed login closes the page
            // instead.
            loadThread(viewModel.topicId)
        } else {
            finish()
        }
    }

    /** 隐藏并暂停播放器 */
    private fun pausePlayer() {
        binding.playerView.hide()
        player.pause()
    }

    /** 刷新楼层 */
    private fun refreshPosts() {
        // The position is captured before refresh so the list can later be positioned again; a
        // refresh clears what the adapter currently shows.
        refreshing = true
        targetFloor = (binding.recyclerView.layoutManager as LinearLayoutManager)
            .findFirstCompletelyVisibleItemPosition()
        // Paging refresh re-fetches the current data through the existing pagesFlow collector, and
        // the thread header is requested again in parallel.
        adapter?.refresh()
        // 重新加载主题信息
        lifecycleScope.launch {
            // firstOrNull takes only the first emission, or null if the flow ends empty, and
            // handleZdResponse decides how a null or failed response is shown.
            handleZdResponse(viewModel.requestThread().firstOrNull(), onSuccess = {
                if (refreshing) {
                    refreshing = false
                }
            })
        }
    }

    /** 发送回复 */
    private fun sendReply(message: String, pid: Int?) {
        // A null pid replies to the thread itself, otherwise to that post; on success the list is
        // refreshed so the new reply appears.
        lifecycleScope.launch {
            val response = viewModel.reply(pid, message).firstOrNull()
            handleZdResponse(response, true, onSuccess = {
                refreshPosts()
            })
        }
    }

    /** 创建楼层列表并加载指定页 */
    private fun setupAdapter(page: Int) {
        // The thread author's uid lets each row mark the author's posts; true enables the "view
        // only this user" menu item in this main list.
        val adapter = PostAdapter(
            this@ZDTopicDetailsActivity, viewModel.topic?.uid ?: 0,
            viewModel.topic, true, postListener,
        ) { adContent ->
            // 把广告放进容器
            adContent.removeAllViews()
            // Clearing first avoids stacking a second banner when a recycled row is bound again.
            adContent.addView(createBannerAd(false))
        }
        // Must be assigned before setPage below, because the pagesFlow collector submits to
        // whatever adapter is current when the new page emits.
        this.adapter = adapter
        adapter.addLoadStateListener { updatePageIndicator() }
        // The footer wrapper becomes the RecyclerView adapter, so positions from the layout
        // manager are read back through this PostAdapter via getPost and snapshot.
        binding.recyclerView.adapter = adapter.wrapWithFooter()
        // Triggers a new emission on pagesFlow starting at the chosen page.
        viewModel.setPage(page)
    }

    /** 首次加载后延迟滚动到目标楼层 */
    private fun scheduleScroll() {
        // Only the first emission after a load scrolls; later refreshes and appends leave the user
        // where they are.
        if (!scrollOnLoad) return
        scrollOnLoad = false
        // Delayed by 500 ms so the submitted page is already in the adapter snapshot when the
        // index is searched.
        mainHandler.postDelayed(
            {
                val layoutManager = binding.recyclerView.layoutManager
                if (layoutManager !is LinearLayoutManager) return@postDelayed
                // The end branch scrolls to the last loaded post's floor number used as a
                // position, or 0 when nothing is loaded.
                if (targetFloor == Int.MAX_VALUE) {
                    // 滚动到末尾
                    layoutManager.scrollToPositionWithOffset(
                        adapter?.snapshot()?.lastOrNull()?.floor ?: 0, 0
                    )
                } else {
                    // 滚动到指定楼层位置
                    val targetPosition =
                        adapter?.snapshot()?.indexOfFirst { post -> post?.floor == targetFloor }
                            ?: -1
                    // Example: snapshot floors 21, 22, 23 and targetFloor 23 give index 2, so row
                    // 2 is placed at the top; a missing floor gives -1 and no scroll.
                    if (targetPosition > 0) {
                        layoutManager.scrollToPositionWithOffset(targetPosition, 0)
                    }
                }
            }, 500
        )
    }

    /** 显示主题信息 */
    private fun bindThread(thread: ForumThread) {
        binding.fourthText.text = thread.username
        binding.fifthText.text = thread.subject.trimText()
        binding.sixthText.text = thread.subject.trimText()
        // The avatar is generated locally from the username, not downloaded.
        binding.firstImage.setImageBitmap(
            AvatarGenerator.createAvatar(this, thread.username)
        )
        binding.thirdText.text = thread.dateline_fmt
        // A thread with a sub-type shows "forum-type", otherwise just the forum name, matching the
        // header row in PostViewHolder.bindThread.
        binding.firstText.text = if (thread.typename1.isNullOrEmpty()) {
            thread.forumname
        } else {
            "${thread.forumname}-${thread.typename1}"
        }
        binding.recyclerView.addOnChildAttachStateChangeListener(
            object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    val position = binding.recyclerView.getChildAdapterPosition(view)
                    adapter?.getPost(position)?.let {
                        // Assumes 20 floors per page: floor 41 gives (40 / 20) + 1 = 3, floor 40
                        // gives page 2.
                        val page = (it.floor - 1) / 20 + 1
                        // 更新当前页和页码显示
                        if (page != viewModel.threadPage) {
                            viewModel.threadPage = page
                            updatePageIndicator()
                        }
                    }
                    // Row 0 is the thread header row; while it is on screen the bottom footer bar
                    // shows and the compact title hides, and detaching it reverses this.
                    if (position == 0) {
                        binding.footerLayout.isVisible = true
                        binding.sixthText.isGone = true
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    if (binding.recyclerView.getChildAdapterPosition(view) == 0) {
                        binding.footerLayout.isGone = true
                        binding.sixthText.isVisible = true
                    }
                }
            }
        )
    }

    /** 确认屏蔽用户 */
    private fun showUserDialog(uid: String, username: String?) {
        val hint = getString(R.string.block_user_hint, username)
        MessageDialog(this).setMessage(hint)
            .title(R.string.block)
            .setNegativeButton().setPositiveButton(clickedListener = { _, _ ->
                blockUser(uid, username)
            }).show()
    }

    /** 全屏富文本回复窗口 */
    private fun showReplyWindow(post: ForumPost?, editPost: Boolean) {
        // Editing needs the post being edited; a plain reply may have a null post, meaning a reply
        // to the thread.
        if (editPost && post == null) return

        val viewBinding = ViewFullscreenReplyBinding.inflate(layoutInflater)
        // Edit mode starts from the post's message, reply mode from the saved draft so text typed
        // in the bottom sheet carries over.
        viewBinding.editWebView.setHtml(
            if (editPost) post?.trimMessage() else replyEditorContent
        )
        val label = if (editPost) getString(R.string.edit_post)
        else post?.let {
            var content: CharSequence? = it.trimMessage().trimText()
            // Long quotes are shortened: a 45-character message shows its first 30 characters
            // together with the total 45 through content_max.
            if (content != null && content.length > 30) {
                content = getString(R.string.content_max, content.subSequence(0, 30), content.length)
            }
            getString(R.string.reply_to, "${it.username} $content")
        } ?: getString(R.string.reply_to_subject, getString(R.string.subject))
        viewBinding.title.text = label
        // Pane titles are set only where AccessibilityHelper reports support, so screen readers
        // announce the new pane.
        if (AccessibilityHelper.isPaneTitleSupported()) {
            viewBinding.root.accessibilityPaneTitle = label
        }
        if (editPost) {
            viewBinding.commitButton.setText(R.string.edit)
        }
        viewBinding.editWebView.setSupportUploadVideo(false)
        // Full-screen and focusable, so the popup takes key and touch input, including back, away
        // from the activity.
        val popupWindow =
            PopupWindow(viewBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.animationStyle = R.style.AppAnimation
        popupWindow.setBackgroundDrawable(
            ColorDrawable(getColor(R.color.default_background))
        )
        viewBinding.cancelButton.setOnClickListener { popupWindow.dismiss() }
        viewBinding.editWebView.setRequestSourceListener(object : SimpleRichEditor.RequestSourceListener {
            override fun requestSource(minType: String) {
                // Audio attachments are limited to VIP users; images and other types go to the
                // picker, whose result returns through replyLauncher.
                if (minType == "audio" && !UserManager.isVip()) {
                    showMessageAlert(getString(R.string.vip_to_add_audio))
                } else {
                    pageHelper.launchPicker(this@ZDTopicDetailsActivity, minType, replyLauncher)
                }
            }
        })
        // Replaces any callback from an earlier window, so uploads finish into this editor
        // instance.
        pageHelper.setCallback(object : MediaUploader.UploadCallback {
            override fun onUploaded(type: String, url: String) = viewBinding.editWebView.uploadComplete(url, type)
        })
        // Every dismissal, by cancel, back or after commit, stores the editor HTML as the draft.
        popupWindow.setOnDismissListener {
            replyEditorContent = viewBinding.editWebView.toHtml()
        }
        viewBinding.commitButton.setOnClickListener {
            // The signature chosen in settings is appended before the text is checked and sent.
            val content = appendSignature(viewBinding.editWebView.toHtml())
            if (content.trim().isEmpty()) {
                ToastUtils.showToastRes(this@ZDTopicDetailsActivity, R.string.empty_reply)
                return@setOnClickListener
            }
            // Edit mode sends an edit of the given pid; reply mode sends a reply with the post's
            // pid or null.
            if (editPost) {
                replyToPost(content, post!!.pid)
            } else {
                sendReply(content, post?.pid)
            }
            popupWindow.dismiss()
        }
        viewBinding.editWebView.requestInputFocus()
        // The editor needs the keyboard, and adjustResize shrinks the popup so the editor stays
        // above it.
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }

    /** 选择页码 */
    private fun showPagePicker() {
        // One label per page from 1 to pageCount; a pageCount of 0 gives an empty list.
        val pages = mutableListOf<String>()
        for (i in 1..viewModel.pageCount) {
            pages.add(getString(R.string.current_page, i))
        }
        val viewBinding = LayoutSelectPageBinding.inflate(layoutInflater)
        val popupWindow =
            PopupWindow(viewBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (AccessibilityHelper.isPaneTitleSupported()) {
            viewBinding.root.accessibilityPaneTitle =
                getString(R.string.select_page)
        }
        // Column count grows with the page count: 25 pages use 4 columns, 15 use 2, 10 or fewer a
        // single column.
        val lm = when {
            viewModel.pageCount > 20 -> GridLayoutManager(this, 4)
            viewModel.pageCount > 10 -> GridLayoutManager(this, 2)
            else -> LinearLayoutManager(this)
        }
        viewBinding.recyclerView.layoutManager = lm
        // threadPage is 1-based while the adapter index is 0-based, so page 3 preselects index 2.
        val chooseIndex = viewModel.threadPage - 1
        viewBinding.recyclerView.adapter =
            SingleChoiceAdapter(pages.toTypedArray(), chooseIndex, 1003) { position ->
                popupWindow.dismiss()
                // Picking position p rebuilds the list at page p + 1 through a new adapter.
                setupAdapter(position + 1)
            }
        viewBinding.icon.setOnClickListener { popupWindow.dismiss() }
        // Undoes the background dimming applied right after the popup is shown.
        popupWindow.setOnDismissListener { resumeBackgroundDim() }
        popupWindow.showAtLocation(
            binding.firstButton, Gravity.BOTTOM, 0, 0
        )
        dimBackgroundWithAnimator()
    }

    /** 底部回复框 */
    private fun showReplyDialog(post: ForumPost? = null, editPost: Boolean = false) {
        // Rich content cannot be edited in the plain text box, so posts or drafts with rich
        // content go straight to the full-screen editor.
        if (editPost) {
            if (post == null) {
                return
            }
            if (post.trimMessage().hasRichContent()) {
                showReplyWindow(post, editPost)
                return
            }
        } else if (replyEditorContent.hasRichContent()) {
            // 草稿含富文本时直接打开全屏编辑器
            showReplyWindow(post, editPost)
            return
        }

        // Same label rule as showReplyWindow, including the 30-character quote limit.
        val label = if (editPost) getString(R.string.edit_post)
        else post?.let {
            var content: CharSequence? = it.trimMessage().trimText()
            if (content != null && content.length > 30) {
                content = getString(R.string.content_max, content.subSequence(0, 30), content.length)
            }
            getString(R.string.reply_to, "${it.username} $content")
        } ?: getString(R.string.reply_to_subject, getString(R.string.subject))
        val viewBinding = DialogReplyTopicBinding.inflate(layoutInflater)
        viewBinding.titleText.text = label
        val dialog = BottomSheetDialog(this, R.style.AppBottomSheetDialog)
        // Opened fully expanded and not draggable, so a drag cannot close the sheet while typing.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setTitle(label)
        dialog.behavior.isDraggable = false
        dialog.setContentView(viewBinding.root)
        DialogWindowUtils.setupWindow(dialog)
        // Keeps the draft in sync on every change, so a dismissed sheet or an expand to the full
        // editor keeps the text.
        viewBinding.replyEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                replyEditorContent = viewBinding.replyEditText.editableText.toString()
            }
        })
        viewBinding.submitButton.setOnClickListener {
            val content = appendSignature(viewBinding.replyEditText.editableText.toString())
            if (content.trim().isEmpty()) {
                ToastUtils.showToastRes(this, R.string.empty_reply)
                return@setOnClickListener
            }
            // The sheet is closed before the network call; the response is handled in sendReply or
            // replyToPost.
            dialog.dismiss()
            if (editPost) {
                replyToPost(content, post!!.pid)
            } else {
                sendReply(content, post?.pid)
            }
        }
        // The expand button moves to the full-screen editor, which reads the draft kept by the
        // watcher.
        viewBinding.imageView.setOnClickListener {
            dialog.dismiss()
            showReplyWindow(post, editPost)
            EventLogger.logEvent(this, getString(R.string.expand_reply))
        }
        // Set after the watcher is attached, so the draft field is also updated from this
        // prefilled text.
        viewBinding.replyEditText.setText(
            if (editPost) post?.trimMessage().trimText() else replyEditorContent.trimText()
        )
        dialog.show()
        // Focus is requested after show so the edit box can receive the keyboard.
        viewBinding.replyEditText.requestFocus()
    }

    /** 分享主题 */
    private fun shareThread() {
        val shareTitles = mutableListOf<String>()
        // getPackageInfo throws PackageManager.NameNotFoundException when the package is absent,
        // which is treated as not installed; the three checks are independent.
        val wechatInstalled = try {
            packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (_: Exception) {
            false
        }
        val qqInstalled = try {
            packageManager.getPackageInfo("com.tencent.mobileqq", 0)
            true
        } catch (_: Exception) {
            false
        }
        val timInstalled = try {
            packageManager.getPackageInfo("com.tencent.tim", 0)
            true
        } catch (_: Exception) {
            false
        }
        if (wechatInstalled) {
            shareTitles.add(getString(R.string.share_to_wx))
        }
        if (qqInstalled) {
            shareTitles.add(getString(R.string.share_to_qq))
        }
        if (timInstalled) {
            shareTitles.add(getString(R.string.share_to_tim))
        }
        // Copy and the system share sheet are always offered, after any app-specific entries.
        shareTitles.add(getString(R.string.copy_link))
        shareTitles.add(getString(R.string.share_by_intent))
        val title = getString(R.string.share)
        showSingleChoiceBottomSheet(
            shareTitles,
            title
        ) { dialog: Dialog, index: Int ->
            dialog.dismiss()
            val subject = viewModel.topic?.subject?.trimText()
            val link = "https://www.zd.hk/thread-${viewModel.topic?.tid}.htm"
            val text = getString(R.string.share_text, subject, link)
            // The choice is matched by its label, not by index, because the list length depends on
            // which packages are installed.
            when (shareTitles[index]) {
                getString(R.string.share_to_wx) -> {
                    ToastUtils.shareToApp(this@ZDTopicDetailsActivity, text, "com.tencent.mm")
                }

                getString(R.string.share_to_qq) -> {
                    ToastUtils.shareToApp(this@ZDTopicDetailsActivity, text, "com.tencent.mobileqq")
                }

                getString(R.string.share_to_tim) -> {
                    ToastUtils.shareToApp(this@ZDTopicDetailsActivity, text, "com.tencent.tim")
                }

                getString(R.string.copy_link) -> {
                    // Only the link is copied; the other options share the text built from subject
                    // and link.
                    ToastUtils.copyToClipboard(this@ZDTopicDetailsActivity, link, true)
                }

                getString(R.string.share_by_intent) -> {
                    ToastUtils.shareText(this@ZDTopicDetailsActivity, text)
                    EventLogger.logEvent(this@ZDTopicDetailsActivity, "分享争渡链接")
                }
            }
        }
    }

    /** 保存浏览记录 */
    override fun onPause() {
        super.onPause()
        // Nothing is saved before the thread loads; the id "zd_<tid>" gives one history entry per
        // thread.
        viewModel.topic?.let { thread ->
            val history = ForumBrowseHistory().apply {
                browseId = "zd_${thread.tid}"
                tid = thread.tid.toString()
                forumId = "zd"
                subject = thread.subject
                username = thread.username
                // loadThread reads browsePage back as the page to open on the next visit.
                browsePage = viewModel.threadPage
                // 保存当前浏览的楼层
                val firstVisiblePosition = (binding.recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
                // Stores the floor of the first fully visible row; when no post is found there,
                // for instance position -1 when nothing is fully visible, the raw position is
                // stored instead.
                browsePosition = adapter?.getPost(firstVisiblePosition)?.floor ?: firstVisiblePosition
                browseTime = System.currentTimeMillis()
            }
            viewModel.addBrowseHistory(history)
        }
    }

    /**
     * Frees the player's decoders and audio focus together with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /** 查看该用户的楼层 */
    private fun showReplyList(post: ForumPost) {
        val viewBinding = LayoutViewReplyBinding.inflate(layoutInflater)
        val message = getString(
            R.string.user_posts_title,
            post.username
        )
        // The username inside the formatted title is bolded at its first occurrence in the text.
        val text = SpannableStringBuilder(message)
        val author = post.username
        author?.let {
            val index = text.indexOf(it)
            text.setSpan(
                StyleSpan(Typeface.BOLD),
                index,
                index + it.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        viewBinding.label.text = text
        if (AccessibilityHelper.isPaneTitleSupported()) {
            viewBinding.root.accessibilityPaneTitle = text
        }
        val popupWindow =
            PopupWindow(viewBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.animationStyle = R.style.AppAnimation
        popupWindow.setBackgroundDrawable(
            ColorDrawable(getColor(R.color.default_background))
        )
        // false hides the "view only this user" item, since this list already shows one user.
        val adapter = PostAdapter(
            this@ZDTopicDetailsActivity,
            viewModel.topic?.uid ?: 0, viewModel.topic, false, postListener
        ) { adContent ->
            // 把广告放进容器
            adContent.removeAllViews()
            adContent.addView(createBannerAd(false))
        }
        viewBinding.recyclerView.adapter = adapter.wrapWithFooter()
        // Collected in the activity's lifecycleScope; each emission from userPostsFlow replaces
        // this popup's list.
        lifecycleScope.launch {
            viewModel.userPostsFlow.collectLatest { posts ->
                adapter.submitData(posts)
            }
        }
        // Selecting the uid makes the view model emit that user's posts to userPostsFlow.
        viewModel.setUid(post.uid)
        viewBinding.actionButton.isGone = true
        viewBinding.icon.setOnClickListener { popupWindow.dismiss() }
        popupWindow.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }

    /** 更新页码显示 */
    private fun updatePageIndicator() {
        // Shows page and total as "3 / 12", with a spoken form from
        // current_page_content_description.
        binding.firstButton.text = "${viewModel.threadPage} / ${viewModel.pageCount}"
        binding.firstButton.contentDescription = getString(
            R.string.current_page_content_description, viewModel.threadPage, viewModel.pageCount
        )
    }

    /**
     * 屏蔽用户
     * @param uid 用户ID
     * @param username 用户名
     */
    private fun blockUser(uid: String, username: String?) {
        // Result codes: 0 blocks and rebinds rows so the user's posts hide, 403 asks the user to
        // log in, anything else shows the server message.
        lifecycleScope.launch {
            val result = viewModel.bindUser(uid, "zd", username ?: "")
            when (result.code) {
                0 -> {
                    ToastUtils.showToast(this@ZDTopicDetailsActivity, getString(R.string.user_blocked))
                    // 刷新列表以隐藏被屏蔽用户的楼层
                    adapter?.notifyDataSetChanged()
                }
                403 -> {
                    alertLogin()
                }
                else -> {
                    showMessageAlert(result.msg)
                }
            }
        }
    }

    /** 按设置给回复内容追加签名 */
    private fun appendSignature(content: String): String {
        // The chosen signature value is stored as a string and defaults to signature_default.
        val sharedPreferences = PrefsUtils.getDefaultPrefs(this)
        val checked = sharedPreferences.getString(
            getString(R.string.pref_key_signature),
            getString(R.string.signature_default)
        )
        // This choice adds the toolbox signature whether or not the user is VIP.
        if (TextUtils.equals(checked, getString(R.string.signature_zdbox))) {
            return "$content<br/>本楼来自 [url=https://toolbox.example/download/apk]示例工具箱[/url]"
        }
        val sig = sharedPreferences.getString(getString(R.string.pref_key_signature_custom), null)
        // Non-VIP users always get the toolbox signature; VIP users get the VIP line, their custom
        // text (empty if none is stored), or no signature at all.
        return if (UserManager.isVip()) {
            if (TextUtils.equals(checked, getString(R.string.signature_vip))) {
                "$content<br/>本楼来自 [url=https://vip.example/product.html]示例会员服务[/url]"
            } else if (TextUtils.equals(checked, getString(R.string.signature_custom))) {
                "$content<br/>本楼来自 ${sig ?: ""}"
            } else {
                content
            }
        } else {
            "$content<br/>本楼来自 [url=https://toolbox.example/download/apk]示例工具箱[/url]"
        }
    }

    /** 创建播放器并绑定到播放控件 */
    private fun createPlayer(): ExoPlayer {
        // true lets the player manage audio focus itself, pausing when another app takes it.
        val player = ExoPlayer.Builder(applicationContext)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MUSIC) // 音频内容类型
                    .setUsage(C.USAGE_MEDIA)              // 用途：媒体播放
                    .build(),
                true // 自动处理音频焦点
            ).build()
        val sharedPreferences = PrefsUtils.getDefaultPrefs(applicationContext)
        // The saved speed is applied at creation, 1.0 when nothing is stored.
        val speed = sharedPreferences.getFloat(
            getString(R.string.pref_key_play_speed),
            1.0f
        )
        player.playbackParameters = PlaybackParameters(speed)
        player.addListener(playerListener)
        binding.playerView.setPlayer(player)
        // The close button only pauses and hides; the player stays alive until onDestroy.
        val closeButton = binding.playerView.findViewById<ImageView>(R.id.exo_close_player_view)
        closeButton.setOnClickListener { pausePlayer() }
        val speedButton = binding.playerView.findViewById<ImageView>(R.id.exo_speed)
        speedButton.contentDescription =
            getString(R.string.speed_value_description, speed.toString())
        speedButton.setOnClickListener {
            // Choices come from a string array and are matched against the stored float's
            // toString, so 1.5f preselects the entry "1.5"; a stored value not in the array gives
            // index -1.
            val speeds = resources.getStringArray(R.array.playback_speeds).toList()
            val checkedIndex = speeds.indexOf(
                sharedPreferences.getFloat(getString(R.string.pref_key_play_speed), 1.0f).toString()
            )
            val labels = speeds.map { getString(R.string.speed_value_description, it) }
            showSingleChoiceDialog(
                labels, getString(R.string.playback_speed), checkedIndex,
                onItemClickedListener = { _, position: Int ->
                    if (position != checkedIndex) {
                        val newSpeed = speeds[position].toFloat()
                        sharedPreferences.edit()
                            .putFloat(getString(R.string.pref_key_play_speed), newSpeed).apply()
                        player.playbackParameters = PlaybackParameters(newSpeed)
                        speedButton.contentDescription = labels[position]
                    }
                })
        }
        return player
    }

    /** 加载主题，并定位到目标楼层所在页 */
    private fun loadThread(tid: String) {
        // The loading dialog is dismissed once the first thread response or null arrives.
        val loadingDialog = showLoadingDialog(this)
        lifecycleScope.launch {
            // A floor passed via newIntent wins: floor 45 opens page (44 / 20) + 1 = 3 and scrolls
            // to floor 45.
            val fromIntent = intent.getIntExtra("_floor", 0)
            val page: Int
            if (fromIntent > 0) {
                // 优先：按传入的楼层定位到对应页
                page = (fromIntent - 1) / 20 + 1
                targetFloor = fromIntent
            } else {
                // 兜底：从历史记录恢复
                val history = viewModel.getBrowseHistory(tid.toInt())
                history?.let { targetFloor = it.browsePosition }
                page = history?.browsePage ?: 1
            }
            val response = viewModel.requestThread().firstOrNull()
            loadingDialog.dismiss()
            // Success binds the header, builds the adapter at the chosen page and re-arms the
            // one-time scroll; failure closes the activity.
            handleZdResponse(
                response, onSuccess = {
                    bindThread(it)
                    setupAdapter(page)
                    scrollOnLoad = true
                }, onFailed = {
                    finish()
                }
            )
        }
    }

    /** 提交对楼层的编辑 */
    private fun replyToPost(content: String, pid: Int) {
        // Sends an edit of post pid with the new content, then refreshes the list on success.
        lifecycleScope.launch {
            val response = viewModel.editPost(pid, content).firstOrNull()
            handleZdResponse(response, true, onSuccess = {
                refreshPosts()
            })
        }
    }

    /** 显示播放器并播放音频 */
    private fun showPlayer(title: String, url: String) {
        // Title and view are set before playback starts, and the player is created on first call.
        binding.playerView.findViewById<TextView>(R.id.exo_media_title).text = title
        binding.playerView.show()
        player.playMedia(url)
    }

    /** 楼层操作回调 */
    private val postListener = object : OnPostListener {
        // Only audio sources are handled here; any other source type is ignored.
        override fun onLinkClick(title: String, url: String, type: Int) {
            if (type == AccessibilityHtmlTagHandler.SOURCE_AUDIO) {
                showPlayer(title, url)
            }
        }

        override fun onImagesClick(images: List<ImageTag>) {
            startActivity(
                ImagesActivity.createIntent(
                    this@ZDTopicDetailsActivity, ArrayList(images)
                )
            )
        }

        // The uid is passed as text because blocking keys users by string id.
        override fun onUserClick(post: ForumPost) {
            showUserDialog(post.uid.toString(), post.username)
        }

        override fun onMessageClick(post: ForumPost) {
            val title = getString(R.string.floor_label, post.floor) + " " + post.username
            val content = post.trimMessage() ?: ""
            // Opens the post's full message in its own screen, titled with floor and username.
            val intent = MessageActivity.intentFor(this@ZDTopicDetailsActivity, title, content, 0)
            startActivity(intent)
        }

        override fun onReplyClick(post: ForumPost) {
            showReplyDialog(post)
        }

        override fun onEditClick(post: ForumPost) {
            // Posts other than floor 1 are edited inline; floor 1 carries the thread's subject and
            // type, so it opens the full publish screen with an EditPost filled from the topic.
            if (post.floor != 1) {
                showReplyDialog(post, true)
                return
            }
            val editPost = EditPost()
            editPost.fid = viewModel.topic?.fid ?: 0
            editPost.pid = post.pid
            editPost.tid = viewModel.topic?.tid ?: 0
            editPost.message = post.trimMessage()
            editPost.subject = viewModel.topic?.subject?.trimText()?.toString()
            editPost.typeid1 = viewModel.topic?.typeid1 ?: 0
            val intent = PublishZDTopicActivity.createIntent(this@ZDTopicDetailsActivity, editPost)
            // On RESULT_OK editLauncher closes this page.
            editLauncher.launch(intent)
        }

        override fun onReplyListClick(post: ForumPost) {
            showReplyList(post)
        }
    }

    /** 主题 id：优先取链接中的 id 参数 */
    private val threadId: String?
        get() {
            // A non-empty "id" query parameter of a VIEW link wins; otherwise the "_tid" extra set
            // by newIntent is used, and null when neither exists.
            intent.data?.getQueryParameter("id")?.let {
                if (it.isNotEmpty()) {
                    return it
                }
            }
            return intent.getStringExtra("_tid")
        }

    /**
     * Paging adapter for post rows; uid is the thread author's uid used to mark author posts, and
     * a post flagged isTitle is drawn as the thread header instead of a post.
     */
    class PostAdapter(
        context: Context,
        private var uid: Int,
        private var thread: ForumThread?,
        private val isTopicPage: Boolean,
        private val onPostListener: OnPostListener,
        private val onAdLoad: (ViewGroup) -> Unit
    ) : PagingDataAdapter<ForumPost, PostViewHolder>(DIFFER_CALLBACK) {

        private var singleLine: Boolean = false

        private var showSignatures: Boolean = true

        /**
         * Display settings are read once here, so changes apply only to an adapter built later.
         */
        init {
            val sharedPreferences = PrefsUtils.getDefaultPrefs(context)
            singleLine = sharedPreferences.getBoolean(
                context.getString(R.string.pref_key_single_line), false
            )
            showSignatures = !sharedPreferences.getBoolean(
                context.getString(R.string.pref_key_hide_signature), false
            )
        }

        override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
            // Null placeholders leave the row as it was last bound.
            getItem(position)?.let { post ->
                if (post.isTitle) {
                    thread?.let { holder.bindThread(it) }
                } else {
                    holder.bindPost(post, uid, singleLine, showSignatures, isTopicPage)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_forum_post, parent, false)
            return PostViewHolder(view, onPostListener, onAdLoad)
        }

        /**
         * Range-checked so -1 or any out-of-range position returns null instead of throwing.
         */
        fun getPost(position: Int): ForumPost? {
            return if (position in 0 until itemCount) {
                getItem(position)
            } else null
        }

        companion object {
            /**
             * Posts count as the same item when pid matches, and content equality decides whether
             * the row is rebound.
             */
            val DIFFER_CALLBACK = object : DiffUtil.ItemCallback<ForumPost>() {
                override fun areItemsTheSame(
                    oldItem: ForumPost,
                    newItem: ForumPost
                ): Boolean {
                    return oldItem.pid == newItem.pid
                }

                override fun areContentsTheSame(
                    oldItem: ForumPost,
                    newItem: ForumPost
                ): Boolean {
                    return oldItem == newItem
                }
            }
        }

    }

    /**
     * Holds one post row; the listener and ad callback come from the adapter and are shared by all
     * rows.
     */
    class PostViewHolder(
        view: View,
        private val onPostListener: OnPostListener,
        private val onAdLoad: (ViewGroup) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private val binding: ItemForumPostBinding = ItemForumPostBinding.bind(view)

        /**
         * Binds a post row; because holders are recycled, every visibility and click state is set
         * afresh on each call.
         */
        fun bindPost(
            post: ForumPost,
            authorUid: Int,
            singleLine: Boolean,
            showSignatures: Boolean,
            isTopicPage: Boolean
        ) {
            // The header part used by bindThread is hidden and the post part shown, undoing a
            // previous header binding.
            binding.footer.isVisible = false
            binding.layout.isVisible = true
            val visible = !ForumUserService.isBlocked("zd", post.uid.toString())
            itemView.isVisible = visible
            binding.layout.isVisible = visible
            // A blocked user's post stays in the list but is hidden and not clickable, and nothing
            // else is bound.
            if (!visible) {
                itemView.isClickable = false
                return
            }
            // 非会员在一楼显示广告
            if (post.floor == 1 && !UserManager.isVip()) {
                binding.actions.show()
                onAdLoad(binding.actions)
            } else {
                binding.actions.hide()
            }
            itemView.isClickable = true
            val context = itemView.context
            // Builds the text a screen reader speaks for the row: floor, author marker, username,
            // content with image tags and time.
            val description = SpannableStringBuilder()
            val floorText = context.getString(R.string.floor_label, post.floor)
            binding.floor.text = floorText
            description.append(floorText)
            // The author mark and likeCount show only when the poster is the thread author passed
            // in as authorUid.
            if (authorUid == post.uid) {
                SpannableUtils.appendWithComma(description, getFormattedString(R.string.author))
                binding.likeCount.isVisible = true
            } else {
                binding.likeCount.isVisible = false
            }
            binding.name.text = post.username
            SpannableUtils.appendWithComma(description, post.username)
            description.append("说：")
            // dateline is in seconds and multiplied by 1000 for milliseconds; without it
            // dateline_fmt is used, with a leading "发表于" (3 characters) removed, and an empty
            // string when both are missing.
            val time = if (post.dateline > 0L) {
                DateUtils.formatDefaultDateTime((post.dateline * 1000).toString())
            } else if (!TextUtils.isEmpty(post.dateline_fmt)) {
                val datelineFmt = post.dateline_fmt
                if (datelineFmt != null && datelineFmt.startsWith("发表于")) {
                    post.dateline_fmt!!.substring(3)
                } else {
                    post.dateline_fmt ?: ""
                }
            } else {
                ""
            }
            binding.date.text = time
            // Links open through openScheme only if the browser is not disabled and the context is
            // an Activity; returning true marks the tap as handled either way.
            val onClickATag = OnClickATagListener { _, _, href ->
                if (!ToastUtils.isBrowserDisabled(context) && context is Activity) {
                    context.openScheme("android.intent.action.VIEW", Uri.parse(href))
                }
                true
            }
            // The single-line setting shows one line per post, otherwise no limit.
            binding.postContent.maxLines = if (singleLine) 1 else Int.MAX_VALUE
            val tagHandler = AccessibilityHtmlTagHandler(
                context,
                sourceClickedListener = { title: String, url: String, type: Int ->
                    onPostListener.onLinkClick(title, url, type)
                })
            // Without signatures the trimmed message is shown; raw newlines are removed so only
            // HTML markup breaks lines.
            val message = if (showSignatures) post.message else post.trimMessage()
            val html = message?.replace("\n", "") ?: ""
            binding.postContent.setHtml(
                html,
                HtmlHttpImageGetter(binding.postContent, "https://www.zd.hk/", false).apply {
                    enableCompressImage(true)
                },
                tagHandler
            )
            binding.postContent.setOnClickATagListener(onClickATag)
            // After setHtml the visible text holds an ImageSpan for each image the tag handler
            // recorded in imageTags.
            val content = binding.postContent.trimText(tagHandler)
            val spannable = SpannableString.valueOf(content)
            val spans = spannable.getSpans(0, spannable.length, ImageSpan::class.java)
            // 朗读文本中用图片描述替换图片，并可点击查看大图
            val readableContent = SpannableStringBuilder()
            // Images are mapped to tags by order, so the readable version is built only when span
            // and tag counts match; otherwise the plain content is used.
            if (spans.size == tagHandler.imageTags.size) {
                if (spans.isNotEmpty()) {
                    var last = 0
                    // Example: content "A", image, "B" with one span at 1..2 gives "A" + tag text
                    // + "B", and the tag text is clickable to open the gallery.
                    for ((index, span) in spans.withIndex()) {
                        val spanStart = spannable.getSpanStart(span)
                        val spanEnd = spannable.getSpanEnd(span)
                        if (last < spanStart) {
                            readableContent.append(content.subSequence(last, spanStart))
                        }
                        val start = readableContent.length
                        readableContent.append(tagHandler.imageTags[index].getTag())
                        val end = readableContent.length
                        readableContent.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val intent = ImagesActivity.createIntent(itemView.context, tagHandler.imageTags)
                                launchActivity(intent)
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        last = spanEnd
                    }
                    // Appends whatever follows the last image.
                    if (last < spannable.length) {
                        readableContent.append(content.subSequence(last, spannable.length))
                    }
                } else {
                    readableContent.append(content)
                }
            } else {
                readableContent.append(content)
            }
            description.append(readableContent)
            // The view keeps the image version; readableContent only feeds the spoken description.
            binding.postContent.text = content
            SpannableUtils.appendSpaced(description, time)
            binding.avatar.setImageBitmap(AvatarGenerator.createAvatar(context, post.username))
            itemView.setOnClickListener { showPostMenu(post, tagHandler.imageTags, isTopicPage) }
            // A tap that started audio playback sets isAudioPlayClicked in the handler; that tap
            // skips the menu once and the flag is cleared.
            binding.postContent.setOnClickListener {
                if (!tagHandler.isAudioPlayClicked) {
                    showPostMenu(post, tagHandler.imageTags, isTopicPage)
                } else {
                    tagHandler.isAudioPlayClicked = false
                }
            }
            // Replaces the node's description with the built text, so the row is read as one item.
            itemView.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.contentDescription = description
                }
            }
        }

        /**
         * Shows the thread header row: the post layout is hidden and the ad container closed.
         */
        fun bindThread(thread: ForumThread) {
            binding.footer.isVisible = true
            binding.layout.isVisible = false
            binding.title.text = thread.subject
            binding.actions.hide()
            binding.replyCount.text = if (thread.typename1.isNullOrEmpty()) {
                thread.forumname
            } else {
                "${thread.forumname}-${thread.typename1}"
            }
            // A plain delegate replaces any description left from a recycled post row.
            itemView.accessibilityDelegate = View.AccessibilityDelegate()
        }

        private fun showPostMenu(
            post: ForumPost, images: List<ImageTag>, isTopicPage: Boolean
        ) {
            // Reply and view-message are always offered; "view only this" only on the main list;
            // own posts get edit, other posts get block and view images.
            val menuTitles = mutableListOf<String>()
            menuTitles.add(getFormattedString(R.string.reply))
            menuTitles.add(getFormattedString(R.string.view_message))
            if (isTopicPage) {
                menuTitles.add(getFormattedString(R.string.view_only_this))
            }
            val uid = AppInitializer.currentUid()
            if (post.uid == uid) {
                menuTitles.add(getFormattedString(R.string.edit_post))
            } else {
                menuTitles.add(getFormattedString(R.string.block_user))
                menuTitles.add(getFormattedString(R.string.view_images))
            }
            itemView.context.showSingleChoiceBottomSheet(
                menuTitles, getFormattedString(R.string.more_actions)
            ) { dialog: Dialog, index: Int ->
                dialog.dismiss()
                // Matched by label because the list length varies with the post and the page.
                when (menuTitles[index]) {
                    getFormattedString(R.string.reply) -> {
                        onPostListener.onReplyClick(post)
                    }

                    getFormattedString(R.string.view_message) -> {
                        onPostListener.onMessageClick(post)
                    }

                    getFormattedString(R.string.view_only_this) -> {
                        onPostListener.onReplyListClick(post)
                    }

                    getFormattedString(R.string.edit_post) -> {
                        onPostListener.onEditClick(post)
                    }

                    getFormattedString(R.string.block_user) -> {
                        onPostListener.onUserClick(post)
                    }

                    getFormattedString(R.string.view_images) -> {
                        onPostListener.onImagesClick(images)
                    }
                }
            }
        }
    }

    /**
     * Callbacks from post rows to the hosting activity, which supplies the dialogs, screens and
     * player each action needs.
     */
    interface OnPostListener {
        fun onLinkClick(title: String, url: String, type: Int)
        fun onImagesClick(images: List<ImageTag>)
        fun onUserClick(post: ForumPost)
        fun onMessageClick(post: ForumPost)
        fun onReplyClick(post: ForumPost)
        fun onEditClick(post: ForumPost)
        fun onReplyListClick(post: ForumPost)
    }


    companion object {

        /**
         * floor 0 means no target floor, so loadThread falls back to saved history or page 1.
         */
        fun newIntent(context: Context, tid: String, floor: Int = 0): Intent {
            return Intent(context, ZDTopicDetailsActivity::class.java).apply {
                putExtra("_tid", tid)
                putExtra("_floor", floor)
            }
        }
    }
}
