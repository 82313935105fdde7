/*
 * Opens MessageActivity with a title and an HTML body and waits for its RecyclerView adapter to
 * hold four rows. It then lays the list out so the rows are created and checks their texts. It
 * also checks the picture row's content description and that clicking it starts ImagesActivity.
 */
package net.evnotec.tools.bbs

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.forum.evnotec.MessageActivity
import net.evnotec.tools.ui.ImagesActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A long topic's full text: the title, then one row per paragraph; a picture row opens the image viewer. */
@RunWith(RobolectricTestRunner::class)
class FullTextTest {
    @Test
    fun paragraphsAreListedAndPictureOpensViewer() {
        val app = RuntimeEnvironment.getApplication()
        // The title row plus three paragraphs, the last holding only an image, make four rows. The
        // image points at a loopback address.
        val content = "<p>第一段</p><p>第二段</p><p><img src=\"http://127.0.0.1:9/map.png\" alt=\"地图\"></p>"
        val activity = Robolectric.buildActivity(MessageActivity::class.java,
            MessageActivity.intentFor(app, "长话题", content, 0)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val deadline = System.currentTimeMillis() + 10_000
        // The adapter fills asynchronously, so its count is polled for up to 10 s while the main
        // looper is drained.
        while ((list.adapter?.itemCount ?: 0) < 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(4, list.adapter!!.itemCount)
        // Exact 480 by 1600 specs leave room for all four rows, so getChildAt(3) is the picture
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        assertEquals("长话题", (list.getChildAt(0) as TextView).text.toString())
        assertEquals("第一段", (list.getChildAt(1) as TextView).text.toString())
        val picture = list.getChildAt(3)
        // The description is built from the image's alt text, not from its address.
        assertEquals("地图 图片", picture.contentDescription)
        picture.performClick()
        assertEquals(ImagesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
