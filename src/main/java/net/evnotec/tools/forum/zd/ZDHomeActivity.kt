/*
 * Opens this backend's forum home and sends users who are not signed in to login. onCreate loads
 * the stored token first. Without a token it calls jumpToUserActivity; otherwise it observes the
 * follow list from ZDUserViewModel and copies it into ZDUserManager. Publishing also asks for
 * login first when no token exists.
 */
package net.evnotec.tools.forum.zd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import net.evnotec.tools.R
import net.evnotec.tools.forum.ForumHomeActivity
import net.evnotec.tools.forum.LoginDialogFragment
import net.evnotec.tools.vo.zd.LoginResult

class ZDHomeActivity : ForumHomeActivity() {

    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // When the user screen returns RESULT_OK, this home screen closes as well.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Navigation.findNavController(this, R.id.zd_nav)
        ZDUserManager.initToken(applicationContext)
        val token = ZDUserManager.getToken()
        if (token == null) {
            jumpToUserActivity()
        } else {
            // 用户关注列表ViewModel
            ViewModelProvider(this)[ZDUserViewModel::class.java].run {
                follows.observe(this@ZDHomeActivity) { follows ->
                    ZDUserManager.followsAll(follows)
                }
                getFollowList(token.first, token.second)
            }
        }
    }

    override fun jumpToUserActivity() {
        val uid = ZDUserManager.getUid()
        // With no saved uid a login dialog is shown. A LoginResult restarts this activity with its
        // own intent, so onCreate runs again and finds the new token.
        if (TextUtils.isEmpty(uid)) {
            LoginDialogFragment { result ->
                if (result is LoginResult) {
                    val intent = this@ZDHomeActivity.intent
                    finish()
                    startActivity(intent)
                }
            }.show(supportFragmentManager, "login")
        } else {
            // TextUtils.isEmpty is true for null, so uid is non-null in this branch.
            jumpToUserActivity(uid!!)
        }
    }

    fun jumpToUserActivity(uid: String) {
        val intent: Intent = ZDUserActivity.intentFor(this, uid)
        activityResultLauncher.launch(intent)
    }

    override fun publish() {
        if (ZDUserManager.getToken() == null) {
            // The dialog callback opens the publish screen whatever result it receives.
            LoginDialogFragment {
                showPublish()
            }.show(supportFragmentManager, "login")
        } else {
            showPublish()
        }
    }

    override fun getForumID(): String {
        return "zd"
    }
}
