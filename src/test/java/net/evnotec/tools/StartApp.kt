/*
 * Runs the app from its launcher intent under Robolectric against the local ForumServer. It
 * follows each activity the current one starts, until none is started. Base-URL system properties
 * are set first so the app's clients reach that server. The last activity is then measured at 1080
 * × 1920, and the text of every visible text view is printed, followed by any dialog still
 * showing.
 */
package net.evnotec.tools

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: the app under Robolectric, from its launcher intent, with the replacement
 * server running; follows the screens that open themselves and prints the texts of the visible views.
 * `-Devnotec.agree=true` taps "agree" on the consent screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = net.evnotec.tools.bbs.ForumServer.start()
        // Each setting becomes the server URL plus a path, so evnotec.updates points at the server
        // URL followed by v2/.
        mapOf("updates" to "v2/", "oss" to "oss/", "aitoken" to "ai2/ai/token", "docs" to "ai2/", "zypoint" to "zypoint/",
            "ocrapi" to "v2/ocr/", "ximalaya" to "xmly/", "tianapi" to "tianapi/", "joy127" to "api/music/uploads")
            .forEach { (name, path) -> System.setProperty("evnotec.$name", server.url() + path) }
        // This setting alone uses the server URL without its trailing slash.
        System.setProperty("evnotec.vivogpt", server.url().removeSuffix("/"))
        System.setProperty("evnotec.baike", server.url() + "baike")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup drives the activity through create, start and resume, so the first screen has
        // already asked for whatever it opens.
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        while (true) {
            // Runs posted work first, so activities started from callbacks are queued before the
            // check below.
            settle()
            if (activity is net.evnotec.tools.ui.PolicyActivity && System.getProperty("evnotec.agree") == "true") {
                activity.findViewById<View>(resources.ResourceIds.agreeText).performClick()
            }
            // nextStartedActivity removes the intent it returns, so each pass takes the next
            // start; when none is left the walk ends on the current activity.
            var next = (shadowOf(activity).nextStartedActivity as Intent?) ?: break
            // the system's own screens (the permission request) are not the app's
            while (next.component == null) next = (shadowOf(activity).nextStartedActivity as Intent?) ?: break
            // Reached when only intents without a component were queued; the walk stops on the
            // current activity.
            if (next.component == null) break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        settle()
        println("== " + activity.javaClass.simpleName)
        val decor = activity.window.decorView
        // Exact specs give the decor a fixed phone-sized area, so the tree has real sizes before
        // its texts are printed.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        settle()
        printTexts(decor)
        // Only the most recent dialog is checked, and only while it is showing.
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== dialog")
            printTexts(it.window!!.decorView)
        }
        server.stop()
    }

    private fun settle() {
        // Fifty rounds of a 20 ms sleep and a main-looper idle give background work about a second
        // to post results, which each idle then runs.
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun printTexts(view: View) {
        // An invisible view hides its whole subtree from the printout.
        if (view.visibility != View.VISIBLE) return
        // Buttons and edit fields are TextView subclasses, so their texts print too.
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
        }
    }
}
