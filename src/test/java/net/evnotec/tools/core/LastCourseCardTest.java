/*
 * Checks the home page's last-class card against the class id stored in preferences. home() writes
 * consent and the id together, builds HomeActivity and returns the binding of the first ViewPager2
 * page. The card's text arrives after an asynchronous lookup, so each test waits on the looper
 * before asserting.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import app.util2.PrefsUtils;
import net.evnotec.tools.R;
import net.evnotec.tools.SdkInitializer;
import net.evnotec.tools.databinding.ActivityMainBinding;
import net.evnotec.tools.ui.HomeActivity;
import net.evnotec.tools.ui.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import resources.ResourceIds3;

/** The home page's card shows the class last opened in the class player; an unknown class hides it. */
@RunWith(RobolectricTestRunner.class)
public class LastCourseCardTest {
    /**
     * Must run before HomeActivity is created. CoreServer.url() is called first so the lookup goes
     * to the local server.
     */
    private ActivityMainBinding home(int lastClassId) {
        CoreServer.url();
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.getDefaultPrefs(app).edit().putBoolean(app.getString(ResourceIds3.key_privacy), true)
                .putInt(app.getString(R.string.key_last_class_id), lastClassId).commit();
        SdkInitializer.INSTANCE.loadPrivacyState(app);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // "f0" is the first page's tag, so this is the home page's binding.
        return ((HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("f0")).getBinding();
    }

    @Test
    public void theLastStudiedClassShows() throws Exception {
        ActivityMainBinding b = home(102);
        // The third text view becoming non-empty is the sign that the lookup for id 102 has
        // finished.
        CoreServer.await(() -> b.thirdTextView.getText().length() > 0);
        // Id 102 fills the course title in the fourth text view and the last-class line in the
        // third.
        assertEquals("读屏软件入门", b.fourthTextView.getText().toString());
        assertEquals("上次学习：第二课 常用手势", b.thirdTextView.getText().toString());
        assertEquals(View.VISIBLE, b.secondConstraintLayout.getVisibility());
    }

    @Test
    public void anUnknownClassHidesTheCard() throws Exception {
        // Id 999 is one the server has no class for.
        ActivityMainBinding b = home(999);
        // Waits until the card is no longer VISIBLE, then requires GONE rather than INVISIBLE.
        CoreServer.await(() -> b.secondConstraintLayout.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, b.secondConstraintLayout.getVisibility());
    }
}
