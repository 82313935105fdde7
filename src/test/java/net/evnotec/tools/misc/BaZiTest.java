/*
 * Robolectric tests of the birth-chart flow against ToolsServer. Each test starts the server,
 * either sets a login token or leaves it empty, opens BaZiActivity, presses the start button and
 * then the chart button with the form's default time, and checks what follows. A member is sent to
 * PaiPanResultActivity, and the chart then shows up in the saved list. A visitor without a token
 * and a non-member each get a dialog instead. The token lives in the TokenManager singleton, so
 * the @After step clears it to keep one test's login from reaching the next.
 */
package net.evnotec.tools.misc;

import static net.evnotec.tools.misc.SmallToolsHome.contains;
import static net.evnotec.tools.misc.SmallToolsHome.nextScreen;
import static net.evnotec.tools.misc.SmallToolsHome.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.zhouyi.BaZiActivity;
import net.evnotec.tools.zhouyi.PaiPanResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import resources.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class BaZiTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    @After
    public void logOut() {
        TokenManager.getInstance().setToken("");
    }

    /** Opens the chart form from the saved charts and asks for the default birth time's chart. */
    private static Activity paiPan(Intent start) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(BaZiActivity.class, start).setup().get();
        ToolsServer.await(() -> screen.findViewById(R.id.start_paipan) != null);
        screen.findViewById(R.id.start_paipan).performClick();
        ToolsServer.await(() -> screen.findViewById(R.id.button_paipan) != null);
        screen.findViewById(R.id.button_paipan).performClick();
        return screen;
    }

    /**
     * Scans every dialog shown so far and keeps the last one that is still showing and whose
     * window contains text. The one-element array lets the lambda store the match.
     */
    private static Dialog dialogWith(String text) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        ToolsServer.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && contains(d.getWindow().getDecorView(), text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aMembersChartIsWorkedOutAndSaved() throws Exception {
        TokenManager.getInstance().setToken(ToolsServer.user("13900000021", true));
        Activity screen = paiPan(SmallToolsHome.open("常用工具", "八字排盘", BaZiActivity.class));
        Intent result = nextScreen(screen);
        assertEquals(PaiPanResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen is built from the intent the form started, so it receives the same
        // extras.
        Activity chart = Robolectric.buildActivity(PaiPanResultActivity.class, result).setup().get();
        ToolsServer.await(() -> chart.findViewById(R.id.result_list) != null);
        RecyclerView items = chart.findViewById(R.id.result_list);
        // The form's default birth time yields these rows. The pillar row is only checked up to
        // its first two pillars.
        assertNotNull(row(items, "公历：2021年07月01日 08:00"));
        assertNotNull(row(items, "八字：辛丑,甲午,"));
        assertNotNull(row(items, "起运"));

        // A fresh BaZiActivity without extras shows the record list, and the new chart must appear
        // there by its date.
        Activity saved = Robolectric.buildActivity(BaZiActivity.class).setup().get();
        ToolsServer.await(() -> saved.findViewById(R.id.record_list) != null
                && row(saved.findViewById(R.id.record_list), "2021年07月01日") != null);
    }

    @Test
    public void withoutLoginTheLoginPromptShows() throws Exception {
        paiPan(new Intent());
        assertNotNull(dialogWith("请先登录"));
    }

    @Test
    public void aNonMemberIsOfferedMembership() throws Exception {
        TokenManager.getInstance().setToken(ToolsServer.user("13900000022", false));
        paiPan(new Intent());
        assertTrue(contains(dialogWith("八字排盘仅限会员使用").getWindow().getDecorView(), "开通会员"));
    }
}
