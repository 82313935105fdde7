/*
 * Helpers shared by the ZD screen tests. logIn signs a user in through the ZD repository that Hilt
 * provides and stores the result with AppInitializer.saveUser, so activities built afterwards
 * start signed in. waitFor and texts let tests poll views that background work fills in.
 * Robolectric's main looper runs queued tasks only when it is idled.
 */
package net.evnotec.tools.bbs.zd

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppInitializer
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.bbs.ForumServer
import net.evnotec.tools.network.bean.zd.LoginResult
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.TokenManager

/** What the ZD screen tests share: the server, a logged-in forum user, waiting on the main looper. */
object ZdScreens {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use asks Hilt again for the repository of the current test's
     * application.
     */
    val repository get() = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getZDForumRepository()

    @Suppress("UNCHECKED_CAST")
    fun logIn(name: String, appToken: String = "account-" + name.hashCode()) = runBlocking {
        ForumServer.start()
        TokenManager.getInstance().setToken(appToken)
        // The cast expects message to be a map holding a user map. If user is missing, the !!
        // throws a NullPointerException.
        val user = (repository.login(name, "secret").first().message as Map<String, Map<String, Any?>>)["user"]!!
        AppInitializer.saveUser(app, LoginResult().apply {
            auth = user["auth"]?.toString(); uid = user["uid"]?.toString()
            username = user["username"]?.toString(); zdck = user["zdck"]?.toString()
        })
    }

    /**
     * Polls every 20 ms, idling the main looper each round, until the condition holds or timeout
     * ms have passed. It returns one last check, so a condition met on the final idle still
     * counts.
     */
    fun waitFor(timeout: Long = 10_000, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeout
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return condition()
    }

    /** The texts of the views with the given id in a list, laid out as on a phone screen. */
    fun texts(list: RecyclerView, id: Int): List<String> {
        // The RecyclerView binds rows only once it is laid out. Rows outside 1080 by 1920 are not
        // children, so their texts are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    fun listText(activity: Activity, listId: Int, id: Int) = texts(activity.findViewById(listId), id)
}
