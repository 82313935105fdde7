/*
 * Taps the feedback entry on the About screen with the local forum server started, and checks that
 * the intent it starts opens the forum's publish screen with the title input already filled in.
 */
package net.evnotec.tools.bbs

import net.evnotec.tools.R
import net.evnotec.tools.bbs.evnotec.PublishEvnotecTopicActivity
import net.evnotec.tools.ui.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About's "问题反馈" opens the forum's publish screen with the title filled in. */
@RunWith(RobolectricTestRunner::class)
class AboutFeedbackTest {
    @Test
    fun feedbackOpensPublishWithPresetTitle() {
        ForumServer.start()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // seventh_text is the feedback row; its tap only queues the intent that is read next.
        about.findViewById<android.view.View>(R.id.seventh_text).performClick()
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(PublishEvnotecTopicActivity::class.java.name, intent.component!!.className)
        val publish = Robolectric.buildActivity(PublishEvnotecTopicActivity::class.java, intent).setup().get()
        assertEquals("问题反馈", publish.binding.titleInput.text.toString())
    }
}
