/*
 * Tests of the encyclopedia lookup run against ToolsServer without a real browser. The view model
 * is fed page HTML fetched over plain URL streams. For the activity, the WebView's script step is
 * replayed by reading the last loaded URL and passing that page to the registered JavaScript
 * interface. The model publishes search results and entries through observable values that may
 * fill later, so each check waits for them first. A search is refused for an empty word, and for
 * the same word searched twice in a row.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.baike.BaiKeActivity;
import net.evnotec.tools.baike.BaiKeViewModel;
import net.evnotec.tools.baike.InJavaScriptLocalObj;
import net.evnotec.tools.vo.BaiKe;
import net.evnotec.tools.vo.BaiKeSearchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaiKeTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
        String tools = System.getProperty("evnotec.tools");
        System.setProperty("evnotec.baike", tools.substring(0, tools.length() - "tool/".length()) + "baike");
    }

    /**
     * Fetches a URL and decodes the full body as UTF-8 text.
     */
    private static String page(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aSearchedEntryIsParsedIntoItsSections() throws Exception {
        BaiKeViewModel model = new BaiKeViewModel();
        // search returns true when the word is accepted. The result HTML is then parsed as a
        // separate step, with the test supplying the page that the WebView would otherwise hand
        // over.
        assertTrue(model.search("盲文"));
        model.parseSearchResult(page(System.getProperty("evnotec.baike") + "/search?word=%E7%9B%B2%E6%96%87"));
        ToolsServer.await(() -> model.getSearchResult().getValue() != null);
        List<BaiKeSearchItem> found = model.getSearchResult().getValue();
        assertEquals("盲文", found.get(0).getTitle());

        model.getBaiKe(page(found.get(0).getLink()));
        ToolsServer.await(() -> model.getBaike().getValue() != null);
        BaiKe entry = model.getBaike().getValue();
        assertEquals("盲文", entry.getTitle());
        assertTrue(entry.getDescription().startsWith("盲文又称点字"));
        // Base info and catalog are maps, keyed by label and by section number as a string. The
        // content for section "2" is a list of paragraphs.
        assertEquals("路易·布莱尔", entry.getBaseInfo().get("发明人"));
        assertEquals("中国盲文", entry.getCatalog().get("2"));
        assertTrue(entry.getContent().get("2").get(0).contains("1952年"));
    }

    @Test
    public void anEmptyOrRepeatedWordIsNotSearched() {
        BaiKeViewModel model = new BaiKeViewModel();
        // An empty word fails and reports through the message value, while a repeated word reports
        // through the error value. The two rejections therefore use different channels.
        assertTrue(!model.search(""));
        assertEquals("输入不能为空", model.getMessage().getValue());
        model.search("长城");
        assertTrue(!model.search("长城"));
        assertEquals("重复搜索", model.getError().getValue());
    }

    private static void settle(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same depth-first text search as in the other tests, but it returns the matching TextView
     * itself, so a click goes to that text view rather than to a list item.
     */
    private static TextView textWith(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Does what the page's script does once loaded: hands its source to the app. */
    private static void pageLoads(Activity screen) throws Exception {
        WebView web = screen.findViewById(R.id.web_view);
        String html = page(shadowOf(web).getLastLoadedUrl());
        ((InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj")).showSource(html);
    }

    @Test
    public void aWordSearchedFromTheHomeListOpensItsEntry() throws Exception {
        Activity screen = Robolectric.buildActivity(BaiKeActivity.class,
                SmallToolsHome.open("常用工具", "百科", BaiKeActivity.class)).setup().get();
        settle(screen);
        ((EditText) screen.findViewById(R.id.search_edit)).setText("长城");
        screen.findViewById(R.id.button_search).performClick();
        // Both the search and the tap on a result load a page, and each needs pageLoads before its
        // result shows up.
        pageLoads(screen);
        ToolsServer.await(() -> textWith(screen.findViewById(R.id.search_list), "长城") != null);
        settle(screen);
        textWith(screen.findViewById(R.id.search_list), "长城").performClick();
        pageLoads(screen);
        // The entry counts as loaded once the activity title has become the searched word.
        ToolsServer.await(() -> "长城".equals(screen.getTitle().toString()));
        settle(screen);
        assertTrue(textWith(screen.getWindow().getDecorView(), "长城是中国古代的军事防御工程") != null);
    }
}
