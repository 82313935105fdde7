/*
 * Replacement for the Ximalaya open platform the SDK stand-in talks to (under /xmly/, the SDK host's
 * paths). Holds a small catalogue: categories, tags, albums (free and paid) with their tracks, and
 * the browse records the app posts; guess-you-like ranks by what was browsed, lists filter, sort and
 * page. Routes that need a Ximalaya sign-in answer "not signed in": this server issues no tokens.
 * Replies are the open platform's JSON (snake_case); errors {error_no, error_desc} with HTTP 4xx.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class XimalayaRoutes implements ReplacementServer.Api {
    private static final Gson GSON = new Gson();
    private static final String GW = "/xmly/openapi-gateway-app/";

    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final Map<Long, List<String>> tags = new HashMap<>();
    private final List<Map<String, Object>> albums = new ArrayList<>();
    private final Map<Long, double[]> albumPlace = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> tracks = new HashMap<>();
    /** Album ids in the order they were browsed, newest last. */
    private final Set<Long> browsed = new LinkedHashSet<>();
    private final List<Object> trackRecords = new ArrayList<>();
    private final List<Map<String, Object>> radios = new ArrayList<>();
    private final Map<Long, Map<String, Object>> radioMeta = new HashMap<>();

    public XimalayaRoutes() {
        category(1, "有声书", "历史", "悬疑");
        category(2, "相声评书", "相声", "评书");
        category(3, "儿童", "故事");
        album(101, 1, "明朝那些事儿", "历史", false, 5_200_000, 45, "当年明月", null);
        album(102, 1, "福尔摩斯探案集", "悬疑", false, 880_000, 12, "柯南道尔", null);
        album(103, 1, "盗墓笔记", "悬疑", true, 9_100_000, 30, "南派三叔", null);
        album(201, 2, "郭德纲相声精选", "相声", false, 3_000_000, 8, "郭德纲", new double[]{117.20, 39.13});
        album(202, 2, "隋唐演义", "评书", false, 1_500_000, 25, "单田芳", new double[]{122.99, 41.11});
        album(301, 3, "安徒生童话", "故事", false, 700_000, 10, "凯叔", null);
        radio(1001, "中国之声", 1, 0, 0, 1, 9_000_000);
        radio(1002, "经济之声", 1, 0, 0, 1, 5_000_000);
        radio(1003, "音乐之声", 1, 0, 0, 2, 6_000_000);
        radio(2001, "北京新闻广播", 2, 110000, 110100, 1, 3_000_000);
        radio(2002, "北京音乐广播", 2, 110000, 110100, 2, 2_500_000);
        radio(2003, "天津交通广播", 2, 120000, 120100, 3, 1_000_000);
        radio(3001, "轻音乐网络台", 3, 0, 0, 2, 400_000);
    }

    private static final String[][] PROGRAMS = {{"00:00", "06:00", "夜间节目"}, {"06:00", "12:00", "早间新闻"},
            {"12:00", "18:00", "午后时光"}, {"18:00", "24:00", "晚间音乐"}};

    /** type: 1 national, 2 province, 3 network. */
    private void radio(long id, String name, int type, long province, long city, long category, long playCount) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("kind", "radio");
        r.put("radio_name", name);
        r.put("cover_url_large", "http://127.0.0.1/radio/" + id + ".jpg");
        r.put("cover_url_small", "http://127.0.0.1/radio/" + id + "_small.jpg");
        r.put("radio_play_count", playCount);
        radios.add(r);
        radioMeta.put(id, Map.of("type", (long) type, "province", province, "city", city, "category", category));
    }

    /** A radio as it is now: its current program and that program's schedule id. */
    private Map<String, Object> liveRadio(Map<String, Object> r) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        int slot = now.getHour() / 6;
        out.put("program_name", r.get("radio_name") + " " + PROGRAMS[slot][2]);
        out.put("schedule_id", scheduleId((Long) r.get("id"), now.getDayOfWeek().getValue() % 7, slot));
        return out;
    }

    private static long scheduleId(long radioId, int weekday, int slot) {
        return radioId * 100 + weekday * 10 + slot;
    }

    private List<Map<String, Object>> radiosWhere(Predicate<Long> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : radios) if (keep.test((Long) r.get("id"))) out.add(liveRadio(r));
        return out;
    }

    private void category(long id, String name, String... tagNames) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("category_name", name);
        categories.add(c);
        tags.put(id, Arrays.asList(tagNames));
    }

    private void album(long id, long categoryId, String title, String tag, boolean paid, long playCount, int trackCount,
                       String announcer, double[] place) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("category_id", categoryId);
        a.put("album_title", title);
        a.put("album_tags", tag);
        a.put("short_rich_intro", "<p>" + title + "，" + announcer + "播讲</p>");
        a.put("cover_url_middle", "http://127.0.0.1/cover/" + id + ".jpg");
        a.put("cover_url_large", "http://127.0.0.1/cover/" + id + "_large.jpg");
        a.put("play_count", playCount);
        a.put("subscribe_count", playCount / 100);
        a.put("include_track_count", trackCount);
        a.put("quality_score", String.valueOf(8 + id % 3 * 0.5));
        a.put("is_paid", paid);
        a.put("created_at", 1_600_000_000_000L + id * 86_400_000L);
        Map<String, Object> who = new LinkedHashMap<>();
        who.put("id", id * 10);
        who.put("nickname", announcer);
        a.put("announcer", who);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int n = 0; n < trackCount; n++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", id * 1000 + n + 1);
            t.put("kind", "track");
            t.put("track_title", title + " 第" + (n + 1) + "集");
            t.put("duration", 600 + n * 7);
            t.put("order_num", n);
            // paid albums: the first five tracks are free, the others are trial clips of 60 s
            boolean free = !paid || n < 5;
            t.put("is_paid", paid);
            t.put("is_free", free);
            t.put("is_authorized", free);
            t.put("sample_duration", free ? 0 : 60);
            t.put("play_url_64", "http://127.0.0.1/audio/" + id + "/" + (n + 1) + ".m4a");
            t.put("cover_url_middle", a.get("cover_url_middle"));
            Map<String, Object> sub = new LinkedHashMap<>();
            sub.put("id", id);
            sub.put("album_title", title);
            t.put("subordinated_album", sub);
            list.add(t);
        }
        Map<String, Object> last = new LinkedHashMap<>();
        last.put("track_id", list.get(list.size() - 1).get("id"));
        last.put("track_title", list.get(list.size() - 1).get("track_title"));
        a.put("last_uptrack", last);
        albums.add(a);
        tracks.put(id, list);
        if (place != null) albumPlace.put(id, place);
    }

    @Override
    public void register(HttpServer server) {
        server.createContext(GW + "categories/list", ex -> json(ex, 200, Map.of("categories", categories)));
        server.createContext(GW + "v2/tags/list", ex -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String t : tags.getOrDefault(longParam(params(ex), "category_id", 0), List.of())) out.add(Map.of("tag_name", t));
            json(ex, 200, Map.of("tags", out));
        });
        server.createContext(GW + "v2/albums/guess_like", ex -> {
            int count = (int) longParam(params(ex), "like_count", 3);
            // albums of the categories browsed come first, the browsed ones themselves are left out
            Set<Object> liked = new LinkedHashSet<>();
            for (Map<String, Object> a : albums) if (browsed.contains(a.get("id"))) liked.add(a.get("category_id"));
            List<Map<String, Object>> out = filter(a -> !browsed.contains((Long) a.get("id")));
            out.sort(Comparator.<Map<String, Object>, Boolean>comparing(a -> !liked.contains(a.get("category_id")))
                    .thenComparing(a -> -(Long) a.get("play_count")));
            json(ex, 200, out.subList(0, Math.min(count, out.size())));
        });
        server.createContext(GW + "v2/albums/list", ex -> {
            Map<String, String> p = params(ex);
            long category = longParam(p, "category_id", 0);
            String tag = p.get("tag_name");
            List<Map<String, Object>> out = filter(a -> (category == 0 || a.get("category_id").equals(category))
                    && (tag == null || tag.equals(a.get("album_tags"))));
            // calc_dimension: 1 hottest, 2 newest, 3 most played
            String key = "2".equals(p.get("calc_dimension")) ? "created_at" : "play_count";
            out.sort(Comparator.comparing(a -> -(Long) a.get(key)));
            json(ex, 200, page(out, p, "albums"));
        });
        server.createContext(GW + "albums/get_batch", ex -> json(ex, 200, byIds(params(ex), false)));
        server.createContext(GW + "open_pay/batch_get_paid_albums", ex -> json(ex, 200, byIds(params(ex), true)));
        server.createContext(GW + "open_pay/paid_albums_by_tag", ex -> {
            Map<String, String> p = params(ex);
            String tag = p.get("tag_name");
            json(ex, 200, page(filter(a -> (Boolean) a.get("is_paid") && (tag == null || tag.equals(a.get("album_tags")))), p, "albums"));
        });
        server.createContext(GW + "announcers/albums", ex -> {
            Map<String, String> p = params(ex);
            long aid = longParam(p, "aid", 0);
            json(ex, 200, page(filter(a -> ((Map<?, ?>) a.get("announcer")).get("id").equals(aid)), p, "albums"));
        });
        server.createContext(GW + "albums/browse", ex -> {
            Map<String, String> p = params(ex);
            List<Map<String, Object>> list = sortedTracks(p);
            if (list == null) error(ex, 404, 604, "album not found");
            else json(ex, 200, page(list, p, "tracks"));
        });
        server.createContext(GW + "tracks/get_last_play_tracks", ex -> {
            Map<String, String> p = params(ex);
            List<Map<String, Object>> list = sortedTracks(p);
            long trackId = longParam(p, "track_id", 0);
            int index = -1;
            for (int i = 0; list != null && i < list.size(); i++) if (list.get(i).get("id").equals(trackId)) index = i;
            if (index < 0) {
                error(ex, 404, 604, "track not found");
                return;
            }
            int count = (int) longParam(p, "count", 20);
            p.put("page", String.valueOf(index / count + 1));
            json(ex, 200, page(list, p, "tracks"));
        });
        server.createContext(GW + "tracks/local_listening", ex -> {
            Map<String, String> p = params(ex);
            double lng = Double.parseDouble(p.getOrDefault("longitude", "0"));
            double lat = Double.parseDouble(p.getOrDefault("latitude", "0"));
            List<Map<String, Object>> out = new ArrayList<>();
            // the tracks of albums from within about 300 km
            for (Map.Entry<Long, double[]> e : albumPlace.entrySet()) {
                if (Math.hypot(e.getValue()[0] - lng, e.getValue()[1] - lat) < 3) out.addAll(tracks.get(e.getKey()));
            }
            json(ex, 200, out);
        });
        server.createContext("/xmly/openapi-collector-app/album_browse_records", ex -> {
            for (JsonElement r : JsonParser.parseString(params(ex).getOrDefault("browse_records", "[]")).getAsJsonArray()) {
                long id = r.getAsJsonObject().get("album_id").getAsLong();
                browsed.remove(id);
                browsed.add(id);
            }
            json(ex, 200, Map.of("code", 0));
        });
        server.createContext("/xmly/openapi-collector-app/track_batch_records", ex -> {
            JsonArray records = JsonParser.parseString(params(ex).getOrDefault("track_records", "[]")).getAsJsonArray();
            synchronized (trackRecords) {
                for (JsonElement r : records) trackRecords.add(r);
            }
            json(ex, 200, Map.of("code", 0));
        });
        server.createContext(GW + "live/provinces", ex -> json(ex, 200, Map.of("provinces", List.of(
                Map.of("province_code", 110000, "province_name", "北京"), Map.of("province_code", 120000, "province_name", "天津")))));
        server.createContext(GW + "live/radio_categories", ex -> json(ex, 200, Map.of("radio_categories", List.of(
                Map.of("id", 1, "radio_category_name", "资讯台"), Map.of("id", 2, "radio_category_name", "音乐台"),
                Map.of("id", 3, "radio_category_name", "交通台")))));
        server.createContext(GW + "live/get_radios_by_city", ex -> {
            long city = longParam(params(ex), "city_code", -1);
            json(ex, 200, page(radiosWhere(id -> radioMeta.get(id).get("city").equals(city)), params(ex), "radios"));
        });
        server.createContext(GW + "live/get_rank_radios", ex -> {
            Map<String, String> p = params(ex);
            List<Map<String, Object>> out = radiosWhere(id -> true);
            out.sort(Comparator.comparing(r -> -(Long) r.get("radio_play_count")));
            p.put("count", p.getOrDefault("radio_count", "20"));
            json(ex, 200, page(out, p, "radios"));
        });
        server.createContext(GW + "live/radios", ex -> {
            Map<String, String> p = params(ex);
            long type = longParam(p, "radio_type", 1);
            long province = longParam(p, "province_code", 0);
            json(ex, 200, page(radiosWhere(id -> radioMeta.get(id).get("type").equals(type)
                    && (type != 2 || radioMeta.get(id).get("province").equals(province))), p, "radios"));
        });
        server.createContext(GW + "live/get_radios_by_category", ex -> {
            Map<String, String> p = params(ex);
            long category = longParam(p, "radio_category_id", 0);
            json(ex, 200, page(radiosWhere(id -> radioMeta.get(id).get("category").equals(category)), p, "radios"));
        });
        server.createContext(GW + "live/get_radios_by_ids", ex -> {
            Set<Long> ids = new LinkedHashSet<>();
            for (String id : params(ex).getOrDefault("ids", "").split(",")) if (!id.isEmpty()) ids.add(Long.parseLong(id));
            json(ex, 200, Map.of("radios", radiosWhere(ids::contains)));
        });
        server.createContext(GW + "live/schedules", ex -> {
            Map<String, String> p = params(ex);
            long radioId = longParam(p, "radio_id", 0);
            Map<String, Object> radio = null;
            for (Map<String, Object> r : radios) if (r.get("id").equals(radioId)) radio = r;
            if (radio == null) {
                error(ex, 404, 604, "radio not found");
                return;
            }
            int weekday = (int) longParam(p, "weekday", java.time.LocalDate.now().getDayOfWeek().getValue() % 7);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int slot = 0; slot < PROGRAMS.length; slot++) {
                Map<String, Object> sc = new LinkedHashMap<>();
                sc.put("id", scheduleId(radioId, weekday, slot));
                sc.put("kind", "schedule");
                sc.put("radio_id", radioId);
                sc.put("radio_name", radio.get("radio_name"));
                sc.put("start_time", PROGRAMS[slot][0]);
                sc.put("end_time", PROGRAMS[slot][1]);
                sc.put("related_program", Map.of("program_name", radio.get("radio_name") + " " + PROGRAMS[slot][2],
                        "announcer_list", List.of(Map.of("nickname", "主持人" + (slot + 1)))));
                out.add(sc);
            }
            json(ex, 200, Map.of("schedules", out));
        });
        server.createContext(GW + "search/radios", ex -> {
            Map<String, String> p = params(ex);
            String q = p.getOrDefault("q", "");
            json(ex, 200, page(radiosWhere(id -> !q.isEmpty() && radioName(id).contains(q)), p, "radios"));
        });
        server.createContext(GW + "search/announcers", ex -> {
            Map<String, String> p = params(ex);
            String q = p.getOrDefault("q", "");
            Map<Object, Map<String, Object>> found = new LinkedHashMap<>();
            for (Map<String, Object> a : albums) {
                Map<?, ?> who = (Map<?, ?>) a.get("announcer");
                if (q.isEmpty() || !String.valueOf(who.get("nickname")).contains(q)) continue;
                Map<String, Object> one = found.computeIfAbsent(who.get("id"), k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", who.get("id"));
                    m.put("nickname", who.get("nickname"));
                    m.put("vsignature", who.get("nickname") + "的声音");
                    m.put("follower_count", 0L);
                    m.put("released_track_count", 0L);
                    return m;
                });
                one.put("follower_count", (Long) one.get("follower_count") + (Long) a.get("subscribe_count"));
                one.put("released_track_count", (Long) one.get("released_track_count") + ((Integer) a.get("include_track_count")));
            }
            json(ex, 200, page(new ArrayList<>(found.values()), p, "announcers"));
        });
        server.createContext(GW + "open_pay/tags", ex -> {
            Set<String> names = new LinkedHashSet<>();
            for (Map<String, Object> a : filter(a -> (Boolean) a.get("is_paid"))) names.add((String) a.get("album_tags"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String t : names) out.add(Map.of("tag_name", t));
            json(ex, 200, Map.of("tags", out));
        });
        server.createContext(GW + "tracks/get_batch", ex -> {
            Set<Long> ids = new LinkedHashSet<>();
            for (String id : params(ex).getOrDefault("ids", "").split(",")) if (!id.isEmpty()) ids.add(Long.parseLong(id));
            List<Map<String, Object>> out = new ArrayList<>();
            for (List<Map<String, Object>> list : tracks.values()) for (Map<String, Object> t : list) if (ids.contains((Long) t.get("id"))) out.add(t);
            json(ex, 200, Map.of("tracks", out));
        });
        // the app's own backend: search over the catalogue, then the app keeps what the SDK still lists
        server.createContext("/tool/xmly/searchAlbums", ex -> {
            Map<String, String> p = params(ex);
            String q = p.getOrDefault("keyword", "");
            long category = longParam(p, "categoryId", 0);
            List<Map<String, Object>> out = filter(a -> !q.isEmpty() && (category == 0 || a.get("category_id").equals(category))
                    && (String.valueOf(a.get("album_title")) + a.get("album_tags") + ((Map<?, ?>) a.get("announcer")).get("nickname")).contains(q));
            if ("recent".equals(p.get("calcDimension"))) out.sort(Comparator.comparing(a -> -(Long) a.get("created_at")));
            if ("play".equals(p.get("calcDimension"))) out.sort(Comparator.comparing(a -> -(Long) a.get("play_count")));
            toolReply(ex, docs(out, p));
        });
        server.createContext("/tool/xmly/searchTracks", ex -> {
            Map<String, String> p = params(ex);
            String q = p.getOrDefault("keyword", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (List<Map<String, Object>> list : tracks.values()) for (Map<String, Object> t : list) {
                if (!q.isEmpty() && String.valueOf(t.get("track_title")).contains(q)) out.add(t);
            }
            toolReply(ex, docs(out, p));
        });
        server.createContext("/tool/xmly/refreshToken", ex -> toolError(ex, 401, "没有可刷新的喜马拉雅登录"));
        // no address book of cities here: a loopback caller has no city
        server.createContext("/tool/misc/getLocationByIp", ex -> toolError(ex, 404, "无法根据IP定位"));
        for (String signedIn : new String[]{"v2/subscribe/is_subscribed", "subscribe/add_or_delete",
                "subscribe/get_albums_by_uid", "open_pay/get_bought_albums", "play_history/upload", "profile/user_info",
                "open_pay/play_history/get_by_uid", "play_history/batch_delete"}) {
            server.createContext(GW + signedIn, ex -> error(ex, 401, 206, "access_token 无效，请先登录喜马拉雅"));
        }
    }

    private String radioName(long id) {
        for (Map<String, Object> r : radios) if (r.get("id").equals(id)) return (String) r.get("radio_name");
        return "";
    }

    private static Map<String, Object> docs(List<Map<String, Object>> all, Map<String, String> p) {
        Map<String, Object> paged = page(all, p, "docs");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("docs", paged.get("docs"));
        out.put("totalPage", paged.get("total_page"));
        out.put("totalCount", paged.get("total_count"));
        out.put("currentPage", paged.get("current_page"));
        return out;
    }

    /** The app backend's envelope {code, msg, data}. */
    private static void toolReply(HttpExchange ex, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "ok");
        body.put("data", data);
        json(ex, 200, body);
    }

    private static void toolError(HttpExchange ex, int code, String msg) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        json(ex, 200, body);
    }

    private List<Map<String, Object>> filter(Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : albums) if (keep.test(a)) out.add(a);
        return out;
    }

    private List<Map<String, Object>> byIds(Map<String, String> p, boolean paidOnly) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : p.getOrDefault("ids", "").split(",")) {
            if (id.isEmpty()) continue;
            for (Map<String, Object> a : albums) {
                if (a.get("id").equals(Long.parseLong(id)) && (!paidOnly || (Boolean) a.get("is_paid"))) out.add(a);
            }
        }
        return out;
    }

    private List<Map<String, Object>> sortedTracks(Map<String, String> p) {
        List<Map<String, Object>> list = tracks.get(longParam(p, "album_id", 0));
        if (list == null) return null;
        list = new ArrayList<>(list);
        if ("desc".equals(p.get("sort"))) java.util.Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p, String key) {
        int count = (int) longParam(p, "count", 20);
        int page = Math.max(1, (int) longParam(p, "page", 1));
        int from = Math.min(all.size(), (page - 1) * count);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, all.subList(from, Math.min(all.size(), from + count)));
        out.put("total_count", all.size());
        out.put("total_page", (all.size() + count - 1) / count);
        out.put("current_page", page);
        return out;
    }

    private static long longParam(Map<String, String> p, String name, long fallback) {
        try {
            return Long.parseLong(p.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The query string and, for a POST, the form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : new String[]{q, body}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                int i = pair.indexOf('=');
                if (i <= 0) continue;
                out.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void error(HttpExchange ex, int status, int errorNo, String desc) throws IOException {
        json(ex, status, Map.of("error_no", errorNo, "error_desc", desc));
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
