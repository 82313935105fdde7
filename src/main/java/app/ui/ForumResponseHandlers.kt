/*
 * Activity-side wrapper of handleForumResponse: a null response is skipped only when allowNull is
 * set, errors show as a toast or an alert but never both, and the finish action runs in every
 * case.
 */
package app.ui

import android.app.Activity
import net.evnotec.tools.network.bean.forum.ForumResponse

/**
 * 论坛返回结果的通用处理（[handleForumResponse]）：成功时把 detail 以其类型交给 onSuccess，
 * 失败时 showToast 则 Toast、否则弹窗提示；allowNull 时空结果不提示。最后执行 onFinishAction。
 */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.handleActivityForumResponse(
    response: ForumResponse<T>?,
    allowNull: Boolean = false,
    showToast: Boolean = false,
    onSuccess: (T) -> Unit,
    onFinishAction: () -> Unit = {},
) {
    if (response != null || !allowNull) {
        handleForumResponse(response, isToast = showToast, isAlert = !showToast, onSuccess = { onSuccess(it as T) })
    }
    onFinishAction()
}
