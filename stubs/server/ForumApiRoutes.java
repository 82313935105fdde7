/*
 * Replacement for the evnotec forum API (EvnotecForumApi, base URL setting evnotec.forum = url() +
 * "forum/api/"). Every reply is the {code, description, detail} envelope (200 = success). Users
 * sign in with the token the tools back end hands out (loginByToken); later calls carry the forum
 * token in the "token" header. Topics, comments, votes, collects, follows, notifications and
 * uploads are kept in memory and answered from there.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * handle reads the body, routes under the instance lock, and always answers HTTP 200 with the JSON
 * envelope; a RuntimeException becomes code 500. route first serves the paths open to anyone,
 * gives 401 when the token header maps to no session, then serves the signed-in paths and the
 * id-bearing topic, comment and collect paths. Tags, users, topics, comments, notifications and
 * uploads all draw ids from the one nextId counter. The constructor seeds three tags, an admin
 * user and a welcome topic. An upload keeps the first multipart part's bytes under a new id, which
 * the /forum/files/ context serves back.
 */
public final class ForumApiRoutes implements ReplacementServer.Api {
    static final String BASE = "/forum/api/";
    private static final int PAGE_SIZE = 20;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Integer> usersByAppToken = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, Map<String, Object>> topics = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> comments = new LinkedHashMap<>();
    private final List<Map<String, Object>> tags = new ArrayList<>();
    private final Map<Integer, Set<Integer>> topicVotes = new HashMap<>();
    private final Map<Integer, Set<Integer>> commentVotes = new HashMap<>();
    private final List<long[]> collects = new ArrayList<>();   // {topicId, userId, time}
    private final List<long[]> follows = new ArrayList<>();    // {userId, followeeId, time}
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final List<Map<String, Object>> complaints = new ArrayList<>();
    private final Map<Integer, byte[]> files = new HashMap<>();
    private int nextId = 1;

    public ForumApiRoutes() {
        String[][] seedTags = {{"分享", "好物与经验分享"}, {"求助", "遇到问题来这里"}, {"公告", "社区公告"}};
        for (String[] t : seedTags) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", nextId++);
            tag.put("name", t[0]);
            tag.put("description", t[1]);
            tag.put("icon", null);
            tag.put("topicCount", 0);
            tag.put("inTime", System.currentTimeMillis());
            tags.add(tag);
        }
        Map<String, Object> admin = newUser("社区管理员", 0);
        newTopic(admin, "欢迎来到社区", "公告", "<p>请遵守社区规则，友善交流。</p>");
    }

    @Override
    public void register(HttpServer server) {
        server.createContext(BASE, this::handle);
        server.createContext("/forum/files/", ex -> {
            byte[] data;
            synchronized (this) {
                data = files.get(Integer.parseInt(last(ex.getRequestURI().getPath())));
            }
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
            }
            ex.close();
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(ex, body);
            }
        } catch (RuntimeException e) {
            reply = envelope(500, String.valueOf(e.getMessage()), null);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private Object route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Integer me = sessions.get(ex.getRequestHeaders().getFirst("token"));
        Map<String, Object> user = me == null ? null : users.get(me);
        String[] p = path.split("/");
        int pageNo = q.containsKey("pageNo") ? Integer.parseInt(q.get("pageNo")) : 1;

        switch (path) {
            case "loginByToken": return loginByToken(json(body));
            case "index": return ok(page(indexTopics(q.get("tab"), "true".equals(q.get("highScore"))), pageNo));
            case "topic/search": return ok(page(search(q.get("keyword")), pageNo));
            case "validTags": return ok(tags);
            case "upload": return upload(ex, body);
            default: break;
        }
        if (p[0].equals("topic") && p.length == 2 && method.equals("GET")) return topicDetail(Integer.parseInt(p[1]), me);
        if (p[0].equals("tag") && p.length == 2) return tagTopics(p[1], pageNo);
        if (p[0].equals("user") && p.length >= 2 && !p[1].equals("info")) return userPage(p, pageNo, me);
        if (user == null) return envelope(401, "请先登录", null);

        switch (path) {
            case "user/info": return ok(user);
            case "settings": user.put("bio", str(json(body), "bio")); return ok(null);
            case "changeName": return changeName(user, str(json(body), "username"));
            case "topic": return createTopic(user, json(body));
            case "comment": return createComment(user, json(body));
            case "follow/follow": return follow(me, Integer.parseInt(str(json(body), "userId")), true);
            case "follow/unfollow": return follow(me, Integer.parseInt(str(json(body), "userId")), false);
            case "follow/fans": return ok(page(followList(me, false), pageNo));
            case "follow/followees": return ok(page(followList(me, true), pageNo));
            case "follow/topics": return ok(page(followeeTopics(me), pageNo));
            case "notification/list": return notificationList(me);
            case "notification/markRead": mine(me).forEach(n -> n.put("read", true)); return ok(null);
            case "notification/notRead": return ok((int) mine(me).stream().filter(n -> !(Boolean) n.get("read")).count());
            case "addComplaint": complaints.add(asMap(json(body))); return ok("投诉已提交");
            default: break;
        }
        if (p[0].equals("topic") && p.length == 3 && p[2].equals("vote")) return vote(topicVotes, topics, Integer.parseInt(p[1]), me);
        if (p[0].equals("comment") && p.length == 3 && p[2].equals("vote")) return vote(commentVotes, comments, Integer.parseInt(p[1]), me);
        if (p[0].equals("topic") && p.length == 2) return editOrDelete(topics, Integer.parseInt(p[1]), me, method, json(body));
        if (p[0].equals("comment") && p.length == 2) return editOrDelete(comments, Integer.parseInt(p[1]), me, method, json(body));
        if (p[0].equals("collect") && p.length == 2) return collect(Integer.parseInt(p[1]), me, method.equals("POST"));
        return envelope(404, "no such route: " + path, null);
    }

    // --- account ---

    private Object loginByToken(JsonObject body) {
        String appToken = str(body, "token");
        String username = str(body, "username");
        if (appToken == null || appToken.isEmpty()) return envelope(201, "登录失败，令牌无效", null);
        Integer id = usersByAppToken.get(appToken);
        if (id == null) {
            if (username == null || username.isEmpty()) return envelope(202, "请设置社区用户名", null);
            if (byName(username) != null) return envelope(201, "用户名已存在", null);
            id = (Integer) newUser(username, usersByAppToken.size() + 1).get("id");
            usersByAppToken.put(appToken, id);
        }
        String forumToken = UUID.randomUUID().toString();
        sessions.put(forumToken, id);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", forumToken);
        result.put("user", users.get(id));
        return ok(result);
    }

    private Object changeName(Map<String, Object> user, String name) {
        if (name == null || name.isEmpty()) return envelope(201, "用户名不能为空", null);
        Map<String, Object> other = byName(name);
        if (other != null && other != user) return envelope(201, "用户名已存在", null);
        String old = (String) user.get("username");
        user.put("username", name);
        for (Map<String, Object> t : topics.values()) if (old.equals(t.get("username"))) t.put("username", name);
        for (Map<String, Object> c : comments.values()) if (old.equals(c.get("username"))) c.put("username", name);
        return ok(null);
    }

    private Map<String, Object> newUser(String username, int evnotecUserId) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", nextId++);
        u.put("evnotecUserId", evnotecUserId);
        u.put("score", 0);
        u.put("inTime", System.currentTimeMillis());
        u.put("username", username);
        u.put("avatar", null);
        u.put("bio", null);
        users.put((Integer) u.get("id"), u);
        return u;
    }

    private Map<String, Object> byName(String name) {
        return users.values().stream().filter(u -> name.equals(u.get("username"))).findFirst().orElse(null);
    }

    // --- topics ---

    private Map<String, Object> newTopic(Map<String, Object> user, String title, String tag, String content) {
        Map<String, Object> t = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        t.put("id", nextId++);
        t.put("userId", user.get("id"));
        t.put("username", user.get("username"));
        t.put("avatar", user.get("avatar"));
        t.put("title", title);
        t.put("content", content);
        t.put("inTime", now);
        t.put("modifyTime", now);
        t.put("commentCount", 0);
        t.put("collectCount", 0);
        t.put("view", 0);
        t.put("top", false);
        t.put("good", false);
        t.put("tag", tag);
        t.put("upIds", "");
        topics.put((Integer) t.get("id"), t);
        for (Map<String, Object> g : tags) if (g.get("name").equals(tag)) g.put("topicCount", (Integer) g.get("topicCount") + 1);
        return t;
    }

    private Object createTopic(Map<String, Object> user, JsonObject body) {
        String title = str(body, "title");
        if (title == null || title.trim().isEmpty()) return envelope(201, "标题不能为空", null);
        return ok(newTopic(user, title, str(body, "tag"), str(body, "content")));
    }

    private List<Map<String, Object>> indexTopics(String tab, boolean highScore) {
        List<Map<String, Object>> list = new ArrayList<>(topics.values());
        Comparator<Map<String, Object>> newest = Comparator.comparing(t -> (Long) t.get("inTime"));
        if ("hot".equals(tab)) {
            list.sort(Comparator.<Map<String, Object>, Integer>comparing(t -> (Integer) t.get("commentCount") + (Integer) t.get("view")).reversed());
        } else {
            list.sort(newest.reversed());
        }
        if ("noanswer".equals(tab)) list.removeIf(t -> (Integer) t.get("commentCount") > 0);
        if ("good".equals(tab)) list.removeIf(t -> !(Boolean) t.get("good"));
        if (highScore) list.removeIf(t -> !(Boolean) t.get("good") && votes(topicVotes, t) == 0);
        return list;
    }

    private List<Map<String, Object>> search(String keyword) {
        String k = keyword == null ? "" : keyword;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> t : topics.values()) {
            String title = (String) t.get("title");
            if (!k.isEmpty() && title.contains(k)) {
                Map<String, Object> copy = new LinkedHashMap<>(t);
                copy.put("title", title.replace(k, "<span class=\"red\">" + k + "</span>"));
                found.add(copy);
            }
        }
        return found;
    }

    private Object topicDetail(int id, Integer me) {
        Map<String, Object> t = topics.get(id);
        if (t == null) return envelope(404, "话题不存在", null);
        t.put("view", (Integer) t.get("view") + 1);
        Map<String, Object> d = new LinkedHashMap<>();
        Map<String, Object> owner = users.get((Integer) t.get("userId"));
        d.put("topicUser", owner);
        d.put("topic", t);
        List<Map<String, Object>> cs = new ArrayList<>();
        for (long[] c : collects) if (c[0] == id) cs.add(Map.of("topicId", (int) c[0], "userId", (int) c[1], "inTime", c[2]));
        d.put("collects", cs);
        d.put("comments", comments.values().stream().filter(c -> c.get("topicId").equals(id)).collect(Collectors.toList()));
        d.put("tags", tags.stream().filter(g -> g.get("name").equals(t.get("tag"))).collect(Collectors.toList()));
        d.put("followed", me != null && isFollowing(me, (Integer) t.get("userId")));
        return ok(d);
    }

    private Object tagTopics(String name, int pageNo) {
        Map<String, Object> tag = tags.stream().filter(g -> g.get("name").equals(name)).findFirst().orElse(null);
        if (tag == null) return envelope(404, "标签不存在", null);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("tag", tag);
        r.put("page", page(filter(topics, t -> name.equals(t.get("tag"))), pageNo));
        return ok(r);
    }

    // --- comments, votes, collects ---

    private Object createComment(Map<String, Object> user, JsonObject body) {
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) return envelope(201, "评论内容不能为空", null);
        int topicId = body.get("topicId").getAsInt();
        Map<String, Object> t = topics.get(topicId);
        if (t == null) return envelope(404, "话题不存在", null);
        Integer parentId = body.has("commentId") && !body.get("commentId").isJsonNull() ? body.get("commentId").getAsInt() : null;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId++);
        c.put("topicId", topicId);
        c.put("userId", user.get("id"));
        c.put("content", content);
        c.put("inTime", System.currentTimeMillis());
        c.put("commentId", parentId);
        c.put("upIds", "");
        c.put("username", user.get("username"));
        c.put("avatar", user.get("avatar"));
        c.put("layer", parentId == null ? 1 : 2);
        c.put("floor", (int) comments.values().stream().filter(o -> o.get("topicId").equals(topicId)).count() + 1);
        comments.put((Integer) c.get("id"), c);
        t.put("commentCount", (Integer) t.get("commentCount") + 1);
        Map<String, Object> parent = parentId == null ? null : comments.get(parentId);
        int target = parent != null ? (Integer) parent.get("userId") : (Integer) t.get("userId");
        notify(target, parent != null ? "REPLY" : "COMMENT", user, t, content);
        return ok(c);
    }

    private Object vote(Map<Integer, Set<Integer>> votes, Map<Integer, Map<String, Object>> items, int id, int me) {
        Map<String, Object> item = items.get(id);
        if (item == null) return envelope(404, "内容不存在", null);
        Set<Integer> set = votes.computeIfAbsent(id, k -> new LinkedHashSet<>());
        if (!set.remove(me)) set.add(me);
        item.put("upIds", set.stream().map(String::valueOf).collect(Collectors.joining(",")));
        return ok(set.size());
    }

    private int votes(Map<Integer, Set<Integer>> votes, Map<String, Object> item) {
        return votes.getOrDefault((Integer) item.get("id"), Set.of()).size();
    }

    private Object editOrDelete(Map<Integer, Map<String, Object>> items, int id, int me, String method, JsonObject body) {
        Map<String, Object> item = items.get(id);
        if (item == null) return envelope(404, "内容不存在", null);
        if (!item.get("userId").equals(me)) return envelope(403, "只能修改自己的内容", null);
        if (method.equals("DELETE")) {
            items.remove(id);
            if (items == comments) {
                Map<String, Object> t = topics.get((Integer) item.get("topicId"));
                if (t != null) t.put("commentCount", (Integer) t.get("commentCount") - 1);
            } else {
                comments.values().removeIf(c -> c.get("topicId").equals(id));
            }
            return ok(null);
        }
        if (body.has("title")) item.put("title", str(body, "title"));
        if (body.has("content")) item.put("content", str(body, "content"));
        item.put("modifyTime", System.currentTimeMillis());
        return ok(item);
    }

    private Object collect(int topicId, int me, boolean add) {
        Map<String, Object> t = topics.get(topicId);
        if (t == null) return envelope(404, "话题不存在", null);
        collects.removeIf(c -> c[0] == topicId && c[1] == me);
        if (add) {
            collects.add(new long[]{topicId, me, System.currentTimeMillis()});
            notify((Integer) t.get("userId"), "COLLECT", users.get(me), t, null);
        }
        t.put("collectCount", (int) collects.stream().filter(c -> c[0] == topicId).count());
        return ok(null);
    }

    // --- follows and users ---

    private boolean isFollowing(int who, int whom) {
        return follows.stream().anyMatch(f -> f[0] == who && f[1] == whom);
    }

    private Object follow(int me, int whom, boolean add) {
        if (!users.containsKey(whom)) return envelope(404, "用户不存在", null);
        follows.removeIf(f -> f[0] == me && f[1] == whom);
        if (add) {
            follows.add(new long[]{me, whom, System.currentTimeMillis()});
            notify(whom, "FOLLOWED", users.get(me), null, null);
        }
        return ok(null);
    }

    private List<Map<String, Object>> followList(int me, boolean followees) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (long[] f : follows) {
            if ((followees ? f[0] : f[1]) != me) continue;
            Map<String, Object> u = users.get((int) (followees ? f[1] : f[0]));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u.get("id"));
            row.put("avatar", u.get("avatar"));
            row.put("username", u.get("username"));
            row.put("time", f[2]);
            list.add(row);
        }
        return list;
    }

    private List<Map<String, Object>> followeeTopics(int me) {
        return filter(topics, t -> isFollowing(me, (Integer) t.get("userId")));
    }

    private Object userPage(String[] p, int pageNo, Integer me) {
        Map<String, Object> u = byName(URLDecoder.decode(p[1], StandardCharsets.UTF_8));
        if (u == null) return envelope(404, "用户不存在", null);
        int id = (Integer) u.get("id");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("user", u);
        if (p.length == 2) {
            Map<String, Object> stats = new LinkedHashMap<>();
            stats.put("follows", (int) follows.stream().filter(f -> f[0] == id).count());
            stats.put("fans", (int) follows.stream().filter(f -> f[1] == id).count());
            stats.put("followed", me != null && isFollowing(me, id));
            r.put("followStats", stats);
        } else if (p[2].equals("topics")) {
            r.put("topics", page(filter(topics, t -> t.get("userId").equals(id)), pageNo));
        } else if (p[2].equals("collects")) {
            r.put("collects", page(filter(topics, t -> collects.stream().anyMatch(c -> c[1] == id && c[0] == (Integer) t.get("id"))), pageNo));
        } else if (p[2].equals("comments")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : comments.values()) {
                if (!c.get("userId").equals(id)) continue;
                Map<String, Object> t = topics.get((Integer) c.get("topicId"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.get("id"));
                row.put("topicId", c.get("topicId"));
                row.put("commentUsername", c.get("username"));
                row.put("topicUsername", t == null ? null : t.get("username"));
                row.put("title", t == null ? null : t.get("title"));
                row.put("content", c.get("content"));
                row.put("inTime", c.get("inTime"));
                list.add(0, row);
            }
            r.put("comments", page(list, pageNo));
        } else {
            return envelope(404, "no such route", null);
        }
        return ok(r);
    }

    // --- notifications and uploads ---

    private void notify(int target, String action, Map<String, Object> from, Map<String, Object> topic, String content) {
        if (from == null || from.get("id").equals(target)) return;
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", nextId++);
        n.put("action", action);
        n.put("targetUserId", target);
        n.put("topicId", topic == null ? 0 : topic.get("id"));
        n.put("userId", from.get("id"));
        n.put("username", from.get("username"));
        n.put("title", topic == null ? null : topic.get("title"));
        n.put("content", content);
        n.put("inTime", System.currentTimeMillis());
        n.put("read", false);
        notifications.add(n);
    }

    private List<Map<String, Object>> mine(int me) {
        return notifications.stream().filter(n -> n.get("targetUserId").equals(me)).collect(Collectors.toList());
    }

    private Object notificationList(int me) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("read", mine(me).stream().filter(n -> (Boolean) n.get("read")).collect(Collectors.toList()));
        r.put("notRead", mine(me).stream().filter(n -> !(Boolean) n.get("read")).collect(Collectors.toList()));
        return ok(r);
    }

    private Object upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        List<String> urls = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        if (type == null || !type.contains("boundary=")) {
            errors.add("没有文件");
        } else {
            byte[] data = firstPart(body, type.substring(type.indexOf("boundary=") + 9));
            int id = nextId++;
            files.put(id, data);
            String host = ex.getRequestHeaders().getFirst("Host");
            urls.add("http://" + host + "/forum/files/" + id);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("urls", urls);
        r.put("errors", errors);
        return ok(r);
    }

    /** The content of the first part of a multipart body (between its blank line and the next boundary). */
    private static byte[] firstPart(byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n");
        int end = s.indexOf("\r\n--" + boundary, start);
        if (start < 0 || end < 0) return new byte[0];
        return s.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    // --- helpers ---

    private List<Map<String, Object>> filter(Map<Integer, Map<String, Object>> items, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> list = items.values().stream().filter(p).collect(Collectors.toList());
        list.sort(Comparator.<Map<String, Object>, Long>comparing(t -> (Long) t.get("inTime")).reversed());
        return list;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int pageNo) {
        int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.min((pageNo - 1) * PAGE_SIZE, all.size());
        List<Map<String, Object>> records = all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("records", new ArrayList<>(records));
        r.put("total", all.size());
        r.put("size", PAGE_SIZE);
        r.put("current", pageNo);
        r.put("pages", pages);
        return r;
    }

    private static Map<String, Object> ok(Object detail) {
        return envelope(200, "成功", detail);
    }

    private static Map<String, Object> envelope(int code, String description, Object detail) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("description", description);
        r.put("detail", detail);
        return r;
    }

    private static JsonObject json(byte[] body) {
        if (body.length == 0) return new JsonObject();
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> asMap(JsonObject o) {
        return gson.fromJson(o, Map.class);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
