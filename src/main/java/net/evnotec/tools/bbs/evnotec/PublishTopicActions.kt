/*
 * Sends a new or edited forum topic and closes the loading dialog. It also gives the tag search
 * field a watcher that filters the tag list as the user types.
 */
package net.evnotec.tools.bbs.evnotec

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.dialog.LoadingDialog
import app.ui.handleActivityForumResponse
import kotlinx.coroutines.flow.firstOrNull
import net.evnotec.tools.bbs.TagAdapter
import ui.SimpleTextWatcher

/**
 * 发布新话题，或在 [PublishEvnotecTopicActivity.topicId] 大于 0 时编辑该话题（编辑不改标签）；
 * 成功交给 [PublishedTopicCallback]，失败以 Toast 提示。
 */
internal suspend fun publishTopic(
    activity: PublishEvnotecTopicActivity,
    title: String,
    content: String?,
    tag: String,
    dialog: LoadingDialog
) {
    // Example: a topicId of 5 edits topic 5 and sends no tag, while a topicId of 0 or below
    // creates a topic with the chosen tag.
    val response = if (activity.topicId > 0) {
        activity.viewModel.editTopic(activity.topicId, title, content)
    } else {
        activity.viewModel.createTopic(title, tag, content)
    }.firstOrNull()
    // Dismissed before the response is handled, whether the response failed, succeeded or is null.
    dialog.dismiss()
    activity.handleActivityForumResponse(response, showToast = true, onSuccess = PublishedTopicCallback(activity))
}

/** 标签搜索框的监听：按输入的名称过滤 [adapter] 中的标签，清空时恢复全部。 */
internal fun tagWatcher(editText: EditText, adapter: TagAdapter): TextWatcher = object : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        adapter.filter(editText.editableText.toString())
    }
}
