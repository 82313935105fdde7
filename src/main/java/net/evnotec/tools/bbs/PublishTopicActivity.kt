/*
 * An abstract base activity for writing a topic, with a title field and a rich HTML editor; when
 * the user publishes, it passes the input to the subclass's submitTopic. Media requests from the
 * editor go to a MediaUploader. The picker's result comes back through an activity-result
 * launcher, and the upload callback puts the uploaded URL into the editor. loadDraft reads a JSON
 * draft off the main thread, applies it on the UI thread and records the applied title and HTML as
 * a baseline. On back, the current input is compared with that baseline to decide whether to offer
 * saving, and saveDraft writes the file on IO before finishing.
 */
package net.evnotec.tools.bbs

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.util.MediaUploader
import app.util2.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityPublishTopicBinding
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import net.evnotec.tools.view.SimpleRichEditor
import org.json.JSONObject
import resources.ColorIds
import resources.StringIds
import java.io.File
import ui.MessageDialog

/**
 * Base class for activities that publish topics
 */
abstract class PublishTopicActivity : DisplayHomeAsUpActivity() {

    /**
     * Receives the plain title text, the editor's HTML and the current board (possibly empty) as
     * the tag, and the subclass decides how to send them.
     */
    abstract fun submitTopic(title: String?, content: String?, tag: String?)

    abstract fun getRepository(): EvnotecForumRepository
    abstract fun getDraftFile(): File
    open fun getDefaultTypeId(): Int? = null
    /**
     * An empty string means no board is chosen, and setBoard and clearBoard keep the hint text in
     * step with it.
     */
    var board: String = ""
        private set
    /**
     * This and originalContent are the baseline for the unsaved-change check in onBackPressed, and
     * both stay empty until a draft is applied.
     */
    private var originalTitle: String = ""
    private var originalContent: String = ""

    /**
     * Lazy, so getRepository and getDefaultTypeId, which subclasses supply, are first called on
     * use rather than while the base class is being constructed.
     */
    private val presenter by lazy { MediaUploader(getRepository(), getDefaultTypeId()) }

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            presenter.onPickResult(this, result.resultCode, result.data)
        }

    val binding: ActivityPublishTopicBinding by lazy {
        ActivityPublishTopicBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.publishButton.setOnClickListener {
            val title = binding.titleInput.text.toString()
            val content = binding.editor.toHtml()
            submitTopic(title, content, board)
        }

        // The editor names the media type it wants, which opens the picker, and when the upload
        // finishes the URL and type are handed back so the editor can insert them.
        binding.editor.setRequestSourceListener(object : SimpleRichEditor.RequestSourceListener {
            override fun requestSource(minType: String) {
                launchMediaPicker(minType)
            }
        })
        presenter.setCallback(object : MediaUploader.UploadCallback {
            override fun onUploaded(type: String, url: String) {
                binding.editor.uploadComplete(url, type)
            }
        })
    }

    /**
     * Does nothing if the file is missing, and since getString throws on a missing key, a draft
     * lacking any of the three fields is dropped just like malformed JSON.
     */
    fun loadDraft() {
        val file = getDraftFile()
        if (file.exists()) {
            lifecycleScope.launch(Dispatchers.IO) {
                val draft = try {
                    JSONObject(file.readText()).let {
                        val title = it.getString("title")
                        val content = it.getString("content")
                        val board = it.getString("board")
                        Triple(title, content, board)
                    }
                } catch (e: Exception) {
                    // An unreadable or incomplete draft is ignored.
                    return@launch
                }
                // Views may only be touched on the main thread, so the parsed values are applied
                // there.
                runOnUiThread {
                    applyDraft(draft.first, draft.second, draft.third)
                }
            }
        }
    }

    private fun applyDraft(title: String, content: String, board: String) {
        binding.titleInput.setText(title)
        binding.editor.setHtml(content)
        if (board.isEmpty()) {
            clearBoard()
        } else {
            setBoard(board)
        }
        // The baseline is read back from the views, not taken from the draft strings, so it
        // matches what toHtml returns after the setHtml round trip and an untouched draft does not
        // trigger the exit dialog.
        originalTitle = binding.titleInput.text.toString()
        originalContent = binding.editor.toHtml()
    }

    open fun launchMediaPicker(minType: String) {
        presenter.launchPicker(this, minType, resultLauncher)
    }

    fun clearBoard() {
        board = ""
        binding.hintText.text = getString(StringIds.publish_hint, "")
    }

    override fun onBackPressed() {
        val title = binding.titleInput.text.toString()
        val content = binding.editor.toHtml()
        // For example, after a draft with title "A" is loaded, typing "AB" makes the titles differ
        // and shows the dialog, while leaving both unchanged exits at once.
        if (title != originalTitle || content != originalContent) {
            showExitConfirmDialog(title, content)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Title and content are captured at back-press time, but board is read when the save option is
     * clicked, and the direct exit deletes any draft file before finishing, ignoring any
     * exception.
     */
    fun showExitConfirmDialog(title: String, content: String) {
        MessageDialog(this)
            .setMessageRes(StringIds.confirm_exit)
            .setMessageResWithClick(StringIds.save_draft) { _, _ -> saveDraft(title, content, board) }
            .setPrimaryButtonRes(StringIds.direct_exit) { _, _ ->
                try {
                    getDraftFile().delete()
                } catch (e: Exception) {
                }
                finish()
            }.show()
    }

    fun saveDraft(title: String, content: String, board: String) {
        val map = hashMapOf(
            "title" to title,
            "content" to content,
            "board" to board
        )
        // JSON building and the file write run on IO, and the activity finishes only after the
        // write returns.
        lifecycleScope.launch(Dispatchers.IO) {
            val json = JsonUtils.toJson(map)
            getDraftFile().writeText(json)
            runOnUiThread {
                finish()
            }
        }
    }

    /**
     * The accent colour covers the last name.length characters of the formatted hint, so the name
     * is expected to sit at the end of the string; for example, with "Post to %s" and "News", the
     * span covers the final 4 characters.
     */
    fun setBoard(name: String) {
        if (name.isEmpty()) {
            clearBoard()
        } else {
            board = name
            val fullText = getString(StringIds.publish_hint, name)
            val hintText = SpannableStringBuilder(fullText)
            val color = ForegroundColorSpan(getColor(ColorIds.accent))
            hintText.setSpan(
                color,
                hintText.length - name.length,
                hintText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.hintText.text = hintText
        }
    }
}
