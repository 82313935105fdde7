/*
 * Turns on dark mode from the me page and checks the default night mode after a new home screen is
 * created. The switch is a preference in UserFragment, which is reached on the second ViewPager2
 * page. Night mode is process-wide static state, so the @After method resets it to follow-system
 * for later tests.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.SwitchPreference;
import androidx.viewpager2.widget.ViewPager2;

import app.util2.PrefsUtils;

import net.evnotec.tools.R;
import net.evnotec.tools.SdkInitializer;
import net.evnotec.tools.ui.HomeActivity;
import net.evnotec.tools.ui.UserFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import resources.ResourceIds3;
import resources.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class DarkModeTest {
    @After
    public void followSystemAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The me page's dark-mode switch (shown with a screen reader on): confirmed, the home screen opens dark. */
    @Test
    public void darkModeSwitchMakesTheHomeDark() throws Exception {
        // Called only for its side effect of starting the server and setting the base-URL
        // properties.
        CoreServer.url();
        // Overwrites any token that an earlier test left in the shared TokenManager.
        TokenManager.getInstance().setToken("");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        PrefsUtils.getDefaultPrefs(app).edit().putBoolean(app.getString(ResourceIds3.key_privacy), true).commit();
        SdkInitializer.INSTANCE.loadPrivacyState(app);
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = first.get();
        ((ViewPager2) home.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // A one-element array lets the lambda hand back the fragment it finds.
        UserFragment[] me = new UserFragment[1];
        CoreServer.await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof UserFragment && f.getView() != null) me[0] = (UserFragment) f;
            return me[0] != null;
        });
        me[0].<SwitchPreference>findPreference(app.getString(R.string.key_user_darkMode)).performClick();
        // The switch opens a confirm dialog, and clicking its positive action is what applies the
        // change.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_action).performClick();
        // The first activity is torn down, so the assertion is made after a new HomeActivity is
        // created and not on the one whose switch was clicked.
        first.pause().stop().destroy();

        Robolectric.buildActivity(HomeActivity.class).create();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
