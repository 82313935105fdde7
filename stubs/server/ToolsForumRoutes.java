/*
 * Replacement for the forum side of the tools back end (ToolsApi, base URL setting evnotec.tools =
 * url() + "tool/"): the forum exchange token (login/token), the per-account forum blacklist
 * (forum/blackList, forum/blackUser/add, forum/blackUser/del), forum user titles (user/getTitle)
 * and the device model name used in post suffixes (models/get). Replies are the
 * {code, msg, data} envelope, code 0 = success, 403 = not logged in (no "token" header).
 */
package server;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ToolsForumRoutes implements ReplacementServer.Api {
    private final Map<String, List<Map<String, Object>>> blacklists = new HashMap<>();
    private int nextId = 1;

    @Override
    public void register(HttpServer server) {
        server.createContext("/tool/login/token", ex -> reply(ex, account(ex) == null ? denied() : ok("ex-" + account(ex))));
        server.createContext("/tool/forum/", this::forum);
        server.createContext("/tool/user/getTitle", ex -> reply(ex, ok(List.of())));
        server.createContext("/tool/models/get", ex -> {
            Map<String, Object> model = new LinkedHashMap<>();
            String name = ForumApiRoutes.query(ex.getRequestURI().getRawQuery()).getOrDefault("model", "");
            model.put("model", name);
            model.put("modelName", name);
            reply(ex, ok(model));
        });
    }

    private void forum(HttpExchange ex) throws IOException {
        String account = account(ex);
        String path = ex.getRequestURI().getPath().substring("/tool/forum/".length());
        Map<String, String> form = ForumApiRoutes.query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Object reply;
        synchronized (this) {
            if (account == null) {
                reply = denied();
            } else {
                List<Map<String, Object>> list = blacklists.computeIfAbsent(account, k -> new ArrayList<>());
                switch (path) {
                    case "blackList":
                        reply = ok(list);
                        break;
                    case "blackUser/add": {
                        list.removeIf(u -> u.get("forumPlat").equals(form.get("forumPlat")) && u.get("blackUid").equals(form.get("blackUid")));
                        Map<String, Object> user = new LinkedHashMap<>();
                        user.put("id", nextId++);
                        user.put("forumPlat", form.get("forumPlat"));
                        user.put("blackUid", form.get("blackUid"));
                        user.put("blackNickname", form.get("blackNickname"));
                        user.put("createTime", java.time.LocalDate.now().toString());
                        list.add(user);
                        reply = ok(true);
                        break;
                    }
                    case "blackUser/del": {
                        Set<String> ids = Set.of(form.getOrDefault("ids", "").split(","));
                        reply = ok(list.removeIf(u -> ids.contains(String.valueOf(u.get("id")))));
                        break;
                    }
                    default:
                        reply = envelope(404, "no such route: " + path, null);
                }
            }
        }
        reply(ex, reply);
    }

    /** The app's login token the request carries, or null when nobody is logged in. */
    private static String account(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token");
        return token == null || token.isEmpty() ? null : token;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(0, "成功", data);
    }

    private static Map<String, Object> denied() {
        return envelope(403, "请先登录", null);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private static void reply(HttpExchange ex, Object body) throws IOException {
        byte[] out = new GsonBuilder().serializeNulls().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }
}
