/*
 * Handles a failed blacklist load by sending the user to login on code 403 or showing the message
 * otherwise, and logs the code and message in both cases.
 */
package net.evnotec.tools.bbs

import com.tencent.mars.xlog.Log
import ui.alert
import ui.alertLogin

class LoadFailureCallback(private val activity: BlacklistManagerActivity) : (Int, String) -> Unit {

    override fun invoke(code: Int, msg: String) {
        // 403 时提示用户登录，其余错误直接显示服务端消息
        if (code == 403) {
            alertLogin(activity, activity.resultLauncher)
        } else {
            activity.alert(msg, true)
        }
        Log.e("BlacklistManager", "拉取黑名单失败，code=$code, msg=$msg")
    }
}
