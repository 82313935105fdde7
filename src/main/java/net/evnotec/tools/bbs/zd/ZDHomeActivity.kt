/*
 * Opens the zd forum's home screen. It hides the notification button, sets the forum logo and
 * initialises the account delegate. With no session id it sends the user to the login screen.
 * Otherwise it checks the stored uid and token with the repository first, and either opens the
 * topic list or signs in again. The login result either opens the topics or closes this screen,
 * and a successful return from the user screen also closes it.
 */
package net.evnotec.tools.bbs.zd

import account.ZdExtensionDelegate
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import app.di.RepositoryEntryPoint
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.bbs.ForumLoginActivity
import net.evnotec.tools.bbs.TopicListFragment
import resources.DrawableIds
import resources.ResourceIds

@AndroidEntryPoint
class ZDHomeActivity : Hilt_ZDHomeActivity() {

    /**
     * Both launchers are fields so they are registered before the activity starts, which
     * registerForActivityResult requires; registering them later, in a click handler, would throw.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),::onLoginResult)

    private val userLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),::onUserResult)

    override val forumName: String
        get() = "zd"

    override fun onMenuAction(itemId: Int) {
        if (itemId == ResourceIds.me) {
            // The uid is passed as text, so whatever ZdExtensionDelegate.uid holds goes through
            // toString().
            val intent = ZDUserActivity.createIntent(this, ZdExtensionDelegate.uid.toString())
            userLauncher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.notificationButton.visibility = View.GONE
        binding.logo.setImageResource(DrawableIds.zd_forum_logo)
        // Runs before sessionId, uid and token are read below, so those reads come after the
        // delegate has its context.
        ZdExtensionDelegate.init(applicationContext)
        if (ZdExtensionDelegate.sessionId == null) {
            val intent = Intent(this, ForumLoginActivity::class.java)
            loginLauncher.launch(intent)
        } else {
            // The check runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // before the reply comes back.
            lifecycleScope.launch {
                val uid = ZdExtensionDelegate.uid.toString()
                val token = ZdExtensionDelegate.token
                val entryPoint =
                    EntryPointAccessors.fromApplication(applicationContext, RepositoryEntryPoint::class.java)
                val forumRepository = entryPoint.getZDForumRepository()
                // Only the first value of the flow is used; if the flow ends without one, response
                // is null and the user is sent to sign in again.
                val response = forumRepository.verifyToken(uid, token).firstOrNull()
                // A code of -1 leaves the screen as it is; 0 opens the topics, anything else signs in again
                if (response == null || response.code != -1) {
                    if (response != null && response.code == 0) {
                        TopicListFragment.launch(this@ZDHomeActivity)
                    } else {
                        // The stored account is cleared before the login screen opens, so that
                        // screen starts from no session.
                        ZdExtensionDelegate.clear(applicationContext)
                        val intent = Intent(this@ZDHomeActivity, ForumLoginActivity::class.java)
                        loginLauncher.launch(intent)
                    }
                }
            }
        }
        // The search listener is set on both paths, whatever the session check decides.
        binding.searchButton.setOnClickListener { onSearchClick(it) }
    }

    private fun onSearchClick(view: View) {
        startActivity(Intent(this@ZDHomeActivity,ZDTopicSearchActivity::class.java))
    }

    private fun onLoginResult(result: ActivityResult) {
        // Any result other than RESULT_OK, such as backing out of login, closes the home screen as
        // well.
        if (result.resultCode != RESULT_OK) {
            finish()
        } else {
            TopicListFragment.launch(this)
        }
    }

    private fun onUserResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

}
