/*
 * Checks that SoundBackEntryActivity, started with a result code and a result string, finishes at
 * once and either sends the string as a local broadcast with the login-token action or shows it as
 * a toast. A receiver registered on LocalBroadcastManager collects what was sent; the main looper
 * is idled after each start so that delivery and the toast have run before the assertions.
 */
package net.evnotec.tools.read

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.evnotec.tools.ttapi.SoundBackEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The screen reader app hands its login result to the app, which passes it to the waiting login page. */
@RunWith(RobolectricTestRunner::class)
class SoundBackEntryTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds and sets up the entry activity with the code and result under the extra keys it
     * reads.
     */
    private fun entry(code: Int, result: String) = Robolectric.buildActivity(SoundBackEntryActivity::class.java,
        Intent(app, SoundBackEntryActivity::class.java)
            .putExtra("net.evnotec.intent.extra.RESULT_CODE", code)
            .putExtra("net.evnotec.intent.extra.RESULT", result)).setup().get()

    @Test
    fun aLoginCodeReachesTheLoginPageAndARefusalIsShown() {
        val codes = mutableListOf<String>()
        // The receiver collects every result string sent with the login-token action.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                codes += intent.getStringExtra("net.evnotec.intent.extra.RESULT")!!
            }
        }, IntentFilter("net.evnotec.tools.action_LOGIN_TOKEN"))
        assertTrue(entry(Activity.RESULT_OK, "code-42").isFinishing)
        // Local broadcasts are delivered on the main looper, so it must be idled before codes is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("code-42"), codes)

        // A cancel shows the result text instead of passing it on.
        assertTrue(entry(Activity.RESULT_CANCELED, "用户取消了登录").isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("用户取消了登录", ShadowToast.getTextOfLatestToast())
        // The list is unchanged: a refusal sends no broadcast.
        assertEquals(listOf("code-42"), codes)
    }
}
