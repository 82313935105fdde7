/*
 * Click handler for the follow button that disables the button, then calls updateFollowState for
 * the shown user, either at once when logged in or after a token login succeeds.
 */
package net.evnotec.tools.forum.evnotec.user

import android.view.View
import net.evnotec.tools.forum.evnotec.ForumLoginUser
import net.evnotec.tools.vo.forum.ForumUser

class ForumUserActivityShowUserClosure6(
    private val activity: ForumUserActivity,
    private val user: ForumUser
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Disabled before any async work starts, so repeated taps cannot send several requests;
        // the code that finishes the request must re-enable it.
        view.isEnabled = false
        if (ForumLoginUser.isLogin()) {
            activity.updateFollowState(user.id)
        } else {
            // Log in first, then follow; re-enable the button if login fails
            activity.loginHelper.loginByToken { success, _ ->
                if (success) {
                    activity.updateFollowState(user.id)
                } else {
                    // Goes through the binding rather than the clicked view, since this callback
                    // runs later, outside onClick.
                    activity.binding.buttonFollow.isEnabled = true
                }
            }
        }
    }
}
