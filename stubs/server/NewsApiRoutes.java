/*
 * Replacement for the ToolsApi server's news routes: the sites (news/getCat), a site's channels
 * (news/getChannels?ch=), a channel's articles page by page (news/getList?ch=&page=&time=; sites
 * whose code starts with "04" page by the time of the last article shown) and an article's body
 * as lines of HTML (news/getContent?ch=&url=&hasImage=). The articles are a small in-memory set.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NewsApiRoutes implements ReplacementServer.Api {
    static final int PAGE_SIZE = 10;
    static final int ARTICLES_PER_CHANNEL = 15;
    /** 2026-12-14 08:00 (UTC+8): the newest article; each older one is an hour earlier. */
    static final long NEWEST = 1797206400000L;

    private static final String[][] SITES = {{"综合新闻", "01"}, {"新浪新闻", "02"}, {"科技资讯", "04"}};
    private static final String[][] CHANNELS = {
            {"01", "国内", "0101"}, {"01", "国际", "0102"},
            {"02", "要闻", "0201"}, {"02", "体育", "0202"},
            {"04", "科技", "0401"}, {"04", "数码", "0402"},
    };
    /** Lead sentences the articles are built from, by channel name. */
    private static final Map<String, String[]> LEADS = new LinkedHashMap<>();

    static {
        LEADS.put("国内", new String[]{"多地迎来今冬首场降雪", "各地做好冬季供暖保障工作", "铁路部门增开夜间列车"});
        LEADS.put("国际", new String[]{"多国代表出席气候大会", "国际航班运力持续恢复", "多国央行公布利率决议"});
        LEADS.put("要闻", new String[]{"城市公交推出无障碍服务", "新版读屏软件发布", "社区开展助老数字课堂"});
        LEADS.put("体育", new String[]{"冬季长跑比赛鸣枪开跑", "盲人足球队获得冠军", "全民健身活动走进社区"});
        LEADS.put("科技", new String[]{"手机读屏功能迎来更新", "语音识别准确率再创新高", "新型电池续航大幅提升"});
        LEADS.put("数码", new String[]{"新款智能手表支持语音播报", "平板电脑加入高对比度模式", "耳机支持实时翻译"});
    }

    @Override
    public void register(HttpServer server) {
        MiscApiRoutes.route(server, "news/getCat", p -> {
            List<Map<String, String>> sites = new ArrayList<>();
            for (String[] site : SITES) sites.add(channel(site[0], site[1]));
            return sites;
        });
        MiscApiRoutes.route(server, "news/getChannels", p -> {
            String ch = MiscApiRoutes.need(p, "ch", "新闻源不能为空");
            List<Map<String, String>> channels = new ArrayList<>();
            for (String[] c : CHANNELS) if (c[0].equals(ch)) channels.add(channel(c[1], c[2]));
            if (channels.isEmpty()) throw new MiscApiRoutes.Refused("没有这个新闻源");
            return channels;
        });
        MiscApiRoutes.route(server, "news/getList", p -> list(MiscApiRoutes.need(p, "ch", "频道不能为空"),
                Integer.parseInt(p.getOrDefault("page", "1")), p.getOrDefault("time", "")));
        MiscApiRoutes.route(server, "news/getContent", p -> content(MiscApiRoutes.need(p, "url", "地址不能为空"),
                !"false".equals(p.get("hasImage"))));
    }

    private static Map<String, String> channel(String name, String ch) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("name", name);
        c.put("ch", ch);
        return c;
    }

    private static String channelName(String ch) throws MiscApiRoutes.Refused {
        for (String[] c : CHANNELS) if (c[2].equals(ch)) return c[1];
        throw new MiscApiRoutes.Refused("没有这个频道");
    }

    static List<Map<String, String>> list(String ch, int page, String time) throws MiscApiRoutes.Refused {
        String name = channelName(ch);
        int first = (Math.max(1, page) - 1) * PAGE_SIZE;
        if (ch.startsWith("04") && !time.isEmpty()) {
            // paged by time: the articles older than the last one shown
            first = (int) ((NEWEST - Long.parseLong(time)) / 3_600_000L) + 1;
        }
        List<Map<String, String>> news = new ArrayList<>();
        for (int n = first; n < Math.min(ARTICLES_PER_CHANNEL, first + PAGE_SIZE); n++) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("title", title(name, n));
            item.put("url", "https://news.example/" + ch + "/" + n + ".html");
            item.put("source", name + "频道");
            item.put("time", String.valueOf(NEWEST - n * 3_600_000L));
            news.add(item);
        }
        return news;
    }

    private static String title(String name, int n) {
        String[] leads = LEADS.get(name);
        return leads[n % leads.length] + "（" + name + "第" + (n + 1) + "条）";
    }

    static String content(String url, boolean hasImage) throws MiscApiRoutes.Refused {
        String[] parts = url.replaceAll("^.*/([0-9]+)/([0-9]+)\\.html$", "$1 $2").split(" ");
        if (parts.length != 2) throw new MiscApiRoutes.Refused("没有找到这篇文章");
        String name = channelName(parts[0]);
        int n = Integer.parseInt(parts[1]);
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(title(name, n)).append("。</p>\n");
        if (hasImage) body.append("<img src=\"https://news.example/img/").append(parts[0]).append('_').append(n).append(".jpg\">\n");
        body.append("<p>记者从有关方面获悉，相关工作正在有序推进，受到群众欢迎。</p>\n");
        body.append("<p>下一步，有关部门将继续做好服务保障，让更多人受益。</p>\n");
        return body.toString();
    }
}
