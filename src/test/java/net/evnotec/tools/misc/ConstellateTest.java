/*
 * Checks the constellation screen opened through SmallToolsHome from the small-tools list, with
 * ToolsServer started before each test. openOnTheFirstOfApril stores a date under the
 * key_misc_constellation pref before building the activity. It then waits until the list has an
 * adapter, so both tests start from that remembered date. One test reads the list size and the
 * date label, and the other lays the list out and toggles a row's header.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

import resources.ResourceIds;
import resources.ResourceIds3;

@RunWith(RobolectricTestRunner.class)
public class ConstellateTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    /** The screen from the small-tools list, with 1 April remembered. */
    private static Activity openOnTheFirstOfApril() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Calendar months count from 0, so month 3 is April. The stored value is epoch
        // milliseconds in the default time zone.
        long april = new GregorianCalendar(2026, 3, 1).getTimeInMillis();
        PrefsUtils.getDefaultPrefs(app).edit().putLong(app.getString(ResourceIds3.key_misc_constellation), april).commit();
        Activity screen = Robolectric.buildActivity(ConstellateActivity.class,
                SmallToolsHome.open("常用工具", "星座运势", ConstellateActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(ResourceIds.constellationList);
        ToolsServer.await(() -> list.getAdapter() != null);
        return screen;
    }

    @Test
    public void theRememberedDateGivesItsSignsReadings() throws Exception {
        Activity screen = openOnTheFirstOfApril();
        RecyclerView list = screen.findViewById(ResourceIds.constellationList);
        // The remembered date gives five readings.
        assertEquals(5, list.getAdapter().getItemCount());
        TextView date = screen.findViewById(ResourceIds.constellateBackButton);
        // The label fills in after a load, so the test waits for the sign's name. The full text is
        // the month and day, 04月01日, followed by 白羊座.
        ToolsServer.await(() -> date.getText().toString().contains("白羊座"));
        assertEquals("04月01日白羊座", date.getText().toString());
    }

    @Test
    public void tappingAReadingsHeaderSaysWhetherItIsExpanded() throws Exception {
        RecyclerView list = openOnTheFirstOfApril().findViewById(ResourceIds.constellationList);
        // Laid out at 1080×1920 so the first row exists as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // A first click expands the row and a second collapses it. Each time, the icon's content
        // description states the new state for screen readers.
        row.findViewById(net.evnotec.tools.R.id.header).performClick();
        assertEquals(View.VISIBLE, row.findViewById(net.evnotec.tools.R.id.expand_list).getVisibility());
        assertEquals("已展开", row.findViewById(net.evnotec.tools.R.id.icon).getContentDescription().toString());
        row.findViewById(net.evnotec.tools.R.id.header).performClick();
        assertEquals(View.GONE, row.findViewById(net.evnotec.tools.R.id.expand_list).getVisibility());
        assertEquals("已折叠", row.findViewById(net.evnotec.tools.R.id.icon).getContentDescription().toString());
    }
}
