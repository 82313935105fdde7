/*
 * Replacement for DocApi's cloud document parsing (doc/* under the docs base, setting evnotec.docs =
 * url() + "ai2/"): a signed-in user (the "token" header) asks for an upload address
 * (doc/makeUploadUrl), PUTs the file there, reports it uploaded (doc/uploaded), and the document is
 * parsed: its text becomes a MinerU-style content list (<name>_content_list.json, items
 * {type, text, text_level, table_body, page_idx}; a form feed starts a new page, a "#" line is a
 * heading, "|a|b|" lines a table) zipped at the record's result URL. doc/parseAi (and doc/uploaded with
 * type 2) does the same as the AI parse and costs 10 points a page, charged first to the account's own
 * points on the tools server (tool/admin/usePoints with the user's token, the count tool/user/info
 * shows) and logged where ai/getPointsList reads (AiApiRoutes); its refusal (1 "用户额度不足", 403 "未登录") is the reply, and the record stays as it was.
 * doc/get, doc/getList (paged, newest first), doc/changeFilename, doc/delete and doc/suggestTitle
 * (the text's first line) answer from what was sent. Files live under /ai2/docfile/<id>/. Replies use the app's HttpResult envelope, made off the
 * dispatcher thread, which must stay free for the points charge.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Each route is a context under BASE whose handler hands the exchange to a daemon worker pool. The
 * worker rejects a missing token, uses the token's hashCode masked non-negative as the user id,
 * and runs the route holding the instance lock, which also guards the FILES context. A Refused
 * keeps its code and message; any other exception becomes code 500. makeUploadUrl returns the same
 * user's undeleted record with that md5 before making a new one. The FILES context stores PUT or
 * POST bodies by full path and serves GET and HEAD from that map, where parse also puts its zips.
 */
public final class DocApiRoutes implements ReplacementServer.Api {
    private static final String BASE = "/ai2/doc/";
    private static final String FILES = "/ai2/docfile/";
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "doc-api");
        t.setDaemon(true);
        return t;
    });

    private final Map<Integer, Map<String, Object>> records = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;

    @Override
    public void register(HttpServer server) {
        route(server, "makeUploadUrl", (ex, p, user) -> {
            String md5 = MiscApiRoutes.need(p, "md5", "md5不能为空");
            for (Map<String, Object> r : records.values()) {
                if (r.get("userId").equals(user) && md5.equals(r.get("md5Sum")) && !(Boolean) r.get("deleted")) return r;
            }
            int id = nextId++;
            String filename = MiscApiRoutes.need(p, "filename", "文件名不能为空");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", id);
            r.put("userId", user);
            r.put("filename", filename);
            r.put("md5Sum", md5);
            r.put("pages", 0);
            r.put("sourceUrl", host(ex) + FILES + id + "/source");
            r.put("uploaded", false);
            r.put("nativeState", 0);
            r.put("apiState", 0);
            r.put("deleted", false);
            r.put("createdAt", now());
            r.put("updatedAt", now());
            records.put(id, r);
            return r;
        });
        route(server, "uploaded", (ex, p, user) -> {
            Map<String, Object> r = own(p, user);
            byte[] source = files.get(FILES + r.get("id") + "/source");
            if (source == null) throw new MiscApiRoutes.Refused("文件未上传");
            if ("2".equals(p.get("type"))) charge(ex, source);
            r.put("uploaded", true);
            r.put("uploadedAt", now());
            parse(ex, r, source, "native");
            if ("2".equals(p.get("type"))) parse(ex, r, source, "api");
            return r;
        });
        route(server, "parseAi", (ex, p, user) -> {
            Map<String, Object> r = own(p, user);
            byte[] source = files.get(FILES + r.get("id") + "/source");
            if (source == null) throw new MiscApiRoutes.Refused("文件未上传");
            charge(ex, source);
            parse(ex, r, source, "api");
            return r;
        });
        route(server, "get", (ex, p, user) -> own(p, user));
        route(server, "getList", (ex, p, user) -> {
            int id = toInt(p.get("id"), 0);
            int pageNum = Math.max(1, toInt(p.get("pageNum"), 1));
            int pageSize = Math.max(1, toInt(p.get("pageSize"), 15));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> r : records.values()) {
                if (r.get("userId").equals(user) && !(Boolean) r.get("deleted") && (id <= 0 || r.get("id").equals(id))) {
                    mine.add(0, r);
                }
            }
            int from = Math.min(mine.size(), (pageNum - 1) * pageSize);
            List<Map<String, Object>> page = mine.subList(from, Math.min(mine.size(), from + pageSize));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pageNum", pageNum);
            info.put("pageSize", pageSize);
            info.put("size", page.size());
            info.put("total", mine.size());
            info.put("pages", (mine.size() + pageSize - 1) / pageSize);
            info.put("result", new ArrayList<>(page));
            return info;
        });
        route(server, "changeFilename", (ex, p, user) -> {
            Map<String, Object> r = own(p, user);
            r.put("filename", MiscApiRoutes.need(p, "filename", "文件名不能为空"));
            r.put("updatedAt", now());
            return r;
        });
        route(server, "delete", (ex, p, user) -> {
            own(p, user).put("deleted", true);
            return "删除成功";
        });
        route(server, "suggestTitle", (ex, p, user) -> {
            for (String line : MiscApiRoutes.need(p, "content", "内容不能为空").split("\n")) {
                String t = line.replaceAll("^[#\\s]+", "").trim();
                if (!t.isEmpty()) return t.length() > 20 ? t.substring(0, 20) : t;
            }
            return "";
        });
        server.createContext(FILES, ex -> {
            String path = ex.getRequestURI().getPath();
            if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                synchronized (this) {
                    files.put(path, body);
                }
                MiscApiRoutes.send(ex, 200, new byte[0], "text/plain");
                return;
            }
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return;
            }
            MiscApiRoutes.send(ex, 200, file, "application/zip");
        });
    }

    private interface Route {
        Object answer(HttpExchange ex, Map<String, String> params, Integer user) throws Exception;
    }

    private void route(HttpServer server, String path, Route route) {
        server.createContext(BASE + path, ex -> WORKERS.execute(() -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                String token = ex.getRequestHeaders().getFirst("token");
                if (token == null || token.isEmpty()) throw new MiscApiRoutes.Refused(403, "未登录");
                Map<String, String> params = MiscApiRoutes.params(ex);
                Object data;
                synchronized (this) {
                    data = route.answer(ex, params, token.hashCode() & 0x7fffffff);
                }
                reply.put("code", 0);
                reply.put("msg", "success");
                reply.put("data", data);
            } catch (MiscApiRoutes.Refused r) {
                reply.put("code", r.code);
                reply.put("msg", r.getMessage());
                reply.put("data", null);
            } catch (Exception e) {
                reply.put("code", 500);
                reply.put("msg", "服务器出错: " + e);
                reply.put("data", null);
            }
            try {
                MiscApiRoutes.send(ex, 200, MiscApiRoutes.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } catch (IOException e) {
                ex.close();
            }
        }));
    }

    /** Charges the AI parse of source, 10 points a page, to the account of the request's token; refuses as the tools server does. */
    private static void charge(HttpExchange ex, byte[] source) throws IOException, MiscApiRoutes.Refused {
        int points = new String(source, StandardCharsets.UTF_8).split("\f").length * 10;
        JsonObject reply = MiscApiRoutes.askTools(ex.getLocalAddress().getPort(), "/tool/admin/usePoints?points=" + points,
                ex.getRequestHeaders().getFirst("token"));
        if (reply == null) throw new MiscApiRoutes.Refused(403, "未登录");
        int code = reply.get("code").getAsInt();
        if (code != 0) throw new MiscApiRoutes.Refused(code, reply.get("msg").getAsString());
        AiApiRoutes.logCharge(ex.getLocalAddress().getPort(), ex.getRequestHeaders().getFirst("token"), points);
    }

    private Map<String, Object> own(Map<String, String> p, Integer user) throws MiscApiRoutes.Refused {
        Map<String, Object> r = records.get(toInt(p.get("id"), -1));
        if (r == null || !r.get("userId").equals(user) || (Boolean) r.get("deleted")) {
            throw new MiscApiRoutes.Refused(404, "记录不存在");
        }
        return r;
    }

    /** Parses the source into a zipped content list at the record's native or api result URL. */
    private void parse(HttpExchange ex, Map<String, Object> r, byte[] source, String kind) throws IOException {
        String text = new String(source, StandardCharsets.UTF_8);
        String[] pages = text.split("\f");
        List<Map<String, Object>> items = new ArrayList<>();
        for (int page = 0; page < pages.length; page++) {
            StringBuilder table = new StringBuilder();
            for (String raw : (pages[page] + "\n").split("\n", -1)) {
                String line = raw.trim();
                if (line.startsWith("|")) {
                    table.append("<tr>");
                    for (String cell : line.replaceAll("^\\||\\|$", "").split("\\|")) {
                        table.append("<td>").append(cell.trim()).append("</td>");
                    }
                    table.append("</tr>");
                    continue;
                }
                if (table.length() > 0) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("type", "table");
                    t.put("table_body", "<table>" + table + "</table>");
                    t.put("page_idx", page);
                    items.add(t);
                    table.setLength(0);
                }
                if (line.isEmpty()) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("type", "text");
                item.put("text", line.replaceAll("^#+\\s*", ""));
                item.put("text_level", line.startsWith("#") ? 1 : 0);
                item.put("page_idx", page);
                items.add(item);
            }
        }
        int id = (Integer) r.get("id");
        String name = kind + "_" + id;
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(name + "_content_list.json"));
            out.write(MiscApiRoutes.GSON.toJson(items).getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        files.put(FILES + id + "/" + name + ".zip", zip.toByteArray());
        String url = host(ex) + FILES + id + "/" + name + ".zip";
        r.put("pages", pages.length);
        if (kind.equals("native")) {
            r.put("nativeState", 2);
            r.put("nativeResultUrl", url);
            r.put("nativeResultAt", now());
        } else {
            r.put("apiState", 2);
            r.put("apiResultUrl", url);
            r.put("apiRequestId", "req" + id);
            r.put("points", pages.length * 10);
            r.put("apiResultAt", now());
        }
        r.put("updatedAt", now());
    }

    private static String host(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
