/*
 * Tests the "me" page of HomeActivity under Robolectric, both logged out and logged in. openMePage
 * turns on the privacy flag and the grid home layout in the default prefs, then reloads the
 * privacy state and builds HomeActivity. It moves the pager to page 1, uses CoreServer.await to
 * wait for the UserFragment's view, and lays its list out at 1080×1920 so the rows exist as
 * children. Tests click rows and read the activity's next started intent. The login state comes
 * from TokenManager, which is set before the page opens or, in the last test, between the header
 * click and the login result.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.util2.PrefsUtils;

import net.evnotec.tools.R;
import net.evnotec.tools.SdkInitializer;
import net.evnotec.tools.ui.AboutActivity;
import net.evnotec.tools.ui.HomeActivity;
import net.evnotec.tools.ui.UserCenterActivity;
import net.evnotec.tools.ui.UserFragment;
import net.evnotec.tools.ui.login.LoginActivity;
import net.evnotec.tools.user.SettingsActivity;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import resources.ResourceIds3;
import resources.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    /**
     * home[0] returns the built activity to the caller as an out-parameter, because the method's
     * return value is already the laid-out list.
     */
    private RecyclerView openMePage(HomeActivity[] home) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.getDefaultPrefs(app).edit().putBoolean(app.getString(ResourceIds3.key_privacy), true)
                .putString(app.getString(R.string.pref_home_page_display_type_key), app.getString(R.string.pref_home_page_display_type_grid)).commit();
        // Reloaded after the prefs commit so the activity built next sees the privacy flag as set.
        SdkInitializer.INSTANCE.loadPrivacyState(app);
        home[0] = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager2) home[0].findViewById(R.id.view_pager)).setCurrentItem(1, false);
        UserFragment[] me = new UserFragment[1];
        // The fragment may not exist or have a view right after setup, so the fragments are
        // searched again on each poll. The last UserFragment found with a view is kept.
        CoreServer.await(() -> {
            for (Fragment f : home[0].getSupportFragmentManager().getFragments()) if (f instanceof UserFragment && f.getView() != null) me[0] = (UserFragment) f;
            return me[0] != null;
        });
        RecyclerView list = me[0].getListView();
        // Without an explicit measure and layout the RecyclerView attaches no rows, and getChildAt
        // would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void loggedOutHeaderOpensLoginAndEntriesOpenTheirScreens() throws Exception {
        CoreServer.url();
        TokenManager.getInstance().setToken("");
        HomeActivity[] home = new HomeActivity[1];
        RecyclerView list = openMePage(home);
        View header = list.getChildAt(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.not_logged_in).getVisibility());
        header.performClick();
        Intent login = shadowOf(home[0]).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the dark-mode switch shows only with a screen reader on: header, shortcuts, settings, about
        assertEquals(4, list.getChildCount());
        // Index 3 is the about row, the last of the four counted above.
        assertEquals("关于", ((TextView) list.getChildAt(3).findViewById(android.R.id.title)).getText().toString());
        list.getChildAt(3).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(home[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInHeaderShowsTheUserAndOpensTheUserCentre() throws Exception {
        // signUp returns a token for a new account with this phone number. The nickname checked
        // below is 用户 followed by the number's last four digits, 1234.
        TokenManager.getInstance().setToken(CoreServer.signUp("13800001234"));
        HomeActivity[] home = new HomeActivity[1];
        RecyclerView list = openMePage(home);
        TextView nickname = list.getChildAt(0).findViewById(R.id.nickname);
        // The nickname is filled in after a load, so the test waits for it before asserting.
        CoreServer.await(() -> "用户1234".contentEquals(nickname.getText()));
        assertEquals("用户1234", nickname.getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(home[0]).getNextStartedActivity().getComponent().getClassName());
        // settings opens with the member it is for (1: logged in, not VIP)
        list.getChildAt(2).performClick();
        Intent settings = shadowOf(home[0]).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // With 0 as the default, a missing extra fails this check.
        assertEquals(1, settings.getIntExtra("user_state", 0));
    }

    @Test
    public void aUserWhoLogsInStaysShownWhenTheHeaderIsRedrawn() throws Exception {
        CoreServer.url();
        TokenManager.getInstance().setToken("");
        HomeActivity[] home = new HomeActivity[1];
        RecyclerView list = openMePage(home);
        // the page's first load (no token, so no user) lands before the login's
        Fragment me = home[0].getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserFragment).findFirst().get();
        Job loads = JobKt.getJob(LifecycleOwnerKt.getLifecycleScope(me).getCoroutineContext());
        CoreServer.await(() -> !loads.getChildren().iterator().hasNext());
        list.getChildAt(0).performClick();
        Intent login = shadowOf(home[0]).getNextStartedActivity();
        // The token is set before the result is delivered, so anything run on that result sees the
        // new user.
        TokenManager.getInstance().setToken(CoreServer.signUp("13800005678"));
        shadowOf(home[0]).receiveResult(login, Activity.RESULT_OK, null);
        TextView nickname = list.getChildAt(0).findViewById(R.id.nickname);
        CoreServer.await(() -> "用户5678".contentEquals(nickname.getText()));
        // The header is rebound and the list laid out again, so the checks read a redrawn header
        // rather than the one that first showed the nickname.
        list.getAdapter().notifyItemChanged(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View header = list.getChildAt(0);
        assertEquals("用户5678", ((TextView) header.findViewById(R.id.nickname)).getText().toString());
        // After the redraw the logged-out view must stay gone, which shows the new user survives
        // rebinding.
        assertEquals(View.GONE, header.findViewById(R.id.not_logged_in).getVisibility());
    }
}
