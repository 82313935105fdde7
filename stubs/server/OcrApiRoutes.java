/*
 * Replacement for the cloud OCR API (RecognizeRepository, setting evnotec.ocrapi = url() + "v2/ocr/"):
 * v2/ocr/tencentCloud (the camera's high-accuracy text, TencentCloudWord items) and
 * v2/ocr/tencentCloud2 (books' pictures, TencentCloudTextDetection items). For a signed-in VIP user
 * (the "token" header, checked as VisionApiRoutes does) the posted photo is decoded and its page found
 * (the light area of the picture); no OCR model is here, so the page's lines are the text the system
 * property "evnotec.ocr.text" holds (one per line, as the HMS stand-in reads them), each reported in
 * its own band of the page, top to bottom. No page or no text: an empty list, the app says nothing.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class OcrApiRoutes implements ReplacementServer.Api {
    private static final Gson GSON = new Gson();
    /** Replies are made off the dispatcher thread, which must stay free for the user check. */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ocr-api");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void register(HttpServer server) {
        server.createContext("/v2/ocr/", ex -> WORKERS.execute(() -> {
            try {
                handle(ex);
            } catch (IOException e) {
                ex.close();
            }
        }));
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        Object reply = VisionApiRoutes.checkVip(ex.getRequestHeaders().getFirst("token"), ex.getLocalAddress().getPort());
        if (reply == null) {
            byte[] image = VisionApiRoutes.firstFilePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            BufferedImage picture = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
            if (picture == null) {
                reply = VisionApiRoutes.result(400, "图片无法识别", null);
            } else if (path.equals("/v2/ocr/tencentCloud")) {
                reply = VisionApiRoutes.result(0, null, lines(picture, false));
            } else if (path.equals("/v2/ocr/tencentCloud2")) {
                reply = VisionApiRoutes.result(0, null, lines(picture, true));
            } else {
                reply = VisionApiRoutes.result(404, "not found", null);
            }
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    /** One item per line of the page's text, its polygon the line's band of the page. */
    private static List<Map<String, Object>> lines(BufferedImage picture, boolean detection) {
        List<Map<String, Object>> items = new ArrayList<>();
        int[] page = page(picture);
        List<String> lines = new ArrayList<>();
        for (String line : System.getProperty("evnotec.ocr.text", "").split("\n")) {
            if (!line.trim().isEmpty()) lines.add(line.trim());
        }
        if (page == null || lines.isEmpty()) return items;
        int band = (page[3] - page[1]) / lines.size();
        for (int i = 0; i < lines.size(); i++) {
            int top = page[1] + i * band, bottom = top + band;
            List<Map<String, Integer>> polygon = new ArrayList<>();
            polygon.add(point(page[0], top));
            polygon.add(point(page[2], top));
            polygon.add(point(page[2], bottom));
            polygon.add(point(page[0], bottom));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put(detection ? "DetectedText" : "detectedText", lines.get(i));
            item.put(detection ? "AdvancedInfo" : "advancedInfo", "{\"Parag\":{\"ParagNo\":" + (i + 1) + "}}");
            item.put(detection ? "Polygon" : "polygon", polygon);
            items.add(item);
        }
        return items;
    }

    private static Map<String, Integer> point(int x, int y) {
        Map<String, Integer> p = new LinkedHashMap<>();
        p.put("x", x);
        p.put("y", y);
        return p;
    }

    /** {left, top, right, bottom} of the light pixels, or null when they cover less than a tenth. */
    private static int[] page(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        int step = Math.max(1, Math.min(w, h) / 100);
        int left = w, top = h, right = -1, bottom = -1, light = 0, all = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int c = image.getRGB(x, y);
                all++;
                if ((((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000 < 160) continue;
                light++;
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x);
                bottom = Math.max(bottom, y);
            }
        }
        if (right < 0 || light * 10 < all) return null;
        return new int[]{left, top, Math.min(w, right + step), Math.min(h, bottom + step)};
    }
}
