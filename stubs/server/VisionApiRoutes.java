/*
 * Replacement for the tools back end's recognition routes (ToolsApi, base URL setting evnotec.tools =
 * url() + "tool/"): barcode lookup (misc2/barCode) and the photo-description service whose URL the
 * app asks for (misc2/getDescPicUrl). Both need a signed-in VIP user: the "token" header is checked
 * against the server's own user API (tool/user/info), so VIP is what the server says. Products are
 * kept in memory (tool/admin/barCode adds one); a described photo is decoded and described from its
 * pixels (size, brightness, main colour, any barcode in it). The consult screen's model (the vivo
 * vision gateway, setting evnotec.vivogpt = url() without a path) is answered here too: misc2/vahl
 * signs a request id for a VIP user, and vivogpt/completions/stream answers a signed request as a
 * server-sent stream, from the photo it carries and the question asked about it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class VisionApiRoutes implements ReplacementServer.Api {
    private static final Gson GSON = new Gson();
    /** code -> {"goods": {...}} or {"drug": {...}} as the app's BarcodeInfo reads it. */
    private final Map<String, JsonObject> products = new HashMap<>();
    private int port;

    /** Replies are made off the server's dispatcher thread, which must stay free for the user check. */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "vision-api");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void register(HttpServer server) {
        for (String path : new String[]{"/tool/misc2/barCode", "/tool/misc2/getDescPicUrl", "/tool/misc2/xinghuoUrl", "/tool/misc2/vahl", "/tool/admin/barCode", "/vision/describe", "/vivogpt/completions/stream"}) {
            server.createContext(path, ex -> WORKERS.execute(() -> {
                try {
                    handle(ex);
                } catch (IOException e) {
                    ex.close();
                }
            }));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        port = ex.getLocalAddress().getPort();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (ex.getRequestURI().getPath().equals("/vivogpt/completions/stream")) {
            stream(ex, body);
            return;
        }
        Object reply;
        try {
            reply = route(ex, body);
        } catch (RuntimeException e) {
            reply = result(500, String.valueOf(e.getMessage()), null);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private Object route(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/tool/admin/barCode")) {
            JsonObject product = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String kind = product.has("drug") ? "drug" : "goods";
            String code = product.getAsJsonObject(kind).get("code").getAsString();
            synchronized (products) {
                products.put(code, product);
            }
            return result(0, null, code);
        }
        Map<String, Object> denied = checkVip(ex.getRequestHeaders().getFirst("token"), port);
        if (denied != null) return denied;
        switch (path) {
            case "/tool/misc2/barCode": {
                String code = form(body).get("code");
                JsonObject found;
                synchronized (products) {
                    found = code == null ? null : products.get(code);
                }
                // Neither goods nor drug: the app shows "无结果".
                return result(0, null, found != null ? found : new JsonObject());
            }
            case "/tool/misc2/getDescPicUrl":
            case "/tool/misc2/xinghuoUrl":
                return result(0, null, "http://127.0.0.1:" + port + "/vision/describe");
            case "/tool/misc2/vahl": {
                String requestId = form(body).get("requestId");
                if (requestId == null || requestId.isEmpty()) return result(400, "requestId", null);
                String signature = java.util.UUID.randomUUID().toString();
                synchronized (signatures) {
                    signatures.put(requestId, signature);
                }
                Map<String, String> headers = new LinkedHashMap<>();
                headers.put("X-AI-GATEWAY-APP-ID", "evnotec");
                headers.put("X-AI-GATEWAY-SIGNATURE", signature);
                return result(0, null, headers);
            }
            case "/vision/describe": {
                byte[] image = firstFilePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                BufferedImage picture = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
                if (picture == null) return result(400, "图片无法识别", null);
                return result(0, null, describe(picture));
            }
            default:
                return result(404, "not found", null);
        }
    }

    /** request id -> the signature vahl issued for it; each is good for one request. */
    private final Map<String, String> signatures = new HashMap<>();

    /**
     * Answers a signed consult request as server-sent events: one "data:" line per sentence, then
     * "event:close". The answer describes the photo in the request and repeats the last question.
     */
    private void stream(HttpExchange ex, byte[] body) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String requestId = query == null || !query.startsWith("requestId=") ? "" : query.substring(10);
        String issued;
        synchronized (signatures) {
            issued = signatures.remove(requestId);
        }
        if (issued == null || !issued.equals(ex.getRequestHeaders().getFirst("X-AI-GATEWAY-SIGNATURE"))) {
            byte[] out = GSON.toJson(result(403, "", null)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            ex.close();
            return;
        }
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        BufferedImage picture = null;
        String question = "";
        for (com.google.gson.JsonElement m : request.getAsJsonArray("messages")) {
            JsonObject message = m.getAsJsonObject();
            String content = message.get("content").getAsString();
            if ("image".equals(message.get("contentType").getAsString())) {
                picture = ImageIO.read(new ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(content)));
            } else if ("user".equals(message.get("role").getAsString())) {
                question = content;
            }
        }
        String answer = (picture == null ? "没有收到图片。" : describe(picture).replace("## 图片描述\n\n", "").replace("\n\n", ""))
                + "你问的是：“" + question + "”。";
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream os = ex.getResponseBody()) {
            for (String sentence : answer.split("(?<=。)")) {
                JsonObject chunk = new JsonObject();
                chunk.addProperty("message", sentence);
                os.write(("data:" + GSON.toJson(chunk) + "\n\n").getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
            os.write("event:close\n\n".getBytes(StandardCharsets.UTF_8));
        }
        ex.close();
    }

    /** null when the token belongs to a VIP user, else the reply the app gets: 403 log in, 401 become VIP. */
    static Map<String, Object> checkVip(String token, int port) throws IOException {
        if (token == null || token.isEmpty()) return result(403, "请先登录", null);
        JsonObject user = MiscApiRoutes.askTools(port, "/tool/user/info", token);
        if (user == null || user.get("code").getAsInt() != 0 || !user.has("data") || !user.get("data").isJsonObject()) {
            return result(403, "请先登录", null);
        }
        JsonObject data = user.getAsJsonObject("data");
        if (!data.has("isVip") || !data.get("isVip").getAsBoolean()) {
            return result(401, "请前往星河助手充值成为会员", null);
        }
        return null;
    }

    private static String describe(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        long r = 0, g = 0, b = 0;
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        for (int p : pixels) {
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        int n = pixels.length;
        long luma = (299 * r + 587 * g + 114 * b) / 1000 / n;
        String light = luma < 60 ? "很暗" : luma < 150 ? "光线适中" : "很明亮";
        String colour = r >= g && r >= b ? "偏红" : g >= b ? "偏绿" : "偏蓝";
        StringBuilder text = new StringBuilder();
        text.append("## 图片描述\n\n这是一张 ").append(w).append("×").append(h)
                .append(" 的照片，画面").append(light).append("，整体色调").append(colour).append("。");
        try {
            String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
            text.append("\n\n画面中有一个条码，内容是 ").append(code).append("。");
        } catch (NotFoundException none) {
            // no barcode in the picture
        }
        return text.toString();
    }

    /** The bytes of the first part of a multipart/form-data body that carries a filename. */
    static byte[] firstFilePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        String b = new String(boundary, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = latin.indexOf(b, at)) >= 0) {
            int headersEnd = latin.indexOf("\r\n\r\n", at);
            if (headersEnd < 0) return null;
            String headers = latin.substring(at, headersEnd);
            int next = latin.indexOf("\r\n" + b, headersEnd);
            if (next < 0) return null;
            if (headers.contains("filename=")) {
                byte[] part = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            at = next + 2;
        }
        return null;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }
}
