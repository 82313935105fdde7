/*
 * Checks both ways into the reader's shelf: SplashActivity started with the extra to=book, and the
 * 书架 entry in HomeActivity's navigation list. The home test stores the privacy consent and the
 * grid display type before building the activity, then waits for the list's adapter and lays out
 * the outer and inner RecyclerViews by hand so their view holders exist before the entry is
 * clicked.
 */
package net.evnotec.tools.read

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.PrefsUtils
import net.evnotec.tools.R
import net.evnotec.tools.SdkInitializer
import net.evnotec.tools.SplashActivity
import net.evnotec.tools.read.ui.BookShelfActivity
import net.evnotec.tools.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.ResourceIds3

/** The shelf is reached from the app's start: the launcher's to=book, and the home list. */
@RunWith(RobolectricTestRunner::class)
class ReaderEntryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun splashWithToBookOpensTheShelf() {
        // setup() runs the splash through create, start and resume; the shelf start is then read
        // as the next started activity.
        val splash = Robolectric.buildActivity(
            SplashActivity::class.java, Intent(app, SplashActivity::class.java).putExtra("to", "book")
        ).setup().get()
        assertEquals(BookShelfActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeListShelfEntryOpensTheShelf() {
        // commit() writes synchronously, so loadPrivacyState and HomeActivity read the consent and
        // grid setting that were just stored.
        PrefsUtils.getDefaultPrefs(app).edit()
            .putBoolean(app.getString(ResourceIds3.key_privacy), true)
            .putString(app.getString(R.string.pref_home_page_display_type_key), app.getString(R.string.pref_home_page_display_type_grid))
            .commit()
        SdkInitializer.loadPrivacyState(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.navigation_list)
        val deadline = System.currentTimeMillis() + 10_000
        // The adapter is set asynchronously; the loop sleeps and idles the main looper for up to
        // 10 s until it appears.
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Robolectric draws nothing, so without an explicit measure and layout
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 0 of the outer list holds a nested RecyclerView of entries, which needs its own
        // layout pass.
        val items = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.items)
        items.measure(0, 0)
        items.layout(0, 0, 1080, 1920)
        // Entries are matched by their shown name, so a change in the entry order does not break
        // the lookup.
        val shelf = (0 until items.adapter!!.itemCount).map { items.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.name).text.toString() == "书架" }
        shelf.findViewById<View>(R.id.navigation).performClick()
        assertEquals(BookShelfActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
