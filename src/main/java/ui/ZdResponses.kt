/*
 * Routes a ZDResponse: the message payload goes to onSuccess, and otherwise the user sees a toast
 * and onFailed runs.
 */
package ui

import android.app.Activity
import app.util2.ToastUtils
import net.evnotec.tools.vo.zd.ZDResponse

/**
 * 处理争渡论坛的返回：成功（status 1）时把 message 交给 onSuccess；失败或没有返回时提示
 * 论坛给的信息（showLoading 为真的调用在请求时显示过加载框，这里只负责结果）。
 */
fun <T> Activity.handleZdResponse(
    result: ZDResponse<T>?,
    showLoading: Boolean = false,
    onSuccess: (T) -> Unit,
    onFailed: () -> Unit = {},
) {
    val message = result?.message
    if (result != null && result.isSuccessful && message != null) {
        onSuccess(message)
    } else {
        // The toast shows the message text when there is one, then servererror, and then the fixed
        // fallback when both are missing or there is no result.
        ToastUtils.show(this, message?.toString() ?: result?.servererror ?: "网络错误")
        onFailed()
    }
}
