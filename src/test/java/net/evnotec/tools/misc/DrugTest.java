/*
 * Drives the drug lookup screen from the home list through a search, the detail screen and the
 * search history. Each test builds the screens with Robolectric against ToolsServer, which is
 * started before every test. The first test follows the whole path: it types a keyword, waits for
 * a result row, opens its detail, and then builds a fresh search screen to read the kept entry.
 * The other two tests cover a keyword with no match and an empty field.
 */
package net.evnotec.tools.misc;

import static net.evnotec.tools.misc.SmallToolsHome.nextScreen;
import static net.evnotec.tools.misc.SmallToolsHome.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.misc.drug.DrugActivity;
import net.evnotec.tools.misc.drug.DrugDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class DrugTest {
    @Before
    public void server() throws Exception {
        // Runs before each test, because every search here goes to this server.
        ToolsServer.start();
    }

    @Test
    public void aFoundDrugShowsItsLabelAndIsKept() throws Exception {
        // The intent comes from SmallToolsHome.open, so the test also checks that the home list's
        // group entry really starts DrugActivity.
        Activity screen = Robolectric.buildActivity(DrugActivity.class,
                SmallToolsHome.open("常用工具", "药品查询", DrugActivity.class)).setup().get();
        ((EditText) screen.findViewById(ResourceIds.searchInput)).setText("布洛芬");
        screen.findViewById(ResourceIds.actionButton).performClick();
        RecyclerView results = screen.findViewById(ResourceIds.resultList);
        // Waits for the full row text, name plus maker. Clicking the row as soon as any text
        // appears could hit a row that is only partly bound.
        ToolsServer.await(() -> row(results, "布洛芬缓释胶囊-中美天津史克制药有限公司") != null);
        // row matches by substring, so the shorter name picks the same row that was awaited above.
        row(results, "布洛芬缓释胶囊").performClick();

        // nextScreen skips started intents that have no component, so only the detail screen's
        // intent is returned here.
        Intent detail = nextScreen(screen);
        assertEquals(DrugDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail lines are asserted without waiting, so the detail screen must fill its list
        // from the intent alone, during setup.
        Activity label = Robolectric.buildActivity(DrugDetailActivity.class, detail).setup().get();
        RecyclerView lines = label.findViewById(ResourceIds.content_list);
        assertNotNull(row(lines, "批准文号：国药准字H10900089"));
        assertNotNull(row(lines, "用法用量：口服，成人一次1粒，一日2次"));

        // Built without an intent, unlike the first screen; the history it shows can only come
        // from the click made above.
        Activity again = Robolectric.buildActivity(DrugActivity.class).setup().get();
        RecyclerView history = again.findViewById(ResourceIds.suggestionList);
        // Requires exactly one history entry. A test that leaves extra entries behind would make
        // this count fail.
        ToolsServer.await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        // The history row joins name and maker with " - ", while the result row used "-".
        assertNotNull(row(history, "布洛芬缓释胶囊 - 中美天津史克制药有限公司"));
    }

    @Test
    public void aKeywordWithNoDrugShowsTheEmptyText() throws Exception {
        Activity screen = Robolectric.buildActivity(DrugActivity.class).setup().get();
        ((EditText) screen.findViewById(ResourceIds.searchInput)).setText("维生素Z");
        screen.findViewById(ResourceIds.actionButton).performClick();
        // Waits until the empty-result text is visible, which happens only after the server has
        // answered.
        ToolsServer.await(() -> screen.findViewById(ResourceIds.emptyText).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(ResourceIds.emptyText).getVisibility());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        Activity screen = Robolectric.buildActivity(DrugActivity.class).setup().get();
        // Nothing is typed, so the click is refused on the spot with a toast. No wait is needed
        // because no request is sent.
        screen.findViewById(ResourceIds.actionButton).performClick();
        assertEquals("请输入药品名称", ShadowToast.getTextOfLatestToast());
    }
}
