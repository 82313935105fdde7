/*
 * Starts CaptioningResultActivity with a Markdown-style description in EXTRA_TEXT and drives it
 * through Robolectric. It checks three things in turn: the caption view, the clipboard after the
 * share button, and the intent started by the back button. All three must carry the same extra, so
 * the text travels unchanged from the intent through the screen to the next one.
 */
package net.evnotec.tools.vision

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import resources.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaptioningResultTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The description is shown, copied on request, and "咨询" opens the consult screen with it. */
    @Test
    fun descriptionIsShownCopiedAndConsulted() {
        val text = "## 图片描述\n\n一张白纸。"
        val intent = Intent(app, CaptioningResultActivity::class.java).putExtra(Intent.EXTRA_TEXT, text)
        val screen = Robolectric.buildActivity(CaptioningResultActivity::class.java, intent).setup().get()
        // The check uses contains, so the screen may render or reformat the heading line. Only the
        // body sentence has to appear.
        assertEquals(true, screen.findViewById<TextView>(ResourceIds.captionText).text.toString().contains("一张白纸。"))
        screen.findViewById<View>(ResourceIds.shareButton).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard must hold the raw extra, heading markers included, not just the part that
        // is displayed.
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())
        screen.findViewById<View>(ResourceIds.captionBackButton).performClick()
        // nextStartedActivity returns the intent the screen started. If the back button started
        // nothing, it is null and the !! below throws.
        val consult = shadowOf(screen).nextStartedActivity
        assertEquals(VisionConsultActivity::class.java.name, consult.component!!.className)
        assertEquals(text, consult.getStringExtra(Intent.EXTRA_TEXT))
    }
}
