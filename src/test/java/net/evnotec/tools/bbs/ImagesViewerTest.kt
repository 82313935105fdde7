package net.evnotec.tools.bbs

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.html.ImageTag
import net.evnotec.tools.R
import net.evnotec.tools.ui.ImagesActivity
import net.evnotec.tools.ui.weight.RecyclerBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The forums' image viewer: a post's pictures one per page, each read out by its name; close leaves. */
@RunWith(RobolectricTestRunner::class)
class ImagesViewerTest {
    @Test
    fun showsEachImageByItsName() {
        val app = RuntimeEnvironment.getApplication()
        val images = arrayListOf(ImageTag("http://127.0.0.1:9/a.jpg", "路线图 图片", 0, 2), ImageTag("http://127.0.0.1:9/b.jpg", "菜单 图片", 3, 5))
        val activity = Robolectric.buildActivity(ImagesActivity::class.java, ImagesActivity.createIntent(app, images)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.findViewById<RecyclerBanner>(R.id.banner).mRecyclerView
        assertEquals(2, pages.adapter!!.itemCount)
        pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 480, 800)
        assertEquals("路线图 图片", (pages.layoutManager as RecyclerView.LayoutManager).getChildAt(0)!!.contentDescription)

        activity.findViewById<View>(R.id.first_image_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noImagesClosesTheViewer() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ImagesActivity::class.java, ImagesActivity.createIntent(app, arrayListOf())).setup().get()
        assertTrue(activity.isFinishing)
    }
}
