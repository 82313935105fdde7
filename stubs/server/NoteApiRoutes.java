/*
 * Replacement server routes of the cloud notes (ToolsApi note/* and noteGroup/*): each logged-in user
 * (the "token" header) keeps notes and note groups; lists are paged, filtered by group and keyword
 * and ordered by creation or update time, newest first.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class NoteApiRoutes implements ReplacementServer.Api {
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<String, List<Map<String, Object>>> notes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> groups = new ConcurrentHashMap<>();
    /** Keeps "updatedAt" strictly increasing, so order by update time is well defined. */
    private long clock = 0;

    @Override
    public void register(HttpServer server) {
        server.createContext("/tool/note/", this::handle);
        server.createContext("/tool/noteGroup/", this::handle);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String token = ex.getRequestHeaders().getFirst("token");
        Object reply;
        if (token == null || token.isEmpty()) {
            reply = result(403, "未登录", null);
        } else {
            List<Map<String, Object>> myNotes = notes.computeIfAbsent(token, k -> new ArrayList<>());
            List<Map<String, Object>> myGroups = groups.computeIfAbsent(token, k -> new ArrayList<>());
            switch (ex.getRequestURI().getPath()) {
                case "/tool/note/getList": reply = list(myNotes, p); break;
                case "/tool/note/get": {
                    Map<String, Object> n = find(myNotes, "noteId", p.get("id"));
                    reply = n == null ? result(1, "笔记不存在", null) : result(0, null, n);
                    break;
                }
                case "/tool/note/create": {
                    if (isEmpty(p.get("title")) && isEmpty(p.get("content"))) {
                        reply = result(1, "标题和内容不能都为空", null);
                        break;
                    }
                    Map<String, Object> n = new LinkedHashMap<>();
                    n.put("noteId", ids.getAndIncrement());
                    n.put("userId", 1);
                    n.put("groupId", toInt(p.get("groupId")));
                    n.put("title", str(p.get("title")));
                    n.put("content", str(p.get("content")));
                    n.put("deleted", false);
                    n.put("createdAt", now());
                    n.put("updatedAt", n.get("createdAt"));
                    myNotes.add(n);
                    reply = result(0, "创建成功", String.valueOf(n.get("noteId")));
                    break;
                }
                case "/tool/note/update": {
                    Map<String, Object> n = find(myNotes, "noteId", p.get("noteId"));
                    if (n == null) {
                        reply = result(1, "笔记不存在", null);
                        break;
                    }
                    n.put("title", str(p.get("title")));
                    n.put("content", str(p.get("content")));
                    n.put("groupId", toInt(p.get("groupId")));
                    n.put("updatedAt", now());
                    reply = result(0, "保存成功", String.valueOf(n.get("noteId")));
                    break;
                }
                case "/tool/note/delete": {
                    Map<String, Object> n = find(myNotes, "noteId", p.get("noteId"));
                    reply = n == null ? result(1, "笔记不存在", null) : result(0, "删除成功", String.valueOf(myNotes.remove(n)));
                    break;
                }
                case "/tool/noteGroup/getList": {
                    for (Map<String, Object> g : myGroups) {
                        g.put("noteCount", myNotes.stream().filter(n -> n.get("groupId").equals(g.get("groupId"))).count());
                    }
                    reply = result(0, null, myGroups);
                    break;
                }
                case "/tool/noteGroup/create": {
                    String name = str(p.get("groupName"));
                    if (name.isEmpty() || myGroups.stream().anyMatch(g -> name.equals(g.get("groupName")))) {
                        reply = result(1, name.isEmpty() ? "分组名称不能为空" : "分组名称已存在", null);
                        break;
                    }
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("groupId", ids.getAndIncrement());
                    g.put("groupName", name);
                    g.put("userId", 1);
                    g.put("noteCount", 0);
                    g.put("deleted", false);
                    g.put("createdAt", now());
                    g.put("updatedAt", g.get("createdAt"));
                    myGroups.add(g);
                    reply = result(0, "创建成功", String.valueOf(g.get("groupId")));
                    break;
                }
                case "/tool/noteGroup/update": {
                    Map<String, Object> g = find(myGroups, "groupId", p.get("groupId"));
                    if (g != null) g.put("groupName", str(p.get("groupName")));
                    reply = g == null ? result(1, "分组不存在", null) : result(0, "修改成功", null);
                    break;
                }
                case "/tool/noteGroup/delete": {
                    Map<String, Object> g = find(myGroups, "groupId", p.get("groupId"));
                    if (g == null) {
                        reply = result(1, "分组不存在", null);
                        break;
                    }
                    myGroups.remove(g);
                    boolean deleteNotes = Boolean.parseBoolean(p.get("deleteNotes"));
                    for (Map<String, Object> n : new ArrayList<>(myNotes)) {
                        if (n.get("groupId").equals(g.get("groupId"))) {
                            if (deleteNotes) myNotes.remove(n); else n.put("groupId", 0);
                        }
                    }
                    reply = result(0, "删除成功", null);
                    break;
                }
                default: reply = result(404, "not found", null);
            }
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** NoteListDto: one page of the user's notes. */
    private Map<String, Object> list(List<Map<String, Object>> all, Map<String, String> p) {
        String groupId = p.get("groupId"), keyword = p.get("keyword");
        String order = "updatedAt".equals(p.get("orderBy")) ? "updatedAt" : "createdAt";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> n : all) {
            if (!isEmpty(groupId) && !String.valueOf(n.get("groupId")).equals(groupId)) continue;
            if (!isEmpty(keyword) && !(str(n.get("title")).contains(keyword) || str(n.get("content")).contains(keyword))) continue;
            found.add(n);
        }
        found.sort(Comparator.comparing((Map<String, Object> n) -> str(n.get(order)))
                .thenComparing(n -> (Integer) n.get("noteId")).reversed());
        int pageNum = Math.max(1, toInt(p.getOrDefault("pageNum", "1")));
        int pageSize = Math.max(1, toInt(p.getOrDefault("pageSize", "20")));
        int from = Math.min(found.size(), (pageNum - 1) * pageSize);
        List<Map<String, Object>> page = found.subList(from, Math.min(found.size(), from + pageSize));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", page);
        m.put("total", found.size());
        m.put("pageNum", pageNum);
        m.put("pageSize", pageSize);
        m.put("pages", (found.size() + pageSize - 1) / pageSize);
        m.put("size", page.size());
        return result(0, null, m);
    }

    private String now() {
        clock = Math.max(clock + 1000, System.currentTimeMillis());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(clock));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String id) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(id)) return m;
        }
        return null;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** Query and form parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
