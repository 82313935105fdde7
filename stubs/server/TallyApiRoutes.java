/*
 * Replacement server routes of the bookkeeping backup (ToolsApi bak/*): a logged-in user (the "token"
 * header) saves the JSON of their tally (multipart part "file"), asks where their latest backup is,
 * and downloads it from that address.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TallyApiRoutes implements ReplacementServer.Api {
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /** The latest backup of each user (by token): its file id and time. */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    /** Backup files by id. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void register(HttpServer server) {
        server.createContext("/tool/bak/", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/tool/bak/file/")) {
            byte[] file = files.get(path.substring("/tool/bak/file/".length()));
            if (file == null) {
                send(ex, 404, "text/plain", "备份文件不存在".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json", file);
            }
            return;
        }
        String token = ex.getRequestHeaders().getFirst("token");
        byte[] body = ex.getRequestBody().readAllBytes();
        Object reply;
        if (token == null || token.isEmpty()) {
            reply = result(403, "未登录", null);
        } else if (path.equals("/tool/bak/saveAccount")) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] file = type == null || !type.contains("boundary=") ? null
                    : firstPart(body, type.substring(type.indexOf("boundary=") + 9));
            if (file == null || file.length == 0) {
                reply = result(1, "备份内容为空", null);
            } else {
                String id = UUID.randomUUID().toString();
                files.put(id, file);
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                accounts.put(token, new String[]{id, time});
                reply = result(0, "备份成功", account(ex, token));
            }
        } else if (path.equals("/tool/bak/getAccount")) {
            reply = accounts.containsKey(token) ? result(0, null, account(ex, token)) : result(1, "未查找到备份记录", null);
        } else {
            reply = result(404, "not found", null);
        }
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** BackupAccount {userId, accountTime, accountUrl}; the url downloads the backup from this server. */
    private Map<String, Object> account(HttpExchange ex, String token) {
        String[] a = accounts.get(token);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", token);
        m.put("accountTime", a[1]);
        m.put("accountUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/tool/bak/file/" + a[0]);
        return m;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** The content of the first part of a multipart body (between its blank line and the next boundary). */
    private static byte[] firstPart(byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n");
        if (start < 0) return null;
        start += 4;
        int end = s.indexOf("\r\n--" + boundary, start);
        if (end < 0) return null;
        return s.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
