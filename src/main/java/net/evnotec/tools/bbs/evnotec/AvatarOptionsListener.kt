/*
 * Handles a choice in the avatar options dialog. It closes the dialog, then either starts the
 * media picker for a new avatar or launches the content editor to change the user name. Each
 * result comes back through one of the activity's launchers.
 */
package net.evnotec.tools.bbs.evnotec

import android.app.Dialog
import net.evnotec.tools.bbs.EditContentActivity
import resources.ResourceIds3

/**
 * 头像选项对话框回调：0 选择头像，1 编辑用户名。
 */
internal class AvatarOptionsListener(
    private val activity: ForumUserActivity,
    private val list: ArrayList<*>,
) : (Dialog, Int) -> Unit {
    override fun invoke(dialog: Dialog, which: Int) {
        dialog.dismiss()
        // Only indexes 0 and 1 act; any other choice just closes the dialog.
        when (which) {
            // Index 0 opens the picker with the "avatar" key and routes the result back through
            // pickerLauncher.
            0 -> activity.mediaUploader.launchPicker(activity, "avatar", activity.pickerLauncher)
            // The editor receives list[1], which must be a String, along with the current nickname
            // text (null if there is none), the edit title, and 10.
            1 -> activity.userNameEditLauncher.launch(
                EditContentActivity.createIntent(
                    activity,
                    list[which] as String,
                    activity.binding.nickname.getText()?.toString(),
                    activity.getString(ResourceIds3.editUserNameTitle),
                    10,
                ),
            )
        }
    }
}
