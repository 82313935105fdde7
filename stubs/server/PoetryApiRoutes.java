/*
 * Replacement for the ToolsApi server's poetry routes (poetry/getList2, poetry/get2): a small set of
 * classical poems searched by keyword (title, writer or text) and category (dynasty, or "all"),
 * served page by page. Replies are {code, msg, data} (HttpResult); a page is PageInfo.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PoetryApiRoutes implements ReplacementServer.Api {
    /** id, title, dynasty, writer, content (lines split by ';'), remark (notes, ';'-split). */
    private static final String[][] POEMS = {
            {"1", "静夜思", "唐代", "李白", "床前明月光;疑是地上霜;举头望明月;低头思故乡", "疑是：好像是;举头：抬头"},
            {"2", "春晓", "唐代", "孟浩然", "春眠不觉晓;处处闻啼鸟;夜来风雨声;花落知多少", "不觉晓：不知不觉天就亮了;啼鸟：鸟的啼叫声"},
            {"3", "登鹳雀楼", "唐代", "王之涣", "白日依山尽;黄河入海流;欲穷千里目;更上一层楼", "穷：尽，使达到极点"},
            {"4", "悯农", "唐代", "李绅", "锄禾日当午;汗滴禾下土;谁知盘中餐;粒粒皆辛苦", ""},
            {"5", "江雪", "唐代", "柳宗元", "千山鸟飞绝;万径人踪灭;孤舟蓑笠翁;独钓寒江雪", "蓑笠：蓑衣和斗笠"},
            {"6", "咏鹅", "唐代", "骆宾王", "鹅鹅鹅;曲项向天歌;白毛浮绿水;红掌拨清波", ""},
            {"7", "题西林壁", "宋代", "苏轼", "横看成岭侧成峰;远近高低各不同;不识庐山真面目;只缘身在此山中", "缘：因为"},
            {"8", "水调歌头·明月几时有", "宋代", "苏轼", "明月几时有;把酒问青天;不知天上宫阙;今夕是何年", "宫阙：宫殿"},
            {"9", "天净沙·秋思", "元代", "马致远", "枯藤老树昏鸦;小桥流水人家;古道西风瘦马;夕阳西下;断肠人在天涯", "昏鸦：黄昏时的乌鸦"},
            {"10", "石灰吟", "明代", "于谦", "千锤万凿出深山;烈火焚烧若等闲;粉骨碎身浑不怕;要留清白在人间", "等闲：平常"},
            {"11", "己亥杂诗", "清代", "龚自珍", "浩荡离愁白日斜;吟鞭东指即天涯;落红不是无情物;化作春泥更护花", "吟鞭：诗人的马鞭"},
            {"12", "关雎", "先秦", "诗经", "关关雎鸠;在河之洲;窈窕淑女;君子好逑", "雎鸠：一种水鸟"},
    };

    @Override
    public void register(HttpServer server) {
        MiscApiRoutes.route(server, "poetry/getList2", p -> search(p.getOrDefault("kw", ""), p.getOrDefault("type", "all"),
                Integer.parseInt(p.getOrDefault("pageNum", "1")), Integer.parseInt(p.getOrDefault("pageSize", "20"))));
        MiscApiRoutes.route(server, "poetry/get2", p -> {
            String id = MiscApiRoutes.need(p, "id", "诗词编号不能为空").trim();
            for (String[] poem : POEMS) {
                if (poem[0].equals(id)) return poetry(poem);
            }
            throw new MiscApiRoutes.Refused("没有这首诗词");
        });
    }

    static Map<String, Object> search(String keyword, String type, int pageNum, int pageSize) {
        String kw = keyword.trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (String[] poem : POEMS) {
            boolean inType = type.isEmpty() || "all".equals(type) || poem[2].equals(type);
            boolean hasKeyword = kw.isEmpty() || poem[1].contains(kw) || poem[3].contains(kw) || poem[4].contains(kw);
            if (inType && hasKeyword) found.add(poetry(poem));
        }
        int size = Math.max(1, pageSize);
        int pages = (found.size() + size - 1) / size;
        int from = Math.min(found.size(), (Math.max(1, pageNum) - 1) * size);
        List<Map<String, Object>> result = found.subList(from, Math.min(found.size(), from + size));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNum", pageNum);
        page.put("pageSize", size);
        page.put("size", result.size());
        // the app's pager reads total as the last page number
        page.put("total", pages);
        page.put("pages", pages);
        page.put("result", result);
        return page;
    }

    private static Map<String, Object> poetry(String[] poem) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", Integer.parseInt(poem[0]));
        p.put("title", poem[1]);
        p.put("dynasty", poem[2]);
        p.put("writer", poem[3]);
        p.put("content", poem[4]);
        p.put("remark", poem[5]);
        p.put("type", poem[2]);
        return p;
    }
}
