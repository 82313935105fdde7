/*
 * Replacement for the app's file store (OSSApi) under /oss/: PUT /oss/tts/<name> stores a file,
 * GET /oss/tts/<name> answers it (404 when it was never stored). The offline voice's resource
 * files are fetched from here.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OssApiRoutes implements ReplacementServer.Api {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void register(HttpServer server) {
        server.createContext("/oss/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/oss/".length());
            if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
                files.put(name, ex.getRequestBody().readAllBytes());
                ex.sendResponseHeaders(204, -1);
                ex.close();
                return;
            }
            byte[] data = files.get(name);
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            } catch (IOException ignored) {
                // the client went away
            }
        });
    }
}
