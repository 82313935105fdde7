/*
 * Replacement for the ToolsApi server's cloud space routes (cloud/*): a user (the "token" header;
 * none gets 403) keeps files here. cloud/upload stores a multipart part "file" (members only, 401
 * otherwise; at most 100 MB), cloud/uploadJoy127 records a link already on the Joy127 host,
 * cloud/list pages the files newest first, cloud/rename and cloud/delete edit them, cloud/spaceInfo
 * tells used and remaining bytes, cloud/valid why the space can't be used (empty when it can).
 * A stored file is downloaded from cloud/file/<id>/<name>. While the user is not a member the
 * list gives the files without their links (the app offers renewal). Replies are {code, msg, data}.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloudSpaceApiRoutes implements ReplacementServer.Api {
    private static final String PATH = MiscApiRoutes.BASE + "cloud/";
    private static final long QUOTA = 1024L * 1024 * 1024;
    private static final long MAX_FILE = 100L * 1024 * 1024;

    /** A stored file; data is null for a file whose link is elsewhere (Joy127). */
    private static final class Stored {
        int id;
        String fileName;
        String link;
        byte[] data;
        long fileSize;
        String uploadDate;
    }

    private final Map<String, List<Stored>> spaces = new ConcurrentHashMap<>();
    private final Map<Integer, Stored> byId = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    // answered on threads of their own: the VIP check asks this same server
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cloud");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void register(HttpServer server) {
        server.createContext(PATH, ex -> worker.execute(() -> {
            try {
                handle(ex);
            } catch (IOException e) {
                ex.close();
            }
        }));
    }

    private void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestURI().getPath().substring(PATH.length());
        if (route.startsWith("file/")) {
            download(ex, route);
            return;
        }
        int code = 0;
        String msg = "success";
        Object data = null;
        try {
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) throw new MiscApiRoutes.Refused(403, "请先登录");
            List<Stored> mine = spaces.computeIfAbsent(token, k -> new ArrayList<>());
            if (route.equals("upload")) {
                data = upload(ex, token, mine);
            } else {
                Map<String, String> p = MiscApiRoutes.params(ex);
                switch (route) {
                    case "list":
                        data = page(ex, mine, isVip(ex, token), Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))));
                        break;
                    case "spaceInfo": {
                        long used = 0;
                        synchronized (mine) {
                            for (Stored s : mine) used += s.fileSize;
                        }
                        Map<String, Long> info = new LinkedHashMap<>();
                        info.put("used", used);
                        info.put("remaining", isVip(ex, token) ? Math.max(0, QUOTA - used) : 0L);
                        data = info;
                        break;
                    }
                    case "uploadJoy127": {
                        if (!isVip(ex, token)) throw new MiscApiRoutes.Refused(401, "云空间仅限会员使用");
                        Stored s = new Stored();
                        s.fileName = MiscApiRoutes.need(p, "filename", "文件名不能为空");
                        s.link = MiscApiRoutes.need(p, "filemd5", "外链不能为空");
                        s.fileSize = Long.parseLong(p.getOrDefault("kbn", "0"));
                        data = json(ex, add(mine, s), true);
                        break;
                    }
                    case "rename": {
                        Stored s = mineById(mine, p);
                        s.fileName = MiscApiRoutes.need(p, "name", "文件名不能为空");
                        data = json(ex, s, true);
                        break;
                    }
                    case "delete": {
                        Stored s = mineById(mine, p);
                        synchronized (mine) {
                            mine.remove(s);
                        }
                        byId.remove(s.id);
                        data = true;
                        break;
                    }
                    case "valid": {
                        boolean any;
                        synchronized (mine) {
                            any = !mine.isEmpty();
                        }
                        data = any && !isVip(ex, token) ? "会员已过期，云空间的文件暂不可用，续费后恢复" : "";
                        break;
                    }
                    default:
                        throw new MiscApiRoutes.Refused(404, "没有这个接口");
                }
            }
        } catch (MiscApiRoutes.Refused r) {
            code = r.code;
            msg = r.getMessage();
        } catch (Exception e) {
            code = 500;
            msg = "服务器出错: " + e;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        MiscApiRoutes.send(ex, 200, MiscApiRoutes.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Map<String, Object> upload(HttpExchange ex, String token, List<Stored> mine) throws Exception {
        if (!isVip(ex, token)) throw new MiscApiRoutes.Refused(401, "云空间仅限会员使用");
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Object[] part = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        if (part == null) throw new MiscApiRoutes.Refused("没有收到文件");
        byte[] data = (byte[]) part[1];
        if (data.length > MAX_FILE) throw new MiscApiRoutes.Refused("单个文件不能超过100MB");
        long used = 0;
        synchronized (mine) {
            for (Stored s : mine) used += s.fileSize;
        }
        if (used + data.length > QUOTA) throw new MiscApiRoutes.Refused("云空间剩余容量不足");
        Stored s = new Stored();
        s.fileName = (String) part[0];
        s.data = data;
        s.fileSize = data.length;
        return json(ex, add(mine, s), true);
    }

    private Stored add(List<Stored> mine, Stored s) {
        s.id = ids.incrementAndGet();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(MiscApiRoutes.CHINA);
        s.uploadDate = format.format(new Date());
        synchronized (mine) {
            mine.add(s);
        }
        byId.put(s.id, s);
        return s;
    }

    private static Stored mineById(List<Stored> mine, Map<String, String> p) throws MiscApiRoutes.Refused {
        String id = MiscApiRoutes.need(p, "id", "文件编号不能为空");
        synchronized (mine) {
            for (Stored s : mine) {
                if (String.valueOf(s.id).equals(id.trim())) return s;
            }
        }
        throw new MiscApiRoutes.Refused("文件不存在");
    }

    private static Map<String, Object> page(HttpExchange ex, List<Stored> mine, boolean vip, int pageNum) {
        int pageSize = 20;
        List<Stored> all;
        synchronized (mine) {
            all = new ArrayList<>(mine);
        }
        all.sort((a, b) -> Integer.compare(b.id, a.id));
        List<Object> result = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            result.add(json(ex, all.get(i), vip));
        }
        return MiscApiRoutes.pageInfo(pageNum, pageSize, result, all.size());
    }

    /** A CloudFile as the app reads it; without [withLink] the link is empty. */
    private static Map<String, Object> json(HttpExchange ex, Stored s, boolean withLink) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", s.id);
        f.put("fileName", s.fileName);
        String link = s.link != null ? s.link
                : "http://127.0.0.1:" + ex.getLocalAddress().getPort() + PATH + "file/" + s.id + "/"
                + URLEncoder.encode(s.fileName, StandardCharsets.UTF_8).replace("+", "%20");
        f.put("fileUrl", withLink ? link : "");
        f.put("fileSize", s.fileSize);
        f.put("uploadDate", s.uploadDate);
        return f;
    }

    private void download(HttpExchange ex, String route) throws IOException {
        String[] parts = route.split("/");
        Stored s = null;
        try {
            s = byId.get(Integer.parseInt(parts[1]));
        } catch (RuntimeException ignored) {
            // not a file number
        }
        if (s == null || s.data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        MiscApiRoutes.send(ex, 200, s.data, "application/octet-stream");
    }

    /** The file name and bytes of the first multipart part that carries a filename. */
    static Object[] filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String b = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = latin.indexOf(b, at)) >= 0) {
            int headersEnd = latin.indexOf("\r\n\r\n", at);
            int next = headersEnd < 0 ? -1 : latin.indexOf("\r\n" + b, headersEnd);
            if (next < 0) return null;
            String headers = new String(latin.substring(at, headersEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            int name = headers.indexOf("filename=\"");
            if (name >= 0) {
                byte[] data = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                return new Object[]{headers.substring(name + 10, headers.indexOf('"', name + 10)), data};
            }
            at = next + 2;
        }
        return null;
    }

    /** Asks this server's user/info whether the token's user is a VIP. */
    private static boolean isVip(HttpExchange ex, String token) {
        try {
            URL url = new URL("http://127.0.0.1:" + ex.getLocalAddress().getPort() + MiscApiRoutes.BASE + "user/info");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("token", token);
            try (InputStream in = c.getInputStream()) {
                Map<?, ?> info = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
                Object user = info.get("data");
                return user instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) user).get("isVip"));
            }
        } catch (Exception e) {
            return false;
        }
    }
}
