package ui

import android.app.Activity
import app.ui.handleForumResponse
import net.evnotec.tools.network.bean.forum.ForumResponse

/**
 * 论坛返回的通用处理（[handleForumResponse]），成功时把 detail 以其类型交给 onSuccess。
 */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.handleDefault(
    response: ForumResponse<T>?,
    isToast: Boolean,
    isAlert: Boolean,
    finishOnConfirm: Boolean,
    onSuccess: (T) -> Unit,
) = handleForumResponse(response, isToast, isAlert, finishOnConfirm, onSuccess = { onSuccess(it as T) })
