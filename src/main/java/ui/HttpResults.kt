package ui

import android.app.Activity
import extensions.handleResult as handleReply
import net.evnotec.tools.network.bean.HttpResult

/**
 * 处理工具箱服务端的返回：code 0 且有数据时交给 onSuccess；否则提示服务端的信息（没有返回时不提示）。
 */
fun <T> Activity.handleResult(result: HttpResult<T>?, onSuccess: (T) -> Unit) =
    handleReply(result, toastOnError = true, onSuccess = onSuccess)
