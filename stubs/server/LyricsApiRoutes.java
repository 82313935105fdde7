/*
 * Replacement for ToolsApi's lyrics routes (misc/lyrics/search, misc/lyrics/get) under /tool/.
 * Holds a small catalogue of songs with their lyrics in memory; search matches the keyword
 * against song name, singer and album, get answers one song's lyric by songmid.
 * Replies use the app's HttpResult envelope {code, msg, data}.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LyricsApiRoutes implements ReplacementServer.Api {
    private static final Gson GSON = new Gson();

    /** songmid -> song (songmid, songname, singer [{name}], albumname) and its lyric. */
    private final Map<String, Map<String, Object>> songs = new LinkedHashMap<>();
    private final Map<String, String> lyrics = new HashMap<>();

    public LyricsApiRoutes() {
        add("0039MnYb0qxYhV", "晴天", "周杰伦", "叶惠美",
                "[ti:晴天]\n[ar:周杰伦]\n[00:01.00]故事的小黄花\n[00:05.00]从出生那年就飘着\n[00:09.00]童年的荡秋千\n[00:13.00]随记忆一直晃到现在");
        add("004Z8Ihr0JIu5s", "七里香", "周杰伦", "七里香",
                "[ti:七里香]\n[00:02.00]窗外的麻雀\n[00:06.00]在电线杆上多嘴\n[00:10.00]你说这一句\n[00:14.00]很有夏天的感觉");
        add("001Qu4I30eVFYb", "月亮代表我的心", "邓丽君", "岛国之情歌第四集",
                "[00:03.00]你问我爱你有多深\n[00:08.00]我爱你有几分\n[00:13.00]我的情也真\n[00:17.00]我的爱也真");
        add("002E3MtF0IAMMY", "后来", "刘若英", "我等你",
                "[00:04.00]后来 我总算学会了\n[00:09.00]如何去爱\n[00:13.00]可惜你早已远去\n[00:17.00]消失在人海");
        // an instrumental: listed by search, but it has no lyric
        add("003aAYrm3GE0Ac", "夜的钢琴曲五", "石进", "夜的钢琴曲", null);
    }

    private void add(String mid, String name, String singer, String album, String lyric) {
        Map<String, Object> song = new LinkedHashMap<>();
        song.put("songmid", mid);
        song.put("songname", name);
        List<Map<String, Object>> singers = new ArrayList<>();
        for (String s : singer.split("/")) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("name", s);
            singers.add(one);
        }
        song.put("singer", singers);
        song.put("albumname", album);
        songs.put(mid, song);
        if (lyric != null) lyrics.put(mid, lyric);
    }

    @Override
    public void register(HttpServer server) {
        server.createContext("/tool/misc/lyrics/search", ex -> {
            String keyword = query(ex).getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> found = new ArrayList<>();
            if (!keyword.isEmpty()) {
                for (Map<String, Object> song : songs.values()) {
                    StringBuilder text = new StringBuilder();
                    text.append(song.get("songname")).append(' ').append(song.get("albumname"));
                    for (Object s : (List<?>) song.get("singer")) text.append(' ').append(((Map<?, ?>) s).get("name"));
                    if (text.toString().toLowerCase(Locale.ROOT).contains(keyword)) found.add(song);
                }
            }
            reply(ex, 0, "ok", found);
        });
        server.createContext("/tool/misc/lyrics/get", ex -> {
            String lyric = lyrics.get(query(ex).getOrDefault("songmid", ""));
            if (lyric == null) reply(ex, 404, "歌词不存在", null);
            else reply(ex, 0, "ok", lyric);
        });
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> out = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return out;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
