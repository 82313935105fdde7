/*
 * Replacement for the ZD forum API (ZDForumApi, base URL setting evnotec.zd = url() + "zd/api/").
 * Replies are the ZDResponse envelope {servererror, redirect_url, status (1 = success), message};
 * verify and sign answer {code, msg[, data]}. Accounts are made at their first login (the password
 * given then is kept); requests carry the forum login (its auth) in the "token" header, and a
 * thread is posted by that header's forum user (the form names only the app token). Boards,
 * threads, replies, edits, quotes and check-ins are kept in memory and answered from there.
 */
package server;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Each request is parsed into one parameter map, where body fields override query fields of the
 * same name. It is routed by the path after the base while holding this object's lock. It is
 * always answered with HTTP 200 and JSON, even when a route fails or throws a runtime exception.
 * Nothing is stored beyond this object, so a new instance starts again with three boards, an admin
 * account and one welcome thread, unlike a real forum, which keeps its data.
 */
public final class ZdApiRoutes implements ReplacementServer.Api {
    static final String BASE = "/zd/api/";
    private static final int PAGE_SIZE = 20;

    private final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> boards = new ArrayList<>();
    private final Map<Integer, Map<String, Object>> threads = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> posts = new LinkedHashMap<>();
    private int nextUid = 1001;
    private int nextTid = 1;
    private int nextPid = 1;

    public ZdApiRoutes() {
        boards.add(board(2, "电脑技术", new String[][]{{"1", "求助"}, {"2", "分享"}}));
        boards.add(board(4, "手机应用", new String[][]{{"3", "安卓"}, {"4", "苹果"}}));
        boards.add(board(7, "生活休闲", new String[0][]));
        Map<String, Object> admin = newUser("争渡管理员", UUID.randomUUID().toString());
        newThread(admin, 7, 0, "欢迎来到争渡", "<p>欢迎来到争渡论坛。</p>");
    }

    @Override
    public void register(HttpServer server) {
        server.createContext(BASE, this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> p = ForumApiRoutes.query(ex.getRequestURI().getRawQuery());
            p.putAll(ForumApiRoutes.query(raw));
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath().substring(BASE.length()), p, ex.getRequestHeaders().getFirst("token"));
            }
        } catch (RuntimeException e) {
            reply = fail(String.valueOf(e.getMessage()));
        }
        byte[] out = new GsonBuilder().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private Object route(String path, Map<String, String> p, String token) {
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        switch (path) {
            case "home": return ok(threadPage(homeThreads(p.get("tab")), null, page));
            case "forum": {
                int fid = Integer.parseInt(p.get("fid"));
                int type = p.containsKey("typeid1") ? Integer.parseInt(p.get("typeid1")) : 0;
                return ok(threadPage(filter(t -> t.get("fid").equals(fid) && (type == 0 || t.get("typeid1").equals(type))), String.valueOf(fid), page));
            }
            case "search": {
                String k = p.getOrDefault("keyword", "");
                return ok(threadPage(filter(t -> !k.isEmpty() && ((String) t.get("subject")).contains(k)), null, page));
            }
            case "user/threads": return ok(threadPage(filter(t -> String.valueOf(t.get("uid")).equals(p.get("uid"))), null, page));
            case "user/posts": return ok(userPosts(p.get("uid"), page));
            case "thread": return threadDetail(Integer.parseInt(p.get("tid")), page, p.get("uid"));
            case "forums": return ok(boards);
            case "user": {
                Map<String, Object> u = users.get(Integer.parseInt(p.get("uid")));
                return u == null ? fail("用户不存在") : ok(publicUser(u));
            }
            case "login": return login(p.get("username"), p.get("password"));
            case "verify": {
                Map<String, Object> u = byUid(p.get("uid"));
                boolean valid = u != null && u.get("auth").equals(p.get("zdck"));
                return result(valid ? 0 : 1, valid ? "" : "登录已失效，请重新登录", null);
            }
            case "sign": return sign(byUid(p.get("uid")));
            case "thread/create": return createThread(byAuth(token), p);
            case "post/reply": return reply(byAuth(p.get("auth")), p, null);
            case "post/quote": return reply(byAuth(p.get("auth")), p, posts.get(Integer.parseInt(p.get("pid"))));
            case "post/edit": return edit(byAuth(p.get("auth")), p);
            default: return fail("no such route: " + path);
        }
    }

    // --- accounts ---

    private Object login(String username, String password) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) return fail("请输入用户名和密码");
        Map<String, Object> u = users.values().stream().filter(x -> username.equals(x.get("username"))).findFirst().orElse(null);
        if (u == null) u = newUser(username, password);
        else if (!password.equals(u.get("password"))) return fail("密码错误");
        u.put("auth", UUID.randomUUID().toString());
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("auth", u.get("auth"));
        user.put("uid", String.valueOf(u.get("uid")));
        user.put("username", username);
        user.put("zdck", u.get("auth"));
        return ok(Map.of("user", user));
    }

    private Map<String, Object> newUser(String username, String password) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", nextUid++);
        u.put("username", username);
        u.put("password", password);
        u.put("auth", "");
        u.put("regdate", LocalDate.now().toString());
        u.put("sign", "");
        u.put("credits", 0);
        u.put("signCount", 0);
        u.put("lastSign", "");
        users.put((Integer) u.get("uid"), u);
        return u;
    }

    private Map<String, Object> byUid(String uid) {
        try {
            return users.get(Integer.parseInt(uid));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Map<String, Object> byAuth(String auth) {
        return auth == null || auth.isEmpty() ? null
                : users.values().stream().filter(u -> auth.equals(u.get("auth"))).findFirst().orElse(null);
    }

    private Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> r = new LinkedHashMap<>();
        int uid = (Integer) u.get("uid");
        r.put("uid", uid);
        r.put("username", u.get("username"));
        r.put("regdate", u.get("regdate"));
        r.put("sign", u.get("sign"));
        r.put("threads", (int) threads.values().stream().filter(t -> t.get("uid").equals(uid)).count());
        r.put("posts", (int) posts.values().stream().filter(x -> x.get("uid").equals(uid)).count());
        r.put("follows", 0);
        r.put("followeds", 0);
        r.put("attendancecredits", u.get("credits"));
        r.put("groupname", "会员");
        return r;
    }

    private Object sign(Map<String, Object> u) {
        if (u == null) return result(1, "请先登录", null);
        String today = LocalDate.now().toString();
        if (today.equals(u.get("lastSign"))) return result(1, "今天已经签到过了", null);
        u.put("lastSign", today);
        u.put("signCount", (Integer) u.get("signCount") + 1);
        u.put("credits", (Integer) u.get("credits") + 5);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", u.get("signCount"));
        data.put("credits", u.get("credits"));
        data.put("good_word", "每天进步一点点");
        data.put("another", null);
        return result(0, "", data);
    }

    // --- threads and posts ---

    private Map<String, Object> newThread(Map<String, Object> user, int fid, int typeid1, String subject, String message) {
        Map<String, Object> board = boards.stream().filter(b -> b.get("fid").equals(fid)).findFirst().orElse(null);
        if (board == null) return null;
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> t = new LinkedHashMap<>();
        int tid = nextTid++;
        t.put("tid", tid);
        t.put("fid", fid);
        t.put("uid", user.get("uid"));
        t.put("typeid1", typeid1);
        t.put("subject", subject);
        t.put("username", user.get("username"));
        t.put("forumname", board.get("name"));
        t.put("typename1", typeName(board, typeid1));
        t.put("dateline", now);
        t.put("dateline_fmt", "刚刚");
        t.put("lastpost", now);
        t.put("lastpost_fmt", "刚刚");
        t.put("posts", 0);
        t.put("views", 0);
        t.put("digest", 0);
        threads.put(tid, t);
        newPost(user, t, message);
        return t;
    }

    private Map<String, Object> newPost(Map<String, Object> user, Map<String, Object> t, String message) {
        Map<String, Object> post = new LinkedHashMap<>();
        int tid = (Integer) t.get("tid");
        int floor = (int) posts.values().stream().filter(x -> x.get("tid").equals(tid)).count() + 1;
        post.put("fid", t.get("fid"));
        post.put("pid", nextPid++);
        post.put("tid", tid);
        post.put("uid", user.get("uid"));
        post.put("dateline", System.currentTimeMillis() / 1000);
        post.put("dateline_fmt", "刚刚");
        post.put("username", user.get("username"));
        post.put("message", message);
        post.put("floor", floor);
        post.put("page", (floor - 1) / PAGE_SIZE + 1);
        post.put("sign", user.get("sign"));
        posts.put((Integer) post.get("pid"), post);
        if (floor > 1) {
            t.put("posts", (Integer) t.get("posts") + 1);
            t.put("lastpost", post.get("dateline"));
        }
        return post;
    }

    private Object createThread(Map<String, Object> user, Map<String, String> p) {
        if (user == null) return fail("请先登录争渡账号");
        String subject = p.get("subject");
        if (subject == null || subject.trim().isEmpty()) return fail("标题不能为空");
        Map<String, Object> t = newThread(user, Integer.parseInt(p.get("fid")), Integer.parseInt(p.getOrDefault("typeid1", "0")), subject, p.get("message"));
        return t == null ? fail("版块不存在") : ok(Map.of("thread", Map.of("tid", String.valueOf(t.get("tid")))));
    }

    private Object reply(Map<String, Object> user, Map<String, String> p, Map<String, Object> quoted) {
        if (user == null) return fail("请先登录争渡账号");
        String message = p.get("message");
        if (message == null || message.trim().isEmpty()) return fail("回复内容不能为空");
        Map<String, Object> t = threads.get(Integer.parseInt(p.get("tid")));
        if (t == null) return fail("主题不存在");
        if (quoted != null) {
            message = "<blockquote>" + quoted.get("username") + "：" + quoted.get("message") + "</blockquote>" + message;
        }
        Map<String, Object> post = newPost(user, t, message);
        return ok(Map.of("pid", post.get("pid")));
    }

    private Object edit(Map<String, Object> user, Map<String, String> p) {
        if (user == null) return fail("请先登录争渡账号");
        Map<String, Object> post = posts.get(Integer.parseInt(p.get("pid")));
        if (post == null) return fail("帖子不存在");
        if (!post.get("uid").equals(user.get("uid"))) return fail("只能编辑自己的帖子");
        post.put("message", p.get("message"));
        post.put("edit_log", "本帖最后由 " + user.get("username") + " 编辑");
        Map<String, Object> t = threads.get((Integer) post.get("tid"));
        if ((Integer) post.get("floor") == 1 && p.get("subject") != null && !p.get("subject").isEmpty()) t.put("subject", p.get("subject"));
        return ok(Map.of("pid", post.get("pid")));
    }

    private Object threadDetail(int tid, int page, String uid) {
        Map<String, Object> t = threads.get(tid);
        if (t == null) return fail("主题不存在");
        t.put("views", (Integer) t.get("views") + 1);
        List<Map<String, Object>> list = posts.values().stream()
                .filter(x -> x.get("tid").equals(tid) && (uid == null || String.valueOf(x.get("uid")).equals(uid)))
                .collect(Collectors.toList());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("totalpage", Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        r.put("postlist", slice(list, page));
        r.put("thread", t);
        return ok(r);
    }

    private Map<String, Object> userPosts(String uid, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> post : posts.values()) {
            if (!String.valueOf(post.get("uid")).equals(uid) || (Integer) post.get("floor") == 1) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("post", post);
            row.put("thread", threads.get((Integer) post.get("tid")));
            list.add(0, row);
        }
        return threadPage(list, null, page);
    }

    private List<Map<String, Object>> homeThreads(String tab) {
        List<Map<String, Object>> list = new ArrayList<>(threads.values());
        if ("lastpost".equals(tab)) {
            list.sort(Comparator.<Map<String, Object>, Long>comparing(t -> (Long) t.get("lastpost")).reversed());
        } else if ("hot".equals(tab)) {
            list.sort(Comparator.<Map<String, Object>, Integer>comparing(t -> (Integer) t.get("views")).reversed());
        } else {
            list.sort(Comparator.<Map<String, Object>, Integer>comparing(t -> (Integer) t.get("tid")).reversed());
        }
        if ("sofa".equals(tab)) list.removeIf(t -> (Integer) t.get("posts") > 0);
        if ("digest".equals(tab)) list.removeIf(t -> (Integer) t.get("digest") == 0);
        return list;
    }

    private List<Map<String, Object>> filter(Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> list = threads.values().stream().filter(p).collect(Collectors.toList());
        list.sort(Comparator.<Map<String, Object>, Integer>comparing(t -> (Integer) t.get("tid")).reversed());
        return list;
    }

    private static Map<String, Object> threadPage(List<Map<String, Object>> all, String fid, int page) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("fid", fid);
        r.put("page", page);
        r.put("totalpage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        r.put("threadlist", slice(all, page));
        return r;
    }

    private static List<Map<String, Object>> slice(List<Map<String, Object>> all, int page) {
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }

    private static Map<String, Object> board(int fid, String name, String[][] types) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("fid", fid);
        b.put("name", name);
        List<Map<String, Object>> typeid1 = new ArrayList<>();
        for (String[] t : types) typeid1.add(Map.of("id", Integer.parseInt(t[0]), "name", t[1]));
        Map<String, Object> subTypes = new LinkedHashMap<>();
        subTypes.put("typeid1", typeid1);
        b.put("types", subTypes);
        return b;
    }

    @SuppressWarnings("unchecked")
    private static String typeName(Map<String, Object> board, int typeid1) {
        List<Map<String, Object>> types = (List<Map<String, Object>>) ((Map<String, Object>) board.get("types")).get("typeid1");
        return types.stream().filter(t -> t.get("id").equals(typeid1)).map(t -> (String) t.get("name")).findFirst().orElse("");
    }

    private static Map<String, Object> ok(Object message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("servererror", null);
        r.put("redirect_url", null);
        r.put("status", 1);
        r.put("message", message);
        return r;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> r = ok(message);
        r.put("status", 0);
        return r;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }
}
