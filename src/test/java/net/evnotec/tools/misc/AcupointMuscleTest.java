/*
 * Robolectric tests drive the acupoint and muscle lookup screens the way a user would. Each test
 * builds the activity, runs pending main-looper work and forces a layout so that list rows exist,
 * then types into the search field or taps rows and checks the title and the visible text. settle
 * is called after every change because RecyclerView rows only appear once posted work has run and
 * the window has been measured. rowWith then walks the laid-out view tree to find a row by its
 * text. search chains these steps and also requires that the query leaves exactly one result.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.misc.acupoint.AcupointActivity;
import net.evnotec.tools.misc.muscle.MuscleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class AcupointMuscleTest {
    /**
     * Runs queued main-looper work, lays out the whole window at a fixed 1080 by 5000 pixels, then
     * runs the looper again for work the layout posted. The tall height keeps more RecyclerView
     * rows bound, so text lower in a list can still be found.
     */
    private static void settle(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text contains text. When the match sits
     * under a RecyclerView, the RecyclerView's direct child is returned instead of the TextView,
     * so performClick lands on the whole list item rather than on a text inside it. Outside a
     * RecyclerView the TextView itself comes back, and null means nothing matched.
     */
    private static View rowWith(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : found;
            }
        }
        return null;
    }

    /** Types [query] in the search field and opens the result row that shows [row]. */
    private static void search(Activity screen, String query, String row) {
        settle(screen);
        ((EditText) screen.findViewById(ResourceIds.editText)).setText(query);
        settle(screen);
        RecyclerView results = screen.findViewById(ResourceIds.secondRecyclerView);
        // The query must narrow the second list to a single item before its row is tapped.
        assertEquals(1, results.getAdapter().getItemCount());
        rowWith(results, row).performClick();
        settle(screen);
    }

    @Test
    public void anAcupointIsFoundByPinyinAndDescribed() throws Exception {
        Activity screen = Robolectric.buildActivity(AcupointActivity.class,
                SmallToolsHome.open("常用工具", "穴位查询", AcupointActivity.class)).setup().get();
        settle(screen);
        RecyclerView meridians = screen.findViewById(ResourceIds.recyclerView);
        // Before any search, the meridian list is expected to show three entries.
        assertEquals(3, meridians.getAdapter().getItemCount());
        search(screen, "lieque", "列缺");
        assertEquals("列缺", screen.getTitle().toString());
        TextView info = screen.findViewById(ResourceIds.subtitleText);
        assertTrue(info.getText().length() > 0);
    }

    @Test
    public void aMeridianListsItsPointsByTheirNumbers() throws Exception {
        Activity screen = Robolectric.buildActivity(AcupointActivity.class).setup().get();
        settle(screen);
        rowWith(screen.findViewById(ResourceIds.recyclerView), "手阳明大肠经").performClick();
        settle(screen);
        View page = screen.getWindow().getDecorView();
        // Each row text pairs a point's number with its name, so finding three such rows shows the
        // meridian page labels its points by number.
        assertTrue(rowWith(page, "4 合谷") != null && rowWith(page, "11 曲池") != null && rowWith(page, "20 迎香") != null);
    }

    @Test
    public void aMuscleIsFoundByNameWithItsOriginAndAction() throws Exception {
        Activity screen = Robolectric.buildActivity(MuscleActivity.class,
                SmallToolsHome.open("常用工具", "肌肉查询", MuscleActivity.class)).setup().get();
        search(screen, "眼轮", "眼轮匝肌");
        assertEquals("眼轮匝肌", screen.getTitle().toString());
        View page = screen.getWindow().getDecorView();
        assertTrue(rowWith(page, "起点：眶内侧壁及睑内侧韧带") != null);
        assertTrue(rowWith(page, "神经支配：面神经颞支、颧支") != null);
    }

    @Test
    public void anUnknownMuscleShowsTheEmptyHint() throws Exception {
        Activity screen = Robolectric.buildActivity(MuscleActivity.class).setup().get();
        settle(screen);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is gone once the list is there
        ((EditText) screen.findViewById(ResourceIds.editText)).setText("xyz不存在");
        settle(screen);
        // The empty hint reuses the view with id acupointTitleText; it must turn visible and show
        // the no-match message.
        TextView empty = screen.findViewById(ResourceIds.acupointTitleText);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("没有找到相关肌肉", empty.getText().toString());
    }
}
