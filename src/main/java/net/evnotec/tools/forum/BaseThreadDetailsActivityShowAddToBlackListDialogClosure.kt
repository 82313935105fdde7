/*
 * Handles confirmation of adding a post's author to the blacklist. It closes the prompt, shows a
 * loading dialog while BlackListManager.add runs, and reacts to the result code. Code 0 shows a
 * toast and refreshes the adapter, 403 asks the user to log in, and any other code shows the
 * message.
 */
package net.evnotec.tools.forum

import android.content.DialogInterface
import java.net.HttpURLConnection
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertLogin
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.zd.ForumPost

/**
 * 加入到黑名单点击监听器
 */
class BaseThreadDetailsActivityShowAddToBlackListDialogClosure(
        private val activity: BaseThreadDetailsActivity,
        private val post: ForumPost
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val loadingDialog = LoadingDialog().create(activity)
        loadingDialog.show()
        // The success flag is ignored; only code decides the outcome. The loading dialog is closed
        // before any branch runs.
        BlackListManager.add(post.uid, activity.forumId, post.username) { success, code, message ->
            loadingDialog.dismissDialog()
            when {
                code == 0 -> {
                    ToastUtils.showShortToast(activity, message)
                    activity.adapter.notifyDataSetChanged()
                }
                code == HttpURLConnection.HTTP_FORBIDDEN -> alertLogin(activity, message)
                else -> alertMessage(activity, message)
            }
        }
    }
}
