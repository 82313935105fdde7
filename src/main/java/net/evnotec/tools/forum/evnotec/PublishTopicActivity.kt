/*
 * Provides the screen for writing a new forum topic or editing an existing one, with the title in
 * editView, the body in a rich editor and a tag chosen from a bottom popup. onCreate reads the
 * "tag_name" and "topic_id" extras that intentFor writes, and switches to edit mode and loads the
 * topic when an id is present. Media for the editor goes out through
 * uploadProcessor.requestUpload, and the result comes back through onActivityResult into
 * editor.uploadComplete. The back key and the home button first close the tag popup, then ask
 * before discarding a non-empty draft.
 */
package net.evnotec.tools.forum.evnotec

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

import net.evnotec.tools.R
import net.evnotec.tools.alertMessage
import net.evnotec.tools.databinding.ActivityPublishTopicBinding
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.showShortToast
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.SimpleRichEditor
import net.evnotec.tools.view.SimpleTextWatcher
import net.evnotec.tools.vo.forum.Tag

class PublishTopicActivity : Hilt_PublishTopicActivity() {
    val binding: ActivityPublishTopicBinding by lazy { ActivityPublishTopicBinding.inflate(layoutInflater) }

    val model: PublishViewModel by viewModels()

    /**
     * Cached tag list. When it is empty, opening the popup loads it, and the search filter reads
     * from it.
     */
    internal val tags: ArrayList<Tag> = arrayListOf()
    /**
     * Non-null only while the tag popup is showing; the dismiss listener clears it, and onKeyDown
     * relies on that to consume back.
     */
    internal var tagSelectPop: PopupWindow? = null
    private var selectedTag = "我是天坦铁粉"
    /**
     * -1 means a new topic; any other value puts the screen in edit mode.
     */
    internal var topicId: Int = -1

    /**
     * Lazy, so it is created on the first upload request or activity result.
     */
    val uploadProcessor: UploadProcessor by lazy { UploadProcessor(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val tagName = intent.getStringExtra("tag_name")
        // Falls back to the same default tag that selectedTag starts with.
        setTag(tagName ?: "我是天坦铁粉")

        binding.editView.requestFocus()
        binding.tagSelected.setOnClickListener {
            // Tags of an existing topic (positive id) cannot be changed, so a toast is shown
            // instead of the popup.
            if (topicId > 0) {
                showShortToast(R.string.not_support_change_tags)
            } else {
                showTagSelectPop()
            }
        }

        binding.publish.setOnClickListener {
            // Disabled before publishing so repeated taps cannot start a second publish.
            it.isEnabled = false
            publish()
        }

        binding.editor.setRequestSourceListener(object : SimpleRichEditor.RequestSourceListener {
            override fun requestSource(type: String) {
                uploadProcessor.requestUpload(this@PublishTopicActivity, type)
            }
        })

        // For example, intentFor(ctx, 42) gives 42 here, which renames the title and button and
        // loads topic 42.
        topicId = intent.getIntExtra("topic_id", -1)
        if (topicId != -1) {
            title = getString(R.string.title_edit_topic)
            binding.publish.text = getString(R.string.title_edit_topic)
            initTopicData(topicId)
        }

        // Without a session, a token login is tried; on failure the message is shown and the
        // screen finishes.
        if (!ForumLoginUser.isLogin()) {
            LoginHelper(this).loginByToken { success, msg ->
                if (!success) {
                    alertMessage(msg, finish = true)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow runs the same unsaved-draft check as back and finishes only when
                // there is nothing to lose.
                if (!doBackPressed())
                    finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each finished upload inserts its URL into the editor with the media type that was
        // requested.
        uploadProcessor.handleResult(requestCode, resultCode, data) { type, url ->
            binding.editor.uploadComplete(url, type)
        }
    }

    fun initTopicData(topicId: Int) {
        lifecycleScope.launch(block = PublishTopicActivityInitTopicDataClosure(this, topicId))
    }

    fun publish() {
        // The title is read once, before the loading dialog appears, and passed to the publish
        // coroutine.
        val title = binding.editView.editableText.toString()
        val loading = LoadingDialog().create(this).setLoadingText(getString(R.string.loading_text_publish))
        loading.show()
        // The loading dialog is handed to the result handler so it can be dismissed when
        // publishing ends.
        val handleResult = PublishTopicActivityPublishHandleResultClosure(this, loading)
        lifecycleScope.launch(block = PublishTopicActivityPublishClosure(this, title, handleResult))
    }

    fun setTag(name: String) {
        // The span covers the last name.length characters, so the template must end with the name.
        // If it produced "Tag: EV" for "EV", the range 5..7 would colour "EV".
        val builder = SpannableStringBuilder(getString(R.string.template_topic_tag, name))
        builder.setSpan(
            ForegroundColorSpan(getColorCompat(R.color.colorAccent)),
            builder.length - name.length,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tagSelected.text = builder
        selectedTag = name
    }

    fun showTagSelectPop() {
        val view = LayoutInflater.from(this@PublishTopicActivity).inflate(R.layout.view_tag_selected, null, false)
        val pop = PopupWindow(this@PublishTopicActivity)
        pop.animationStyle = R.style.AnimBottom
        // The popup is full screen, and its content is anchored to the bottom by showAtLocation.
        pop.width = ViewGroup.LayoutParams.MATCH_PARENT
        pop.height = ViewGroup.LayoutParams.MATCH_PARENT
        pop.setBackgroundDrawable(getDrawable(R.drawable.round_corners_background))
        view.findViewById<View>(R.id.back).setOnClickListener(PublishTopicActivityShowTagSelectPopClosure(pop))
        pop.contentView = view
        val listView = view.findViewById<RecyclerView>(R.id.tag_list)
        val searchEdit = view.findViewById<EditText>(R.id.tag_search_edit)

        // Picking a tag updates the label and dismisses the popup, which in turn clears
        // tagSelectPop.
        val tagAdapter = TagAdapter(Glide.with(view)) {
            setTag(it.name)
            pop.dismiss()
        }
        listView.adapter = tagAdapter
        // Tags are fetched only the first time; later openings reuse the cached list.
        if (tags.isEmpty()) {
            lifecycleScope.launch(block = PublishTopicActivityShowTagSelectPopClosure2(this, tagAdapter))
        } else {
            tagAdapter.setTags(tags.sortedWith(PublishTopicActivityShowTagSelectPopInlinedSortedByDescendingClosure<Tag>()))
        }

        val searchWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val inputText = searchEdit.editableText.toString()
                // A non-empty query keeps tags whose name contains it (case-sensitive); clearing
                // the query shows every tag again.
                if (inputText.isNotEmpty()) {
                    val result = tags.filter { it.name.contains(inputText) }
                    tagAdapter.setTags(
                        result.sortedWith(
                            PublishTopicActivityShowTagSelectPopTextWatcherAfterTextChangedInlinedSortedByDescendingClosure1x1<Tag>()
                        )
                    )
                } else {
                    tagAdapter.setTags(
                        tags.sortedWith(
                            PublishTopicActivityShowTagSelectPopTextWatcherAfterTextChangedInlinedSortedByDescendingClosure1x2<Tag>()
                        )
                    )
                }
            }
        }
        searchEdit.addTextChangedListener(searchWatcher)

        // The watcher is removed on dismiss so a discarded popup's search box no longer drives the
        // adapter.
        pop.setOnDismissListener {
            searchEdit.removeTextChangedListener(searchWatcher)
            tagSelectPop = null
        }
        // The popup must be focusable with input mode NEEDED so the search field can get the soft
        // keyboard, and ADJUST_RESIZE keeps the list above it.
        pop.isFocusable = true
        pop.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        pop.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        pop.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
        tagSelectPop = pop
    }

    override fun onBackPressed() {
        if (!doBackPressed()) {
            super.onBackPressed()
        }
    }

    fun doBackPressed(): Boolean {
        // The draft counts as unsaved if either the title or the editor's HTML is non-empty.
        // Returning true tells callers that the dialog has taken over closing.
        val notSave = !binding.editView.editableText.isNullOrEmpty() || !binding.editor.toHtml().isNullOrEmpty()
        if (notSave) {
            showEditNotSaveDialog()
            return true
        }
        return false
    }

    fun showEditNotSaveDialog() {
        // Only the positive button finishes the activity.
        AppleThemeDialog(this).setDialogTitle("确定要放弃本次编辑吗?")
            .setNegativeButton()
            .setPositiveButton(clickListener = DialogInterface.OnClickListener { _, _ -> finish() }).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open tag popup first and is consumed, so the unsaved check runs only
            // on a later press.
            if (tagSelectPop != null) {
                tagSelectPop?.dismiss()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Creates an intent for [PublishTopicActivity], with optional [topicId]
         *
         * [topicId] Required if you're editing a topic.
         */
        fun intentFor(context: Context, topicId: Int? = null, tagName: String? = null): Intent {
            val intent = Intent(context, PublishTopicActivity::class.java)
            // Leaving topicId null omits the extra, so onCreate reads -1 and opens in new-topic
            // mode.
            if (topicId != null) {
                intent.putExtra("topic_id", topicId)
            }
            if (tagName != null) {
                intent.putExtra("tag_name", tagName)
            }
            return intent
        }
    }
}
