/*
 * Checks the calendar screen: the day it shows first, paging to another day, and the solar terms
 * list that the today button opens. The texts and shown helpers lay out a list and flatten all its
 * TextView contents into one string, so assertions can search everything that is visible.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.misc.lunar.LunarCalendarActivity;
import net.evnotec.tools.misc.lunar.SolarTermsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    /**
     * Collects the text of every TextView in depth-first order, each followed by a newline. Views
     * of any other kind add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String shown(RecyclerView list) {
        // Lays the list out 20000 pixels tall so that every row gets a bound view before the text
        // is collected.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return texts(list);
    }

    @Test
    public void aDayGivesItsAlmanacAndItsYearTheSolarTerms() throws Exception {
        Activity screen = Robolectric.buildActivity(LunarCalendarActivity.class,
                SmallToolsHome.open("常用工具", "万年历", LunarCalendarActivity.class)).setup().get();
        RecyclerView days = screen.findViewById(ResourceIds.dayList);
        ToolsServer.await(() -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        String today = shown(days);
        assertTrue(today, today.contains("农历"));
        assertTrue(today, today.contains("时辰宜忌"));
        // The first index equals the last only when the weekday label appears exactly once, which
        // shows that a single day is listed.
        assertTrue(today, today.contains("星期") && today.indexOf("星期") == today.lastIndexOf("星期"));

        // Changing the day installs a new adapter, so the wait compares adapter identity rather
        // than content.
        RecyclerView.Adapter before = days.getAdapter();
        screen.findViewById(ResourceIds.topIcon).performClick();
        ToolsServer.await(() -> days.getAdapter() != before);
        // The other day's text must differ from what was shown before.
        assertTrue(!shown(days).equals(today));

        screen.findViewById(ResourceIds.todayButton).performClick();
        // The today button starts the solar terms screen directly; no wait is needed before
        // reading the intent.
        Intent toTerms = shadowOf(screen).getNextStartedActivity();
        assertEquals(SolarTermsActivity.class.getName(), toTerms.getComponent().getClassName());
        Activity terms = Robolectric.buildActivity(SolarTermsActivity.class, toTerms).setup().get();
        RecyclerView list = terms.findViewById(ResourceIds.list);
        ToolsServer.await(() -> list.getAdapter() != null);
        // A year has 24 solar terms, one row each.
        assertEquals(24, list.getAdapter().getItemCount());
        assertTrue(shown(list).contains("立春"));
    }
}
