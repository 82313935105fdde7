/*
 * Reaches a screen the way a user does. It stores consent and the grid layout preference, starts
 * home, waits for its navigation list, then searches the laid-out cells for the tool title.
 */
package net.evnotec.tools.audio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.PrefsUtils
import net.evnotec.tools.R
import net.evnotec.tools.SdkInitializer
import net.evnotec.tools.ui.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.ResourceIds3

/** Starts the app's home (consent given, grid list) and taps the tool named [title]; returns the intent it starts. */
fun openFromHome(title: String): Intent {
    val app = RuntimeEnvironment.getApplication()
    PrefsUtils.getDefaultPrefs(app).edit()
        .putBoolean(app.getString(ResourceIds3.key_privacy), true)
        .putString(app.getString(R.string.pref_home_page_display_type_key), app.getString(R.string.pref_home_page_display_type_grid))
        .commit()
    SdkInitializer.loadPrivacyState(app)
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    val list = home.findViewById<RecyclerView>(R.id.navigation_list)
    val deadline = System.currentTimeMillis() + 10_000
    // The list adapter is set asynchronously; waits at most 10 seconds for it.
    while (list.adapter == null && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    // An exact 1080 × 1920 layout creates view holders only for the rows that fit in that area.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    for (row in 0 until list.adapter!!.itemCount) {
        // Rows that were not laid out have no view holder and are skipped, so only tools within
        // the first screen can be found.
        val items = list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<RecyclerView>(R.id.items) ?: continue
        // AT_MOST lets each inner grid take its content height, up to the screen height.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        items.layout(0, 0, 1080, 1920)
        for (i in 0 until items.adapter!!.itemCount) {
            val cell = items.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            // The match is on the exact cell text.
            if (cell.findViewById<TextView>(R.id.name).text.toString() == title) {
                cell.findViewById<View>(R.id.navigation).performClick()
                // Returns the intent the tap started, taken from Robolectric's queue of started
                // activities.
                return shadowOf(home).nextStartedActivity
            }
        }
    }
    // Reached when no laid-out cell has the title, which fails the calling test.
    throw AssertionError("no home entry $title")
}
