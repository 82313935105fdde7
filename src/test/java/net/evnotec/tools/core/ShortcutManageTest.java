/*
 * Opens ShortcutManageActivity, waits for its tool list, and pins shortcuts by tapping rows, then
 * reads the results back from the system ShortcutManager. The first row pins a shortcut whose id
 * is the full class name of the camera preview activity. The last row's shortcut intent must
 * resolve to an activity through the package manager.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.user.ShortcutManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutManageTest {
    @Test
    public void listsToolsAndPinsTheTappedOne() throws Exception {
        ShortcutManageActivity activity = Robolectric.buildActivity(ShortcutManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.shortcut_list);
        // Tries up to 100 times, sleeping 20 ms and idling the main looper each time, which is
        // about two seconds. If the adapter never arrives, the next line throws a
        // NullPointerException.
        for (int i = 0; i < 100 && (list.getAdapter() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // groups are flattened into their tools: 3 + 3 single entries + 4
        assertEquals(10, list.getAdapter().getItemCount());
        // measure(0, 0) leaves both sides unconstrained, and the 5000-pixel layout height gives
        // room to bind all 10 rows, which getChildAt(9) needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        TextView first = list.getChildAt(0).findViewById(R.id.navigation_title);
        assertEquals("拍照识别", first.getText().toString());
        list.getChildAt(0).performClick();
        // Reading the pinned shortcuts right after the click shows the pin request completed
        // synchronously.
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("net.evnotec.tools.vision.CameraXLivePreviewActivity", pinned.get(0).getId());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // the last one, 万年历, opens the app's calendar screen
        list.getChildAt(9).performClick();
        ShortcutInfo lunar = null;
        // Finds the shortcut by its short label instead of its position. If none matches, lunar
        // stays null and the next line throws.
        for (ShortcutInfo s : activity.getSystemService(ShortcutManager.class).getPinnedShortcuts()) if ("万年历".contentEquals(s.getShortLabel())) lunar = s;
        assertNotNull(activity.getPackageManager().resolveActivity(lunar.getIntent(), 0));
    }
}
