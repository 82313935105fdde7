/*
 * Forum home screen that restores the stored session on start and asks for a login before opening
 * the user page or the publish screen when no session is present.
 */
package net.evnotec.tools.forum.am

import android.os.Bundle
import android.text.TextUtils
import net.evnotec.tools.forum.ForumHomeActivity
import net.evnotec.tools.forum.LoginDialogFragment

class AMHomeActivity : ForumHomeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cookie must be loaded before the validity check. If it is not valid and a username
        // and password are stored, a silent login starts whose result and errors are ignored.
        AMUserManager.initCookie(this)
        if (!AMUserManager.isCookieValid()) {
            val username = AMUserManager.getUsername(this)
            val password = AMUserManager.getPassword(this)
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                dataSource.login(username!!, password!!, {}, {})
            }
        }
    }

    override fun jumpToUserActivity() {
        if (AMUserManager.cookie == null) {
            LoginDialogFragment {
                startActivity(AMUserActivity.intentFor(this, null))
            }.show(supportFragmentManager, "amLogin")
        } else {
            startActivity(AMUserActivity.intentFor(this, null))
        }
    }

    override fun publish() {
        if (AMUserManager.isCookieValid()) {
            showPublish()
        } else {
            LoginDialogFragment {
                showPublish()
            }.show(supportFragmentManager, "am_login")
        }
    }

    override val forumID = "am"

}
