package ui

import android.app.Activity
import app.util2.ToastUtils
import net.evnotec.tools.network.bean.HttpResult

/**
 * 处理工具箱服务端的返回：code 0 且有数据时交给 onSuccess；否则提示服务端的信息（没有返回时不提示）。
 */
fun <T> Activity.handleResult(result: HttpResult<T>?, onSuccess: (T) -> Unit) {
    val data = result?.data
    if (result != null && result.code == 0 && data != null) {
        onSuccess(data)
    } else if (!result?.msg.isNullOrEmpty()) {
        ToastUtils.show(this, result!!.msg!!)
    }
}
