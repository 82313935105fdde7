/*
 * Robolectric tests for the epidemic travel screen and for TianRepository, both answered by the
 * one replacement server that ToolsServer starts before every test. The screen test builds
 * SpringTravelActivity from the intent openFromHome returns. It then pumps the main looper until
 * each of three pager pages has filled, and checks the daily figures, a province row, a from/to
 * policy query picked through popups, and the risk-area counts. The helpers give the unattached
 * view tree a fixed 1080x1920 size and look up texts and lists without assuming they exist yet.
 * The second test calls the repository directly, on a Tian API rebuilt to point at the same
 * server.
 */
package net.evnotec.tools.misc;

import static net.evnotec.tools.misc.SmallToolsHome.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import net.evnotec.tools.R;
import net.evnotec.tools.ServiceLocator;
import net.evnotec.tools.misc.covid.SpringTravelActivity;
import net.evnotec.tools.network.TianApi;
import net.evnotec.tools.network.repository.TianRepository;
import net.evnotec.tools.vo.covid.TianNcov;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpringTravelTest {
    /**
     * Runs before each test; ToolsServer reuses its server but rebuilds toolsApi each time, so the
     * activity's calls reach it.
     */
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    private static void layOut(View root) {
        // RecyclerView and ViewPager2 create no child views until measured and laid out, so
        // without this pass findViewById and row lookups would find nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Returns an empty string rather than throwing while the view is not inflated yet, so the
        // await conditions can poll length() > 0 before the page exists.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static RecyclerView recycler(View view) {
        // Depth-first search that returns the first RecyclerView, the view itself included, or
        // null when the tree holds none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks [item] in the latest tag popup. */
    private static void pick(String item) throws InterruptedException {
        // A one-slot array lets the lambda hand out the popup it found, since Java lambdas capture
        // only effectively final locals.
        PopupWindow[] popup = new PopupWindow[1];
        ToolsServer.await(() -> {
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Waits until the latest popup is showing and already lists the item, so a popup left
            // over from the previous pick that lacks it keeps the loop going.
            return popup[0] != null && popup[0].isShowing() && row(recycler(popup[0].getContentView()), item) != null;
        });
        row(recycler(popup[0].getContentView()), item).performClick();
    }

    @Test
    public void figuresPolicyQueryAndRiskAreas() throws Exception {
        SpringTravelActivity screen = Robolectric.buildActivity(SpringTravelActivity.class, net.evnotec.tools.audio.FromHomeKt.openFromHome("疫情出行")).setup().get();
        View root = screen.getWindow().getDecorView();
        // The figures come from the server's reply, which is delivered on the main looper, so the
        // layout and the check repeat until the text appears.
        ToolsServer.await(() -> {
            layOut(root);
            return text(root, R.id.suspectedIncr).length() > 0;
        });
        assertEquals("46个\n本土新增确诊", text(root, R.id.suspectedIncr));
        assertNotNull(row(root.findViewById(R.id.city_list), "广东"));

        ViewPager2 pager = root.findViewById(R.id.view_pager);
        // false skips the scroll animation; the page's views exist only after the pager lays it
        // out, hence the wait for from_city.
        pager.setCurrentItem(1, false);
        ToolsServer.await(() -> {
            layOut(root);
            return root.findViewById(R.id.from_city) != null;
        });
        root.findViewById(R.id.from_city).performClick();
        // Each city button opens two popups in turn, first level then second; for the destination
        // 北京 is chosen at both levels.
        pick("广东");
        pick("广州");
        root.findViewById(R.id.to_city).performClick();
        pick("北京");
        pick("北京");
        root.findViewById(R.id.button_query).performClick();
        // The reply arrives asynchronously, and the destination label turning to 北京 marks that it
        // has been shown.
        ToolsServer.await(() -> text(root, R.id.to_city_name).equals("北京"));
        assertEquals("广州", text(root, R.id.from_city_name));
        // A new layout pass creates the result list's rows before the 进北京 row is looked up.
        layOut(root);
        assertNotNull(row(root.findViewById(R.id.query_result), "进北京"));

        pager.setCurrentItem(2, false);
        ToolsServer.await(() -> {
            layOut(root);
            return text(root, R.id.high_risk).length() > 0;
        });
        assertEquals("1个\n高风险等级地区", text(root, R.id.high_risk));
        assertEquals("3个\n中风险等级地区", text(root, R.id.middle_risk));
    }

    @Test
    public void todaysFiguresComeFromTianApi() throws Exception {
        // Derives the Tian base from the tools base that start() set: a base ending in tool/
        // becomes one ending in tianapi/ on the same server.
        System.setProperty("evnotec.tianapi", System.getProperty("evnotec.tools").replace("tool/", "tianapi/"));
        ServiceLocator.getInstance().tianApi = TianApi.Companion.create();
        @SuppressWarnings("unchecked") List<TianNcov>[] got = new List[1];
        // The callbacks are Kotlin function types, so the Java lambdas return Unit.INSTANCE; the
        // failure callback drops its message, so a failed call leaves got[0] null and the await
        // below runs its full ten seconds.
        new TianRepository().getTodayCovidDetail(list -> {
            got[0] = list;
            return kotlin.Unit.INSTANCE;
        }, msg -> kotlin.Unit.INSTANCE);
        ToolsServer.await(() -> got[0] != null);
        assertEquals(46, got[0].get(0).getDesc().getYesterdayConfirmedCountIncr());
    }
}
