/*
 * Tests the metronome screen: tempo stepping and its saved value, the 400 limit, which tick the
 * first beat plays, and picking a sound from the sheet. Each test builds the activity with
 * Robolectric and reads button texts. The sound index is stored zero-based under sound_id while
 * the button shows it one-based: stored 2 shows sound 3, and picking row 1 stores 1.
 */
package net.evnotec.tools.audio

import android.os.Looper
import app.util2.PrefsUtils
import net.evnotec.tools.R
import net.evnotec.tools.metronome.Metronome1Activity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import net.evnotec.tools.bbs.ForumServer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class MetronomeTest {
    /**
     * A getter, so each use returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The banner shown to a user without VIP asks the tools server for an ad. */
    @Before
    fun startServer() {
        // the one replacement server of the test run, with the app's base-URL settings pointed at it
        ForumServer.start()
    }

    private fun text(activity: Metronome1Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun tempoStepPlayAndSavedSettings() {
        // Entering through home also checks that the tool is listed and which activity it starts.
        val intent = openFromHome("节拍器")
        assertEquals(Metronome1Activity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(Metronome1Activity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals("4/4拍", text(activity, R.id.metronome_first_button))
        assertEquals("速度80", text(activity, R.id.metronome_second_button))

        // This image steps the tempo up by one, 80 to 81.
        activity.findViewById<android.view.View>(R.id.metronome_second_image).performClick()
        assertEquals("速度81", text(activity, R.id.metronome_second_button))

        // The fourth button toggles between playing and paused, its label switching each time.
        activity.findViewById<android.view.View>(R.id.metronome_fourth_button).performClick()
        assertEquals("暂停", text(activity, R.id.metronome_fourth_button))
        activity.findViewById<android.view.View>(R.id.metronome_fourth_button).performClick()
        assertEquals("播放", text(activity, R.id.metronome_fourth_button))

        // Pausing the screen is what saves the tempo, so the preference holds 81 before stop and
        // destroy.
        controller.pause()
        assertEquals(81, PrefsUtils.getDefaultPrefs(app).getInt("metronome_tempo", 0))
        controller.stop().destroy()
    }

    @Test
    fun tempoAboveFourHundredIsRefused() {
        // Stores the limit itself, so one more step would exceed it.
        PrefsUtils.getDefaultPrefs(app).edit().putInt("metronome_tempo", 400).apply()
        val activity = Robolectric.buildActivity(Metronome1Activity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.metronome_second_image).performClick()
        // Drains the main looper before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("每分钟节拍数不能大于400", ShadowToast.getTextOfLatestToast())
        // The refused step leaves the tempo at 400.
        assertEquals("速度400", text(activity, R.id.metronome_second_button))
    }

    /** The first beat of a bar plays the chosen sound's strong tick, the others its weak one (sound 3 here). */
    @Test
    fun firstBeatPlaysTheStrongTick() {
        PrefsUtils.getDefaultPrefs(app).edit().putInt(app.getString(R.string.sound_id), 2).apply()
        val activity = Robolectric.buildActivity(Metronome1Activity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.metronome_fourth_button).performClick()
        // At the default 80 beats a minute a beat lasts 750 ms, so 200 ms covers only the first,
        // strong beat.
        Thread.sleep(200)
        // Reads the activity's lazily created metronome through its delegate field, then that
        // object's soundPool, so its shadow can report which sounds were played.
        val engine = Metronome1Activity::class.java.getDeclaredField("metronome\$delegate")
            .apply { isAccessible = true }.get(activity) as Lazy<*>
        val pool = engine.value!!.javaClass.getDeclaredField("soundPool").apply { isAccessible = true }
            .get(engine.value) as android.media.SoundPool
        assertEquals("音效 3", text(activity, R.id.metronome_button))
        assertEquals(true, shadowOf(pool).wasResourcePlayed(R.raw.strong_tick_3))
        assertEquals(false, shadowOf(pool).wasResourcePlayed(R.raw.weak_tick_3))
    }

    /** The sound button's single-choice sheet sets the sound picked (its rows are radio buttons). */
    @Test
    fun soundIsPickedFromTheSheet() {
        val activity = Robolectric.buildActivity(Metronome1Activity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.metronome_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listRecyclerView)
        // The sheet's list needs a layout pass before its rows exist as children.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Child 1 is the second row.
        list.getChildAt(1).performClick()
        assertEquals("音效 2", text(activity, R.id.metronome_button))
        assertEquals(1, PrefsUtils.getDefaultPrefs(app).getInt(app.getString(R.string.sound_id), 0))
    }
}
