/*
 * Posts a thread with a known keyword, then opens search by building ZDTopicSearchActivity from
 * the intent that the home's search button starts. It checks both the empty-keyword toast and the
 * result list.
 */
package net.evnotec.tools.bbs.zd

import android.widget.EditText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ZdSearchTest {
    /** The home's search finds threads by keyword; an empty keyword is refused. */
    @Test
    fun searchFindsThreadsByKeyword() {
        ZdScreens.logIn("搜索读者")
        assertEquals(1, runBlocking { ZdScreens.repository.postingThread(7, "<p>周末去爬山</p>", "爬山约伴", 0, 0).first().status })
        val home = Robolectric.buildActivity(ZDHomeActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.searchButton).performClick()
        val search = Robolectric.buildActivity(ZDTopicSearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()

        search.findViewById<android.view.View>(R.id.search_button).performClick()
        // The input is still empty here, so the click must show the enter_keywords_to_search
        // toast.
        assertEquals(search.getString(R.string.enter_keywords_to_search), ShadowToast.getTextOfLatestToast())

        search.findViewById<EditText>(R.id.search_input).setText("爬山")
        search.findViewById<android.view.View>(R.id.search_button).performClick()
        // The list must equal exactly the one posted title, so any other thread that matches the
        // keyword fails this check.
        assertTrue(ZdScreens.waitFor { ZdScreens.listText(search, R.id.result_list, R.id.topicTextOne) == listOf("爬山约伴") })
    }
}
