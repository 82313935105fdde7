/*
 * Replacement for the encyclopedia the baike screens read: a few entries served as pages in the
 * markup BaikeUtils parses (/baike/search?word= lists the matching entries, /baike/item/<name> is
 * an entry), and the ToolsApi routes that give the same entries as data (baike/search?word=,
 * baike/get?url=).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BaiKeApiRoutes implements ReplacementServer.Api {
    /** name, summary, basic info (label=value;...), then sections: heading|paragraph|paragraph... */
    private static final String[][] ENTRIES = {
            {"盲文", "盲文又称点字，是专为盲人设计、靠触觉感知的文字。", "外文名=Braille;发明人=路易·布莱尔;发明时间=1824年",
                    "起源|盲文由法国人路易·布莱尔于1824年创造。|每个字符由六个凸点的不同组合构成。",
                    "中国盲文|中国的现行盲文于1952年在布莱尔盲文的基础上制定。|它以普通话为基础，采用分词连写。"},
            {"长城", "长城是中国古代的军事防御工程，是一道高大、坚固而且连绵不断的长垣。", "外文名=The Great Wall;所处时代=春秋战国至明代;列入世界遗产=1987年",
                    "历史|长城的修筑历史可上溯到西周时期。|明长城东起鸭绿江，西至嘉峪关。",
                    "价值|长城是世界上修建时间最长、工程量最大的一项古代防御工程。"},
            {"大熊猫", "大熊猫是中国特有的哺乳动物，以竹子为主要食物。", "学名=Ailuropoda melanoleuca;分布区域=四川、陕西、甘肃;保护级别=国家一级保护动物",
                    "形态特征|大熊猫体型肥硕似熊，头圆尾短。|毛色黑白相间，眼周有黑色眼斑。",
                    "生活习性|大熊猫每天大部分时间都在进食和睡觉。"},
    };

    @Override
    public void register(HttpServer server) {
        server.createContext("/baike/search", ex -> page(ex, searchPage(MiscApiRoutes.params(ex).getOrDefault("word", ""))));
        server.createContext("/baike/item/", ex -> {
            String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/baike/item/".length()), StandardCharsets.UTF_8);
            String[] entry = find(name);
            if (entry == null) {
                MiscApiRoutes.send(ex, 404, "<html><body>没有这个词条</body></html>".getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            } else {
                page(ex, entryPage(entry));
            }
        });
        MiscApiRoutes.route(server, "baike/search", p -> {
            List<Map<String, String>> items = new ArrayList<>();
            for (String[] e : matches(MiscApiRoutes.need(p, "word", "输入不能为空"))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("title", e[0]);
                item.put("link", "/item/" + e[0]);
                items.add(item);
            }
            return items;
        });
        MiscApiRoutes.route(server, "baike/get", p -> {
            String url = MiscApiRoutes.need(p, "url", "地址不能为空");
            String[] e = find(URLDecoder.decode(url.substring(url.lastIndexOf('/') + 1), StandardCharsets.UTF_8));
            if (e == null) throw new MiscApiRoutes.Refused("获取失败");
            Map<String, Object> baike = new LinkedHashMap<>();
            baike.put("title", e[0]);
            baike.put("description", e[1]);
            Map<String, String> info = new LinkedHashMap<>();
            for (String pair : e[2].split(";")) info.put(pair.split("=")[0], pair.split("=")[1]);
            baike.put("baseInfo", info);
            Map<String, String> catalog = new LinkedHashMap<>();
            Map<String, List<String>> content = new LinkedHashMap<>();
            for (int i = 3; i < e.length; i++) {
                String[] parts = e[i].split("\\|");
                catalog.put(String.valueOf(i - 2), parts[0]);
                List<String> lines = new ArrayList<>();
                for (int k = 1; k < parts.length; k++) lines.add(parts[k]);
                content.put(String.valueOf(i - 2), lines);
            }
            baike.put("catalog", catalog);
            baike.put("content", content);
            return baike;
        });
    }

    private static void page(HttpExchange ex, String html) throws IOException {
        MiscApiRoutes.send(ex, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String[] find(String name) {
        for (String[] e : ENTRIES) if (e[0].equals(name)) return e;
        return null;
    }

    private static List<String[]> matches(String word) {
        List<String[]> found = new ArrayList<>();
        for (String[] e : ENTRIES) if (!word.isEmpty() && (e[0].contains(word) || e[1].contains(word))) found.add(e);
        return found;
    }

    static String searchPage(String word) {
        StringBuilder html = new StringBuilder("<html><body><dl class=\"search-list\">");
        for (String[] e : matches(word)) {
            html.append("<dd class=\"search-list-item\"><a href=\"/item/").append(URLEncoder.encode(e[0], StandardCharsets.UTF_8))
                    .append("\">").append(e[0]).append("- 百度百科</a><p>").append(e[1]).append("</p></dd>");
        }
        return html.append("</dl></body></html>").toString();
    }

    static String entryPage(String[] e) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"main-content J-content\">");
        html.append("<dd class=\"lemmaWgt-lemmaTitle-title J-lemma-title\"><h1>").append(e[0]).append("</h1></dd>");
        html.append("<div class=\"lemma-summary\"><div class=\"para\">").append(e[1]).append("</div></div>");
        html.append("<div class=\"basic-info J-basic-info cmn-clearfix\"><dl>");
        for (String pair : e[2].split(";")) {
            html.append("<dt>").append(pair.split("=")[0]).append("</dt><dd>").append(pair.split("=")[1]).append("</dd>");
        }
        html.append("</dl></div><div class=\"lemma-catalog\">");
        for (int i = 3; i < e.length; i++) {
            html.append("<div class=\"level1\"><span class=\"text\">").append(e[i].split("\\|")[0]).append("</span></div>");
        }
        html.append("</div><div class=\"content\">");
        for (int i = 3; i < e.length; i++) {
            String[] parts = e[i].split("\\|");
            html.append("<div class=\"para-title level-2  J-chapter\"><h2>").append(parts[0]).append("</h2></div>");
            for (int k = 1; k < parts.length; k++) html.append("<div class=\"para\">").append(parts[k]).append("</div>");
        }
        return html.append("<div id=\"J-main-content-end-dom\"></div></div></div></body></html>").toString();
    }
}
