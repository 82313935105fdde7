/*
 * Exercises three entry-management screens: the full tool list in AllEntriesActivity, the
 * home-page picker in HomePageManageActivity and the sort screen in HomepageSortActivity. They
 * share the "home_page_custom_entries" preference, a comma-separated list of entry keys that the
 * first two write and the sort screen reads back. RecyclerViews are measured and laid out by hand
 * so that a known set of rows is bound as children. Every child-index assertion relies on the
 * fixed category and entry order from AccessEntriesLoader.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AccessEntriesLoader;
import app.util2.PrefsUtils;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.AllEntriesActivity;
import net.evnotec.tools.ui.HomePageManageActivity;
import net.evnotec.tools.ui.HomepageSortActivity;
import net.evnotec.tools.ui.PermissionRequestActivity;
import net.evnotec.tools.vo.AccessEntriesCategory;
import net.evnotec.tools.vo.AccessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class EntriesTest {
    /**
     * A 1080 by 5000 box is tall enough to bind every row the tests touch with no scrolling, so
     * getChildAt(i) is adapter position i.
     */
    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void allEntriesOpensToolsAsksPermissionsAndAddsToHome() {
        AllEntriesActivity a = Robolectric.buildActivity(AllEntriesActivity.class).setup().get();
        RecyclerView list = laidOut(a, R.id.entry_list);
        // every tool of the home list, in 8 categories; each opens a screen of the app
        assertEquals(8 + 36, list.getAdapter().getItemCount());
        for (AccessEntriesCategory c : AccessEntriesLoader.loadAccessEntries(a)) {
            for (AccessEntry e : c.getChildren()) {
                // The activity name is the assertion message, so a failed lookup names the class
                // that did not resolve.
                assertNotNull(e.getActivity(), a.getPackageManager().resolveActivity(new Intent().setClassName(a, e.getActivity()), 0));
            }
        }
        assertEquals("常用工具", text(list.getChildAt(0), R.id.title));
        assertEquals("记账", text(list.getChildAt(1), R.id.title));
        list.getChildAt(1).performClick();
        assertEquals("net.evnotec.tools.tally.TallyActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the camera tool needs the camera: the permission screen opens first
        assertEquals("拍照识别", text(list.getChildAt(8), R.id.title));
        list.getChildAt(8).performClick();
        // This click starts the permission screen, not the camera tool's own screen.
        assertEquals(PermissionRequestActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // long press on 云笔记 (on the home page by default): remove it
        list.getChildAt(2).performLongClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.listRecyclerView);
        // measure(0, 0) means an UNSPECIFIED spec, so the option list sizes to its content before
        // the fixed layout.
        options.measure(0, 0);
        options.layout(0, 0, 1080, 500);
        assertEquals("从首页移除", ((TextView) options.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        options.getChildAt(0).performClick();
        assertEquals("已将 云笔记 从首页移除", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = PrefsUtils.getDefaultPrefs(a);
        // The manage test shows the default is tally,note,book_shelf,camera_recognize, so removing
        // the row at index 2 drops note and keeps the others in order.
        assertEquals("tally,book_shelf,camera_recognize", prefs.getString("home_page_custom_entries", null));
    }

    @Test
    public void longPressCancelOnlyDismisses() {
        AllEntriesActivity a = Robolectric.buildActivity(AllEntriesActivity.class).setup().get();
        RecyclerView list = laidOut(a, R.id.entry_list);
        list.getChildAt(1).performLongClick(); // 记账
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.listRecyclerView);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 500);
        assertEquals("取消", ((TextView) options.getChildAt(1).findViewById(R.id.title_text)).getText().toString());
        options.getChildAt(1).performClick();
        // Cancel must not pin a shortcut, so the pinned list stays empty.
        assertTrue(a.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
        // Checks every dialog shown in this test, not only the latest one, so no leftover dialog
        // stays open after cancel.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void homePageManageSelectsAndSortShowsTheSelection() {
        ActivityController<HomePageManageActivity> c = Robolectric.buildActivity(HomePageManageActivity.class).setup();
        // The title ends with selected and total counts: 4 default entries out of 36 tools.
        assertTrue(c.get().getTitle().toString().endsWith("(4 / 36)"));
        RecyclerView list = laidOut(c.get(), R.id.list);
        View metronome = list.getChildAt(4);
        assertEquals("节拍器", text(metronome, R.id.title));
        metronome.performClick();
        assertTrue(((CheckBox) metronome.findViewById(R.id.check_box)).isChecked());
        // The preference is checked only after pause, the point at which this test expects the
        // selection to be saved.
        c.pause();
        // metronome is stored between book_shelf and camera_recognize, not appended at the end
        // after the last default.
        assertEquals("tally,note,book_shelf,metronome,camera_recognize",
                PrefsUtils.getDefaultPrefs(c.get()).getString("home_page_custom_entries", null));
        HomepageSortActivity sort = Robolectric.buildActivity(HomepageSortActivity.class).setup().get();
        RecyclerView sorted = laidOut(sort, R.id.list);
        // Five rows, the four defaults plus metronome. The metronome row at index 3 matches its
        // place in the stored string.
        assertEquals(5, sorted.getAdapter().getItemCount());
        assertEquals("节拍器", text(sorted.getChildAt(3), R.id.tv_title));
        // Runs any tasks still queued on the main looper before the test returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
