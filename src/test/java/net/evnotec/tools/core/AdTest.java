/*
 * Tests advertising against CoreServer. A banner on Metronome1Activity is shown to non-VIP users
 * only. AdActivity shows a video ad, counts the click and can be closed early. An ad is offered
 * before ColorDetectionActivity to a new user but not to one made VIP by redeeming a code.
 * AdActivity finishes when it has no ad. Each step sets the user it needs, either in UserManager
 * or as a token in TokenManager, before building its screen.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.evnotec.tools.AdActivity;
import net.evnotec.tools.R;
import net.evnotec.tools.metronome.Metronome1Activity;
import net.evnotec.tools.misc.ColorDetectionActivity;
import net.evnotec.tools.network.bean.User;
import net.evnotec.tools.vo.Ad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import resources.TokenManager;
import resources.UserManager;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @BeforeClass
    public static void server() {
        CoreServer.url(); // before the app starts: ServiceLocator's ToolsApi reads the setting once
    }

    @Test
    public void bannerFromTheServerShowsForNonVipOnly() throws Exception {
        Metronome1Activity a = Robolectric.buildActivity(Metronome1Activity.class).setup().get();
        TextView title = a.findViewById(R.id.banner_action);
        CoreServer.await(() -> "读屏工具箱".contentEquals(title.getText()));
        assertEquals("读屏工具箱", title.getText().toString());

        User vip = new User();
        vip.setVip(true);
        // Only the locally stored user is marked VIP here. In the new activity the banner view
        // must be absent, not just hidden.
        UserManager.INSTANCE.updateUser(vip);
        Metronome1Activity b = Robolectric.buildActivity(Metronome1Activity.class).setup().get();
        assertEquals(null, b.findViewById(R.id.banner_action));
    }

    @Test
    public void videoAdShowsItsTextsCountsTheClickAndClosesUnfinished() throws Exception {
        Ad ad = new Ad();
        ad.setId(7);
        ad.setTitle("新品推荐");
        ad.setContent("看完视频了解更多");
        ad.setSourceUrl(CoreServer.url() + "files/ad.mp4");
        AdActivity a = Robolectric.buildActivity(AdActivity.class, AdActivity.Companion.intentFor(RuntimeEnvironment.getApplication(), ad)).setup().get();
        assertEquals("新品推荐", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // close starts out GONE, so the ad cannot be dismissed at once.
        assertEquals(View.GONE, a.findViewById(R.id.close).getVisibility());
        // the click is counted when the ad opens: with this view, two counts
        CoreServer.await(() -> {
            try {
                // The poll posts a click too, so the two counts from the view plus this one give
                // 3, which passes > 2. Any exception while posting or reading data counts as not
                // yet.
                return CoreServer.post("tool/ad/click", "adId=7", null).get("data").getAsInt() > 2;
            } catch (Exception e) {
                return false;
            }
        });
        a.findViewById(R.id.close).performClick();
        // Closing before the video ends finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theServersAdBeforeColourDetectionPlaysToItsEndAndVipGetsNone() throws Exception {
        // Signing up a fresh phone number gives a new user, whose token is set before the screen
        // asks for an ad.
        TokenManager.getInstance().setToken(CoreServer.signUp("13800008881"));
        ColorDetectionActivity screen = Robolectric.buildActivity(ColorDetectionActivity.class).setup().get();
        CoreServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_view) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_view).performClick();
        Intent watch = shadowOf(screen).getNextStartedActivity();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, watch).setup().get();
        View close = ad.findViewById(R.id.close);
        // Waits up to 20 s for close to become visible, advancing the main looper 20 ms each round
        // so playback can reach its end.
        long deadline = System.currentTimeMillis() + 20_000;
        while (close.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10); // the player's own thread waits on the (shadowed) clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        close.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        // Robolectric does not pass AdActivity's result back, so it is delivered by hand. After a
        // watched ad the screen must stay open.
        shadowOf(screen).receiveResult(watch, Activity.RESULT_OK, null);
        assertFalse(screen.isFinishing());

        // a VIP (as the server says) is offered no ad
        String vip = CoreServer.signUp("13800008882");
        // A 30-day code is created and then exchanged with the second user's token, which the test
        // relies on to make that user VIP on the server.
        CoreServer.post("tool/admin/redeemCode", "code=AD30&days=30", null);
        CoreServer.post("tool/user/exchange", "code=AD30", vip);
        TokenManager.getInstance().setToken(vip);
        // Clearing recorded dialogs means getLatestDialog below can return only a dialog from the
        // second screen.
        ShadowDialog.reset();
        ColorDetectionActivity b = Robolectric.buildActivity(ColorDetectionActivity.class).setup().get();
        // The second screen's latest dialog must have closed, and it must hold no button_view, so
        // no ad was offered.
        CoreServer.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_view));
        assertFalse(b.isFinishing());
    }

    @Test
    public void noAdClosesTheScreen() {
        // The intent has no ad and the activity is only created, so create alone must already
        // finish it.
        AdActivity a = Robolectric.buildActivity(AdActivity.class, new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)).create().get();
        assertTrue(a.isFinishing());
    }
}
