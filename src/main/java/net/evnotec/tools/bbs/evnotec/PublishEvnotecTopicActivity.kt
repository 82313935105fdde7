/*
 * Lets the user write a new forum topic or edit an existing one. onCreate reads the intent extras:
 * a positive topic id loads that topic into the form, and anything else checks the login and loads
 * the saved draft. The board is picked in a popup that lists tags, which are fetched once and then
 * kept in tags. When submitTopic finds no tag, it sets waitingForTag and opens the popup, so
 * picking a tag there calls submitForm again. Publishing runs in a coroutine after a login check,
 * and a loading dialog stays up until the check ends.
 */
package net.evnotec.tools.bbs.evnotec

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

import app.dialog.createLoadingDialog
import app.forum.ForumLoginHelper
import app.ui.handleActivityForumResponse
import app.ui.alertMessage
import ui.showMessageAlert
import app.util2.AccessibilityHelper
import app.util2.ToastUtils

import net.evnotec.tools.bbs.TagAdapter
import net.evnotec.tools.network.bean.forum.Tag
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.bean.forum.TopicDetail
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.ui.WebActivity

import resources.R

@AndroidEntryPoint
class PublishEvnotecTopicActivity : Hilt_PublishEvnotecTopicActivity() {

    internal val viewModel: PublishTopicEvnotecViewModel by viewModels()
    internal val tags = mutableListOf<Tag>()
    private val loadingHelper by lazy { ForumLoginHelper(this) }
    /**
     * Zero means a new topic and a positive value means an edit. PublishedTopicCallback reads it
     * to decide between setting RESULT_OK and opening the new topic.
     */
    internal var topicId = 0
    // Set when publishing is waiting for the user to pick a tag first
    internal var waitingForTag = false

    companion object IntentFactory {
        /**
         * Each extra is added only when it is non-null, so onCreate falls back to its defaults:
         * topic id 0, no tag and no title.
         */
        fun createIntent(
            context: Context,
            topicId: Int? = null,
            tagName: String? = null,
            title: String? = null
        ): Intent = Intent(context, PublishEvnotecTopicActivity::class.java).apply {
            topicId?.let { putExtra("topic_id", it) }
            tagName?.let { putExtra("tag_name", it) }
            title?.let { putExtra("title", it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val initialTag = intent.getStringExtra("tag_name")
        // An empty tag name is treated like a missing one and leaves the board cleared.
        if (initialTag.isNullOrEmpty()) {
            clearBoard()
        } else {
            setBoard(initialTag)
        }
        topicId = intent.getIntExtra("topic_id", 0)
        intent.getStringExtra("title")?.let { binding.titleInput.setText(it) }
        // In edit mode the form is filled from the server and no draft is loaded.
        if (topicId > 0) {
            title = getString(R.string.title_activity_edit_topic)
            loadTopic(topicId)
        } else {
            // A failed login only shows an alert. The draft still loads below.
            loadingHelper.ensureLoggedIn(openLoginScreen = true, retryOnFail = true) { success, message ->
                if (!success) {
                    alertMessage(message, true)
                }
            }
            loadDraft()
        }
        binding.publishGuide.isVisible = true
        binding.publishGuide.setOnClickListener {
            val url = "https://bbs.example/static/guide.html"
            startActivity(WebActivity.createIntent(this, url, getString(R.string.complete_topic_format_button_title)))
        }
        binding.tagSelect.setOnClickListener {
            // Opening the popup by hand clears any pending request, so picking a tag here sets the
            // board without publishing.
            waitingForTag = false
            // The board of an existing topic is fixed and cannot be changed.
            if (topicId > 0) {
                ToastUtils.showToast(this, R.string.tip_cant_modify_board)
                return@setOnClickListener
            }
            // With no tags cached, loadTags fetches them and opens the popup on success.
            if (tags.isEmpty()) {
                loadTags()
            } else {
                showTagPopup()
            }
        }
    }

    override fun getRepository(): EvnotecForumRepository = viewModel.repository

    override fun getDraftFile(): File = File(cacheDir, "evnotec_topic.json")

    override fun submitTopic(title: String?, content: String?, tag: String?) {
        if (title.isNullOrEmpty()) {
            ToastUtils.showToast(this, R.string.title_must_not_be_empty)
            return
        }
        // A missing tag is not an error. The popup opens, and choosing a tag re-enters this method
        // through submitForm with the board now set.
        if (tag.isNullOrEmpty()) {
            requestTagSelection()
            return
        }
        val dialog = createLoadingDialog(this)
        // The dialog is dismissed when the login screen takes over or the check fails. On success
        // it is passed to publishTopic.
        loadingHelper.ensureLoggedIn(onLoginEvnotec = { dialog.dismiss() }, callback = { success, message ->
            if (success) {
                lifecycleScope.launch {
                    publishTopic(this@PublishEvnotecTopicActivity, title, content, tag, dialog)
                }
            } else {
                dialog.dismiss()
                showMessageAlert(message)
            }
        })
    }

    /**
     * Tags are fetched once and kept sorted by topic count, most used first. A fetch that does
     * not succeed clears waitingForTag.
     */
    private fun loadTags() {
        val dialog = createLoadingDialog(this)
        lifecycleScope.launch {
            // Only the first emission is used, and an empty flow gives null, which allowNull
            // accepts.
            val response = viewModel.fetchTags().firstOrNull()
            dialog.dismiss()
            var loaded = false
            // Tags are appended in place. With counts 3, 10 and 7 the list becomes 10, 7, 3.
            handleActivityForumResponse<List<Tag>>(response = response, allowNull = true, onSuccess = { payload ->
                loaded = true
                tags.addAll(payload.sortedByDescending { it.topicCount })
                showTagPopup()
            }, onFinishAction = {
                if (!loaded) {
                    waitingForTag = false
                }
            })
        }
    }

    private fun loadTopic(topicId: Int) {
        val dialog = createLoadingDialog(this)
        lifecycleScope.launch {
            val response = viewModel.fetchTopic(topicId).firstOrNull()
            dialog.dismiss()
            // The first tag in detail.tags wins over topic.tag. An empty name is skipped, so the
            // topic keeps its own tag and fillForm then clears or sets the board from it.
            handleActivityForumResponse<TopicDetail>(response = response, allowNull = true, showToast = true, onSuccess = { detail ->
                val tagName = detail.tags?.firstOrNull()?.name
                    ?: detail.topic?.tag
                tagName?.takeIf { it.isNotEmpty() }?.let { detail.topic?.tag = it }
                (detail.topic)?.let { fillForm(it) }
            })
        }
    }

    /**
     * Title, editor HTML and board are overwritten. A null or empty tag clears any board set from
     * the intent.
     */
    internal fun fillForm(topic: Topic) {
        binding.titleInput.setText(topic.title)
        binding.editor.setHtml(topic.content)
        val topicTag = topic.tag
        if (topicTag.isNullOrEmpty()) {
            clearBoard()
        } else {
            setBoard(topicTag)
        }
    }

    /**
     * Passes the editor content as HTML and the current board as the tag, so an unselected board
     * leads to the tag popup.
     */
    internal fun submitForm() {
        submitTopic(binding.titleInput.text.toString(), binding.editor.toHtml(), board)
    }

    /**
     * Marks that publishing is waiting, so the tag chosen in the popup triggers submitForm.
     */
    private fun requestTagSelection() {
        waitingForTag = true
        if (tags.isEmpty()) {
            loadTags()
        } else {
            showTagPopup()
        }
    }

    internal fun showTagPopup() {
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_select_tag, null, false)
        val popupWindow = PopupWindow(this).apply {
            animationStyle = R.style.PopupAnimation
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(getColor(R.color.c_white)))
        }
        // accessibilityPaneTitle exists only from API 28.
        if (AccessibilityHelper.isAtLeastP()) {
            popupView.accessibilityPaneTitle = getString(R.string.title_select_topic)
        }
        popupView.findViewById<View>(R.id.view_popup_select_tag_cancle)
            .setOnClickListener { popupWindow.dismiss() }
        popupWindow.contentView = popupView
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recycler_view_popup_select_tag_tag_list)
        val subTagEditText = popupView.findViewById<EditText>(R.id.edit_text_popup_select_tag_search_tag)
        // This refers to the same list as tags, not a copy.
        val filteredTags = tags
        // Picking a tag sets the board and resubmits only if a submit asked for it. The flag is
        // cleared first so the submit cannot loop back here.
        val adapter = TagAdapter(filteredTags, Glide.with(popupView)) { tag ->
            setBoard(tag.name)
            if (waitingForTag) {
                waitingForTag = false
                submitForm()
            }
            popupWindow.dismiss()
        }
        recyclerView.adapter = adapter
        // The search field's text watcher drives the adapter.
        val observer = tagWatcher(subTagEditText, adapter)
        subTagEditText.addTextChangedListener(observer)
        // The watcher is removed when the popup closes, so it does not outlive it.
        popupWindow.setOnDismissListener { subTagEditText.removeTextChangedListener(observer) }
        // Focus plus INPUT_METHOD_NEEDED lets the search field open the keyboard, and
        // ADJUST_RESIZE shrinks the full-screen popup around it.
        popupWindow.isFocusable = true
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }
}
