/*
 * Click listener for the blacklist dialog: it closes the dialog, shows a loading dialog and, in
 * the activity's lifecycle scope, calls ForumUserService.bindUser for the user under the "evnotec"
 * source. The result code then picks a toast, a login prompt or an alert.
 */
package net.evnotec.tools.forum.evnotec

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import net.evnotec.tools.bbs.ForumUserService
import kotlinx.coroutines.launch
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertLogin
import net.evnotec.tools.view.alertMessage

internal class TopicDetailActivityShowAddToBlackListDialogClosure(
  private val activity: TopicDetailActivity,
  private val userId: Int,
  private val username: String?
) : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    di.dismiss()
    // The loading dialog stays up until bindUser returns.
    val dialog = LoadingDialog().create(activity)
    dialog.show()
    activity.lifecycleScope.launch {
      val result = ForumUserService.bindUser(activity.model.userRepository, userId.toString(), "evnotec", username)
      // A null message becomes empty text for the toast or alert.
      val msg = result.msg ?: ""
      dialog.dismissDialog()
      // 0 means success and the list is redrawn; 403 prompts login; any other code shows an alert.
      when (result.code) {
        0 -> {
          ToastUtils.showShortToast(activity, msg)
          activity.adapter?.notifyDataSetChanged()
        }
        403 -> alertLogin(activity, msg)
        else -> alertMessage(activity, msg)
      }
    }
  }
}
