/*
 * A dialog click handler that dismisses the dialog, then asks the blacklist activity to show its
 * dialog for the bound user; the button index is ignored.
 */
package net.evnotec.tools.bbs

import android.app.Dialog
import net.evnotec.tools.network.bean.forum.ForumBlackUser

class DeleteConfirmListener(
    private val activity: BlacklistManagerActivity,
    private val user: ForumBlackUser,
) : (Dialog, Int) -> Unit {

    override fun invoke(dialog: Dialog, which: Int) {
        dialog.dismiss()
        activity.showUserDialog(user)
    }
}
