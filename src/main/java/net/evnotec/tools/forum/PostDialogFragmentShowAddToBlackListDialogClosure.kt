/*
 * Runs when the user confirms adding the post's author to the black list. It shows a loading
 * dialog, calls BlackListManager.add with the author's uid, the host activity's forum id and the
 * username, then reacts to the result code.
 */
package net.evnotec.tools.forum

import android.content.DialogInterface

import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertLogin
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.zd.ForumPost

/**
 * Black list confirmation dialog listener for PostDialogFragment.
 */
class PostDialogFragmentShowAddToBlackListDialogClosure(
    private val fragment: PostDialogFragment,
    private val post: ForumPost
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val loadingDialog = LoadingDialog().create(fragment.requireContext())
        loadingDialog.show()
        // The host must be a ThreadDetailsActivity, or the cast throws.
        BlackListManager.add(
            post.uid,
            (fragment.requireActivity() as ThreadDetailsActivity).forumId,
            post.username
        ) { _, code, message ->
            loadingDialog.dismissDialog()
            // Code 0 toasts the message, asks the activity to refresh and closes this fragment.
            // Code 403 shows a login prompt, and any other code shows the message in an alert.
            when (code) {
                0 -> {
                    ToastUtils.showShortToast(fragment.requireContext(), message)
                    (fragment.requireActivity() as ThreadDetailsActivity).refreshAfterBlackListUpdate()
                    fragment.dismiss()
                }
                403 -> alertLogin(fragment.requireContext(), message)
                else -> alertMessage(fragment.requireContext(), message)
            }
        }
    }
}
