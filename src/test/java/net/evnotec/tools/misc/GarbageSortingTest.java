/*
 * Checks the garbage sorting screen in three cases: a known item gets its category, an unknown
 * item brings up a dialog, and an empty field is refused with a toast. Results come from
 * ToolsServer, so the tests wait on server-driven conditions, then lay out the result list and
 * search the view tree for text.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class GarbageSortingTest {
    @Before
    public void server() throws Exception {
        // Starts the server before each test, because both searches here are answered by it.
        ToolsServer.start();
    }

    /**
     * Walks the view tree depth first and returns true as soon as any TextView contains the text
     * as a substring. Views that are neither a TextView nor a ViewGroup count as a miss.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void anItemGetsItsCategory() throws Exception {
        Activity screen = Robolectric.buildActivity(GarbageSortingActivity.class,
                SmallToolsHome.open("常用工具", "垃圾分类", GarbageSortingActivity.class)).setup().get();
        ((EditText) screen.findViewById(ResourceIds.sort_input)).setText("电池");
        screen.findViewById(ResourceIds.sort_button).performClick();
        RecyclerView list = screen.findViewById(ResourceIds.sort_list);
        ToolsServer.await(() -> list.getAdapter() != null);
        // RecyclerView creates no child views until it is measured and laid out. Without these two
        // calls, hasText would find nothing in the list.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // The known item yields five rows. The category text is then searched for among the rows
        // that were laid out.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(hasText(list, "有害垃圾"));

        ((EditText) screen.findViewById(ResourceIds.sort_input)).setText("石头");
        screen.findViewById(ResourceIds.sort_button).performClick();
        // Waits until the latest dialog exists and mentions the item. A dialog left over from
        // earlier would not mention it, so it cannot satisfy the check.
        ToolsServer.await(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "石头"));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(hasText(refused.getWindow().getDecorView(), "没有找到“石头”的分类"));
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        Activity screen = Robolectric.buildActivity(GarbageSortingActivity.class).setup().get();
        screen.findViewById(ResourceIds.sort_button).performClick();
        // With the field empty, the click only raises a toast and sends no request.
        assertEquals("请输入垃圾名称", ShadowToast.getTextOfLatestToast());
    }
}
