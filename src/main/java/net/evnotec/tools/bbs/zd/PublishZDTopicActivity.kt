/*
 * Lets the user write a new forum topic or edit an existing one, filling in the hooks of its base
 * activity for the repository, draft file, default type, submission and media picking. onCreate
 * reads an optional EditPost extra. A positive tid switches to edit mode; otherwise a draft is
 * loaded. It then fetches the boards into viewModel.boardList and refreshes the board label.
 * Tapping the label runs showBoardPicker, which can lead to showSubTypes; both write fid and
 * typeid1 into viewModel.editPost and then call updateTitle. submitTopic checks the title, content
 * and board, appends a signature, posts or publishes, and on success deletes the draft and opens
 * the topic's detail screen.
 */
package net.evnotec.tools.bbs.zd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.showLoadingDialog
import app.ui.handleZdResponseActivity
import app.ui.showBottomSheetSelectPopWindow
import app.util2.PrefsUtils
import app.util2.ToastUtils
import app.util2.AccessibilityHelper
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.network.bean.zd.EditPost
import net.evnotec.tools.network.bean.zd.ForumBoard
import net.evnotec.tools.network.bean.zd.SubTypes
import net.evnotec.tools.network.repository.EvnotecForumRepository
import resources.R
import resources.UserManager
import ui.showMessageAlert

@AndroidEntryPoint
class PublishZDTopicActivity : Hilt_PublishZDTopicActivity() {
    val viewModel: PublishZDTopicViewModel by viewModels()
    /**
     * True only when the intent carried a post whose tid is above zero. It makes submitTopic call
     * publishPost instead of postThread, limits the picker to sub-types and sets RESULT_OK on
     * success.
     */
    var isEditing = false

    companion object {
        fun createIntent(context: Context, post: EditPost): Intent {
            val intent = Intent(context, PublishZDTopicActivity::class.java)
            // The "_post" key must match the one read back in onCreate.
            intent.putExtra("_post", post)
            return intent
        }
    }

    /**
     * Appends the signature chosen in the settings to the post content.
     */
    private fun appendSignature(content: String): String {
        val prefs = PrefsUtils.getDefaultPrefs(this)
        val key = getString(R.string.zd_forum_ending)
        val defaultValue = getString(R.string.zd_f_default)
        val zdEnding = prefs.getString(key, defaultValue)
        // The own choice returns the default tail for every user, before any VIP check.
        if (TextUtils.equals(zdEnding, getString(R.string.zd_f_own))) {
            return "$content<br/>本楼来自 [url=https://download.example/v2/download/apk?packageName=com.example.tools&isV8a=false]示例百宝箱[/url]"
        }
        // This is the user-entered tail text. If it is missing, the wz choice gives the tail
        // prefix followed by nothing.
        val myTail = prefs.getString(getString(R.string.wz), null)
        //尾巴
        return when {
            // VIP users with any other choice, including the default, get the content unchanged.
            // Non-VIP users always get the default tail, whatever they chose.
            UserManager.isVip() -> when {
                //超级会员新增的尾巴
                TextUtils.equals(zdEnding, getString(R.string.zd_f_vip)) ->
                    "$content<br/>本楼来自 [url=https://vendor.example/product.html]示例超级会员[/url]"
                //自己发的尾巴
                TextUtils.equals(zdEnding, getString(R.string.zd_f_wz)) ->
                    "$content<br/>本楼来自 ${myTail ?: ""}"
                else -> content
            }
            //非会员显示的结尾
            else -> "$content<br/>本楼来自 [url=https://download.example/v2/download/apk?packageName=com.example.tools&isV8a=false]示例百宝箱[/url]"
        }
    }

    override fun getRepository(): EvnotecForumRepository {
        return viewModel.evnotecForumRepository
    }

    override fun getDraftFile(): File {
        // The file name in the cache directory is fixed, so only one draft exists at a time. It is
        // deleted after a successful submit.
        return File(cacheDir, "zd_topic.json")
    }

    override fun getDefaultTypeId(): Int? {
        return 1
    }

    override fun submitTopic(title: String?, content: String?, tag: String?) {
        if (title.isNullOrEmpty()) {
            ToastUtils.showToast(this, R.string.please_enter_title)
            return
        }
        if (content.isNullOrEmpty()) {
            ToastUtils.showToast(this, R.string.please_enter_content)
            return
        }
        // fid stays at zero or below until a board is picked in the picker or arrives with the
        // edited post.
        if (viewModel.editPost.fid <= 0) {
            ToastUtils.showToast(this, R.string.select_board)
            return
        }

        val loadingDialog = showLoadingDialog(this)
        // Only the text that is sent carries the signature; the content passed in stays unchanged.
        val signedContent = appendSignature(content)
        lifecycleScope.launch {
            val response = (if (!isEditing) {
                viewModel.postThread(signedContent, title)
            } else {
                viewModel.publishPost(title, signedContent)
            }).firstOrNull()
            loadingDialog.dismiss()
            this@PublishZDTopicActivity.handleZdResponseActivity(
                response,
                isAlert = true,
                onSuccess = {
                    val tid = if (isEditing) {
                        setResult(RESULT_OK)
                        // In edit mode the known tid is reused, and RESULT_OK is reported to the
                        // caller.
                        viewModel.editPost.tid.toString()
                    } else {
                        // For a new thread the tid is read from the payload's thread map. If that
                        // map is missing, an empty string goes to the details screen.
                        val thread = (it as? Map<*, *>)?.get("thread")
                        if (thread is Map<*, *>) thread["tid"].toString() else ""
                    }

                    try {
                        // Any exception while deleting the draft is ignored, so navigation still
                        // happens.
                        getDraftFile().delete()
                    } catch (_: Exception) {
                    }
                    val intent = ZDTopicDetailsActivity.newIntent(this@PublishZDTopicActivity, tid)
                    startActivity(intent)
                    finish()
                }
            )
        }
    }

    override fun launchMediaPicker(minType: String) {
        // Audio picking is limited to VIP users; every other type goes straight to the base
        // picker.
        if (minType == "audio" && !UserManager.isVip()) {
            showMessageAlert(getString(R.string.new_vip_function))
            return
        }
        super.launchMediaPicker(minType)
    }

    fun showSubTypes(fid: Int, subTypes: List<SubTypes>) {
        val typeNames = subTypes.map { it.name ?: "" }
        // indexOfFirst gives -1 when the current typeid1 matches no entry, and that value is
        // passed as checkItem.
        val checkItem = subTypes.indexOfFirst { it.id == viewModel.editPost.typeid1 }
        showBottomSheetSelectPopWindow(
            binding.tagSelect,
            typeNames,
            getString(R.string.sub_type_list_title),
            checkItem
        ) { dialog, typeIndex ->
            dialog.dismiss()
            val type = subTypes[typeIndex]
            // fid is set only when a sub-type is picked, so dismissing this sheet keeps the
            // earlier board.
            viewModel.editPost.fid = fid
            viewModel.editPost.typeid1 = type.id
            updateTitle()
        }
    }

    fun showBoardPicker() {
        if (isEditing) {
            val board = viewModel.boardList.firstOrNull { it.fid == viewModel.editPost.fid }
            // In edit mode the board cannot change. Only the sub-types of the board matching the
            // current fid are offered.
            if (board?.types?.typeid1.isNullOrEmpty()) {
                ToastUtils.showToast(this, R.string.no_subtypes)
                return
            }
            // subList(1, size) leaves out the first sub-type entry, so a list of one entry gives
            // an empty sheet. The !! operators cannot fail here, because a null list was already
            // rejected above.
            showSubTypes(viewModel.editPost.fid, board!!.types!!.typeid1!!.subList(1, board.types?.typeid1!!.size))
            return
        }
        val boards = viewModel.boardList
        val typeNames = boards.map { it.name ?: "" }
        val checkItem = boards.indexOfFirst { it.fid == viewModel.editPost.fid }
        showBottomSheetSelectPopWindow(
            binding.tagSelect,
            typeNames,
            getString(R.string.board_list_title),
            checkItem
        ) { dialog, boardIndex ->
            dialog.dismiss()
            val board = viewModel.boardList[boardIndex]
            val subTypes = board.types?.typeid1
            // A board without sub-types is committed at once; otherwise fid waits for the choice
            // made in showSubTypes.
            if (subTypes.isNullOrEmpty()) {
                viewModel.editPost.fid = board.fid
                updateTitle()
            } else {
                showSubTypes(board.fid, subTypes.subList(1, subTypes.size))
            }
        }
    }

    fun updateTitle() {
        val fid = viewModel.editPost.fid
        val subType = viewModel.editPost.typeid1
        // The loop stops at the first board with the current fid. If no board matches, the label
        // is left as it is.
        for (board in viewModel.boardList) {
            if (board.fid != fid) continue
            var title = board.name.toString()
            board.types?.typeid1?.takeIf { it.isNotEmpty() }?.let {
                it.firstOrNull { type -> type.id == subType }?.let {
                    // For example, board "News" with matching sub-type "Tips" gives "News-Tips".
                    // If typeid1 matches no sub-type, the board name is shown alone.
                    title = "${board.name}-${it.name}"
                }
            }
            val builder = SpannableStringBuilder(getString(R.string.zd_select_board, title)).apply {
                // The span covers the last title.length characters, so the formatted string must
                // end with the title. For example, a 9-character title in a 15-character string
                // highlights indices 6 to 15.
                setSpan(
                    ForegroundColorSpan(getColor(R.color.highlight)),
                    length - title.length,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.tagSelect.text = builder
            break
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Tiramisu on, the typed getParcelableExtra overload is used; older versions use the
        // generic one.
        val post = if (AccessibilityHelper.isTiramisuOrAbove()) {
            intent.getParcelableExtra("_post", EditPost::class.java)
        } else {
            intent.getParcelableExtra<EditPost>("_post")
        }
        post?.let {
            binding.editor.setHtml(it.message)
            binding.titleInput.setText(it.subject)
            viewModel.editPost = it
            // Edit mode depends only on tid. A post with tid zero still prefills the fields but is
            // treated as new.
            isEditing = it.tid > 0
        }

        if (isEditing) {
            setTitle(getString(R.string.edit_topic_forum))
        } else {
            // A draft is loaded only for new topics.
            loadDraft()
        }
        val loadingDialog = showLoadingDialog(this)
        lifecycleScope.launch {
            val response = viewModel.loadBoards().firstOrNull()
            loadingDialog.dismiss()
            this@PublishZDTopicActivity.handleZdResponseActivity(
                response,
                isAlert = true,
                finishOnConfirm = true,
                onSuccess = {
                    @Suppress("UNCHECKED_CAST")
                    viewModel.boardList.addAll(it as List<ForumBoard>)
                    updateTitle()
                }
            )
        }
        binding.editor.setSupportUploadVideo(false)
        binding.tagSelect.setOnClickListener { showBoardPicker() }
    }
}
