/*
 * Replacement for the Joy127 music host (MusicUploadRepository's upload URL, the setting
 * "evnotec.joy127" pointed at <server>/api/music/uploads): POST a multipart part "file" (an MP3 of
 * at most 10 MB) and the reply's code 1 carries its link {link}; anything else is code 0 with the
 * reason. GET /api/music/files/<n>/<name> answers the stored file.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Joy127Routes implements ReplacementServer.Api {
    private final List<byte[]> files = new CopyOnWriteArrayList<>();

    @Override
    public void register(HttpServer server) {
        server.createContext("/api/music/uploads", this::upload);
        server.createContext("/api/music/files/", ex -> {
            String[] parts = ex.getRequestURI().getPath().substring("/api/music/files/".length()).split("/");
            byte[] data = null;
            try {
                data = files.get(Integer.parseInt(parts[0]));
            } catch (RuntimeException ignored) {
                // not a stored file
            }
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            MiscApiRoutes.send(ex, 200, data, "audio/mpeg");
        });
    }

    private void upload(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Object[] part = CloudSpaceApiRoutes.filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (part == null) {
            reply.put("code", 0);
            reply.put("msg", "没有收到文件");
        } else if (!((String) part[0]).toLowerCase().endsWith(".mp3")) {
            reply.put("code", 0);
            reply.put("msg", "仅支持MP3格式");
        } else if (((byte[]) part[1]).length > 10 * 1024 * 1024) {
            reply.put("code", 0);
            reply.put("msg", "文件不超过10MB");
        } else {
            int n;
            synchronized (files) {
                files.add((byte[]) part[1]);
                n = files.size() - 1;
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("link", "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/api/music/files/" + n + "/"
                    + URLEncoder.encode((String) part[0], StandardCharsets.UTF_8).replace("+", "%20"));
            reply.put("code", 1);
            reply.put("msg", "上传成功");
            reply.put("data", data);
        }
        MiscApiRoutes.send(ex, 200, MiscApiRoutes.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
