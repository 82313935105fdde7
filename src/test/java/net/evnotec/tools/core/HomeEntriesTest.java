/*
 * Checks that the home page shows exactly the entries stored in the custom-entries preference, in
 * that order, and that its first button opens the full entry list. Consent and the entry list are
 * stored before HomeActivity is built, so loadPrivacyState and the home page both see them. The
 * home page is the fragment tagged "f0", the tag that ViewPager2's FragmentStateAdapter gives its
 * first page, and its binding gives direct access to the views.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.SdkInitializer;
import net.evnotec.tools.metronome.Metronome1Activity;
import net.evnotec.tools.ui.AllEntriesActivity;
import net.evnotec.tools.ui.HomeActivity;
import net.evnotec.tools.ui.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.PrefsUtils;
import resources.ResourceIds3;

@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {
    @Test
    public void theChosenEntriesShowOnTheHomePageAndAllEntriesOpensFromIt() {
        CoreServer.url();
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.getDefaultPrefs(app).edit()
                .putBoolean(app.getString(ResourceIds3.key_privacy), true)
                .putString(app.getString(ResourceIds3.home_page_custom_entries_pref_key), "metronome,tally")
                .commit();
        SdkInitializer.INSTANCE.loadPrivacyState(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment page = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView entries = page.getBinding().recyclerView;
        assertEquals(2, entries.getAdapter().getItemCount());
        // Measuring with unspecified specs and laying out at 1080 by 1000 binds the rows as
        // children, so child 0 can be read and clicked.
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 1000);
        assertEquals("节拍器", ((TextView) entries.getChildAt(0).findViewById(resources.ResourceIds.title)).getText().toString());
        entries.getChildAt(0).performClick();
        assertEquals(Metronome1Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        page.getBinding().firstButton.performClick();
        assertEquals(AllEntriesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Checks only that the view is still present after the button click.
        assertNotNull(home.findViewById(R.id.navigation_list)); // the tool list stays below
    }
}
