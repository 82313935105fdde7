/*
 * Checks SettingsActivity in two states. Opened by class name with no user, it hides logout,
 * disables the forum suffix preference, and fills the default site list from the server. Opened
 * through intentFor with a VIP user, it enables the suffix, and logout clears both TokenManager
 * and UserManager. fragment reaches the preference screen through the activity's fragment manager.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import net.evnotec.tools.R;
import net.evnotec.tools.misc.JokesActivity;
import net.evnotec.tools.network.bean.User;
import net.evnotec.tools.user.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import resources.TokenManager;
import resources.UserManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() {
        CoreServer.url(); // before the app starts: ServiceLocator's ToolsApi reads the setting once
    }

    private static SettingsActivity.SettingsFragment fragment(SettingsActivity a) {
        // Assumes the settings fragment is the first one added; if another came first, the cast
        // would throw ClassCastException.
        return (SettingsActivity.SettingsFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void fromTheMePageVipSettingsStayOffAndNewsSitesComeFromTheServer() throws Exception {
        // the me page's "设置" entry starts the screen by class
        Intent fromMePage = new Intent().setClassName(RuntimeEnvironment.getApplication(), SettingsActivity.class.getName());
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, fromMePage).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.logout).getVisibility());
        SettingsActivity.SettingsFragment f = fragment(a);
        // With no user in the intent, the suffix preference stays disabled.
        assertFalse(f.findPreference(a.getString(R.string.pref_forum_publish_suffix_key)).isEnabled());
        ListPreference site = f.findPreference(a.getString(R.string.pref_default_site_key));
        // Entries stay null until the site list arrives from the server.
        CoreServer.await(() -> site.getEntries() != null);
        assertEquals("综合新闻", site.getEntries()[0].toString());
        // Entries and values pair up by index: the first label, "综合新闻", maps to the value "01".
        assertEquals("01", site.getEntryValues()[0].toString());
    }

    @Test
    public void vipUserGetsVipSettingsAndLogsOut() throws Exception {
        // Both tokens and a VIP user are set, so logout has something to clear in each store.
        TokenManager.getInstance().setToken("some-token");
        TokenManager.getInstance().setForumToken("forum-token");
        User vip = new User();
        vip.setVip(true);
        UserManager.INSTANCE.updateUser(vip);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.Companion.intentFor(RuntimeEnvironment.getApplication(), vip)).setup().get();
        Preference suffix = fragment(a).findPreference(a.getString(R.string.pref_forum_publish_suffix_key));
        assertTrue(suffix.isEnabled());
        a.findViewById(R.id.logout).performClick();
        // Logging out needs this second tap on the confirmation dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // the app's token store, which requests and the me page read, is cleared
        assertEquals("", TokenManager.getInstance().getToken());
        assertEquals("", TokenManager.getInstance().getForumToken());
        assertTrue(a.isFinishing());
        // and the user with it: 笑话大全 shows its banner as for any signed-out user
        assertFalse(UserManager.INSTANCE.isVip());
        JokesActivity jokes = Robolectric.buildActivity(JokesActivity.class).setup().get();
        assertNotNull(jokes.findViewById(R.id.banner_action));
    }
}
