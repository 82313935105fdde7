/*
 * Base screen for a forum section; subclasses supply the forum ID, the publish action and the jump
 * to the user page. The forum's data source is built lazily from that ID and feeds the home view
 * model. Both the refresh menu item and a broadcast receiver reload that view model. The receiver
 * is registered in onCreate and unregistered in onDestroy, so refreshThread, called from anywhere
 * in the app, triggers a reload only while an instance is alive. The up button first pops the
 * navigation graph and leaves the activity only when nothing is left to pop.
 */
package net.evnotec.tools.forum

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.navigation.findNavController
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R

/**
 * 综合论坛首页
 */
abstract class ForumHomeActivity : DisplayHomeAsUpActivity() {

    var refreshReceiver: RefreshPostsReceiver? = null
    abstract val forumID: String

    /**
     * Lazy so that the subclass's forumID is read on first use rather than during base-class
     * construction.
     */
    val dataSource: ForumDataSource by lazy {
        InjectorUtils.provideDataSource(this, forumID)
    }

    val model: ForumHomeViewModel by viewModels {
        InjectorUtils.provideForumHomeViewModel(dataSource)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zd_home)
        refreshReceiver = RefreshPostsReceiver().also {
            registerReceiver(it, IntentFilter(ACTION_THREAD_REFRESH))
        }
    }

    abstract fun publish()

    fun showPublish() {
        PublishPostFragment {
        }.show(supportFragmentManager, "publish")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.user -> {
                jumpToUserActivity()
                true
            }
            R.id.publish -> {
                publish()
                true
            }
            R.id.refresh -> {
                model.refresh()
                true
            }
            android.R.id.home -> {
                // popBackStack returns false when the graph is already at its start destination;
                // only then is the activity closed.
                if (!findNavController(R.id.zd_nav).popBackStack()) {
                    jumpToHomeIfNeed()
                    finish()
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    abstract fun jumpToUserActivity()

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.zd_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        refreshReceiver?.let { unregisterReceiver(it) }
    }

    inner class RefreshPostsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            model.refresh()
        }
    }

    companion object {
        private const val ACTION_THREAD_REFRESH = "net.evnotec.tools.ACTION_THREAD_REFRESH"

        fun refreshThread(context: Context) {
            context.sendBroadcast(Intent(ACTION_THREAD_REFRESH))
        }
    }
}
