/*
 * Checks that the horoscope screen takes its date from the default preferences. The test stores a
 * day in April under the constellation key before launch, then expects five rows in the list and
 * the date button to show that day together with its sign.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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

    @Test
    public void theRememberedDateGivesItsSignsReadings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GregorianCalendar months start at zero, so 3 is April. commit writes synchronously, so
        // the value is in place before the activity reads it.
        long april = new GregorianCalendar(2026, 3, 1).getTimeInMillis();
        PrefsUtils.getDefaultPrefs(app).edit().putLong(app.getString(ResourceIds3.key_misc_constellation), april).commit();
        Activity screen = Robolectric.buildActivity(ConstellateActivity.class,
                SmallToolsHome.open("常用工具", "星座运势", ConstellateActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(ResourceIds.constellationList);
        ToolsServer.await(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView date = screen.findViewById(ResourceIds.constellateBackButton);
        // The button text is filled in after loading, so the test waits for the sign name before
        // the exact comparison.
        ToolsServer.await(() -> date.getText().toString().contains("白羊座"));
        assertEquals("04月01日白羊座", date.getText().toString());
    }
}
