package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.evnotec.tools.baike.BaiKeViewModel;
import net.evnotec.tools.vo.BaiKe;
import net.evnotec.tools.vo.BaiKeSearchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    private static String page(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aSearchedEntryIsParsedIntoItsSections() throws Exception {
        BaiKeViewModel model = new BaiKeViewModel();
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
        assertEquals("路易·布莱尔", entry.getBaseInfo().get("发明人"));
        assertEquals("中国盲文", entry.getCatalog().get("2"));
        assertTrue(entry.getContent().get("2").get(0).contains("1952年"));
    }

    @Test
    public void anEmptyOrRepeatedWordIsNotSearched() {
        BaiKeViewModel model = new BaiKeViewModel();
        assertTrue(!model.search(""));
        assertEquals("输入不能为空", model.getMessage().getValue());
        model.search("长城");
        assertTrue(!model.search("长城"));
        assertEquals("重复搜索", model.getError().getValue());
    }
}
