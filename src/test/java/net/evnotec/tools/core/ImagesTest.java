/*
 * Checks that ImagesActivity, given a list of ImageTag values through its companion createIntent,
 * shows one banner page per image. Each page uses the tag's text as its content description. The
 * banner's inner RecyclerView is laid out by hand so its first page exists as a child. An intent
 * without the image list finishes the screen at once.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.html.ImageTag;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.ImagesActivity;
import net.evnotec.tools.ui.weight.RecyclerBanner;
import net.evnotec.tools.ui.weight.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    @Test
    public void showsEachImageAsAPageNamedByItsTag() {
        ArrayList<ImageTag> images = new ArrayList<>();
        // The image URLs point at the local server; the test checks only the paging and
        // descriptions, not the loaded pixels.
        images.add(new ImageTag(CoreServer.url() + "files/a.png", "第一张图", 0, 5));
        images.add(new ImageTag(CoreServer.url() + "files/b.png", "第二张图", 6, 10));
        ImagesActivity a = Robolectric.buildActivity(ImagesActivity.class,
                ImagesActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), images)).setup().get();
        RecyclerBanner banner = a.findViewById(R.id.banner);
        RecyclerView pages = banner.getMRecyclerView();
        pages.measure(0, 0);
        // A full-screen 1080 by 1920 layout binds the first page as child 0.
        pages.layout(0, 0, 1080, 1920);
        assertEquals(2, pages.getAdapter().getItemCount());
        PhotoView first = (PhotoView) pages.getChildAt(0);
        assertEquals("第一张图", first.getContentDescription().toString());
        // The banner opens on the first image.
        assertEquals(0, banner.getCurrentPosition());
        a.findViewById(R.id.first_image_button).performClick();
        // The first image button closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void noImagesClosesTheScreen() {
        ImagesActivity a = Robolectric.buildActivity(ImagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)).setup().get();
        // A bare intent carries no image list, so there is nothing to show and setup ends with the
        // activity finishing.
        assertTrue(a.isFinishing());
    }
}
