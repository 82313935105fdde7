/*
 * Replacement for the AI back end: the gateway token route (ToolsApi.getAiGatewayToken, setting
 * evnotec.aitoken = url() + "ai2/ai/token"), the OpenAI-compatible gateway it points at (url() +
 * "v1": /models and /chat/completions, streamed as server-sent events) and the points log
 * (DocApi ai/getPointsList, setting evnotec.docs = url() + "ai2/"). A signed-in user (the "token"
 * header, checked against tool/user/info) gets a gateway token; each reply costs one point, charged to
 * the account's own points on the tools server (tool/admin/usePoints, the count tool/user/info shows),
 * and is logged; with no points left the gateway answers "用户额度不足".
 * Replies are made from the user's last message: its text is read back, with a reasoning part first.
 * Video attachments (DocApi uploadRecord/*): create gives a record with a presigned sourceUrl under
 * /ai2/aifile/, the app PUTs the bytes there, notifyUploaded marks it done; the file is served back.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AiApiRoutes implements ReplacementServer.Api {
    private static final Gson GSON = new Gson();
    private static final String[] MODELS = {"evnotec-chat", "evnotec-video"};
    /** Points change type of a charge (an AI reply, a document parse): 113 扣除 (114 is 增加), as the app's PointsChangeLabels names them. */
    private static final int TYPE_AI_CHAT = 113;
    /** Replies are made off the dispatcher thread, which must stay free for the user check. */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ai-api");
        t.setDaemon(true);
        return t;
    });

    /** A signed-in user's AI log, keyed by the user's phone or id from tool/user/info; token: the user's last. */
    private static final class Ledger {
        String token;
        final List<Map<String, Object>> log = new ArrayList<>();
    }

    /** Each server's routes by its port, so that DocApiRoutes' charges reach the log ai/getPointsList reads. */
    private static final Map<Integer, AiApiRoutes> SERVERS = new ConcurrentHashMap<>();
    private final Map<String, Ledger> ledgers = new HashMap<>();
    private final Map<String, Ledger> gatewayTokens = new HashMap<>();
    private final List<String> uploads = new ArrayList<>();
    private final Map<String, String> signatures = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int port;

    @Override
    public void register(HttpServer server) {
        SERVERS.put(port = server.getAddress().getPort(), this);
        for (String path : new String[]{"/ai2/ai/", "/v1/", "/ai2/uploadRecord/", "/ai2/aifile/"}) {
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
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/v1/")) {
            gateway(ex, path, body);
            return;
        }
        if (path.startsWith("/ai2/aifile/")) {
            String sig = query(ex.getRequestURI().getRawQuery()).get("sig");
            boolean put = "PUT".equals(ex.getRequestMethod());
            byte[] stored;
            synchronized (this) {
                if (put && sig != null && sig.equals(signatures.get(path))) files.put(path, body);
                stored = files.get(path);
            }
            if (put && stored != body) error(ex, 403, "签名无效");
            else if (stored == null) error(ex, 404, "not found");
            else send(ex, 200, put ? "text/plain" : "video/mp4", put ? new byte[0] : stored);
            return;
        }
        Ledger me = ledger(ex.getRequestHeaders().getFirst("token"));
        Object reply;
        if (me == null) {
            reply = result(403, "未登录", null);
        } else if (path.equals("/ai2/ai/token")) {
            String token = UUID.randomUUID().toString();
            synchronized (this) {
                gatewayTokens.put(token, me);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            data.put("expiredTime", System.currentTimeMillis() + 2 * 3600_000L);
            data.put("baseUrl", "http://127.0.0.1:" + port + "/v1");
            data.put("chatCompletionsPath", "/chat/completions");
            reply = result(0, null, data);
        } else if (path.equals("/ai2/ai/getPointsList")) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            int pageNum = Math.max(1, toInt(q.get("pageNum"), 1));
            int pageSize = Math.max(1, toInt(q.get("pageSize"), 20));
            List<Map<String, Object>> all;
            synchronized (this) {
                all = new ArrayList<>(me.log);
            }
            int from = Math.min(all.size(), (pageNum - 1) * pageSize);
            List<Map<String, Object>> page = all.subList(from, Math.min(all.size(), from + pageSize));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pageNum", pageNum);
            info.put("pageSize", pageSize);
            info.put("size", page.size());
            info.put("total", all.size());
            info.put("pages", (all.size() + pageSize - 1) / pageSize);
            info.put("result", page);
            reply = result(0, null, info);
        } else if (path.equals("/ai2/uploadRecord/create")) {
            Map<String, String> form = query(new String(body, StandardCharsets.UTF_8));
            String name = java.net.URLDecoder.decode(String.valueOf(form.get("fileName")), StandardCharsets.UTF_8);
            Map<String, Object> record = new LinkedHashMap<>();
            synchronized (this) {
                int id = uploads.size() + 1;
                String file = "/ai2/aifile/" + id + "/" + name.replaceAll("[^\\w.-]", "_");
                String sig = UUID.randomUUID().toString();
                signatures.put(file, sig);
                record.put("id", id);
                record.put("sourceUrl", "http://127.0.0.1:" + port + file + "?sig=" + sig);
                record.put("uploaded", false);
                uploads.add(file);
            }
            reply = result(0, null, record);
        } else if (path.equals("/ai2/uploadRecord/notifyUploaded")) {
            int id = toInt(query(new String(body, StandardCharsets.UTF_8)).get("id"), 0);
            synchronized (this) {
                boolean done = id >= 1 && id <= uploads.size() && files.containsKey(uploads.get(id - 1));
                reply = done ? result(0, null, "ok") : result(500, "文件未上传", null);
            }
        } else {
            reply = result(404, "not found", null);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void gateway(HttpExchange ex, String path, byte[] body) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Ledger me;
        synchronized (this) {
            me = gatewayTokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : auth);
        }
        if (me == null) {
            error(ex, 401, "无效的令牌");
            return;
        }
        if (path.equals("/v1/models")) {
            JsonArray data = new JsonArray();
            for (String id : MODELS) {
                JsonObject m = new JsonObject();
                m.addProperty("id", id);
                m.addProperty("object", "model");
                data.add(m);
            }
            // OpenAI's model list also sets object to "list" and gives each model created and
            // owned_by; here each entry has only id and object.
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!path.equals("/v1/chat/completions")) {
            error(ex, 404, "not found");
            return;
        }
        // The request's model field is never read, so any model name gets the same reply, where
        // OpenAI's API rejects a model it does not know.
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject charged = tools("/tool/admin/usePoints?points=1", me.token);
        if (charged == null || charged.get("code").getAsInt() != 0) {
            if (charged != null && charged.get("code").getAsInt() == 1) error(ex, 403, "用户额度不足");
            else error(ex, 401, "无效的令牌");
            return;
        }
        log(me, 1);
        String question = lastUserText(request.getAsJsonArray("messages"));
        boolean title = isTitleRequest(request.getAsJsonArray("messages"));
        String reasoning = title ? null : "用户问的是：" + question;
        String answer = title ? question.substring(0, Math.min(15, question.length())) : "你说的是“" + question + "”。";
        String id = "chatcmpl-" + UUID.randomUUID();
        // The whole event stream is built first and sent as one body of fixed length, where
        // OpenAI's API writes each chunk as soon as it is ready.
        if (request.has("stream") && request.get("stream").getAsBoolean()) {
            StringBuilder sse = new StringBuilder();
            if (reasoning != null) sse.append(event(id, "reasoning_content", reasoning));
            int half = answer.length() / 2;
            sse.append(event(id, "content", answer.substring(0, half)));
            sse.append(event(id, "content", answer.substring(half)));
            sse.append("data: [DONE]\n\n");
            send(ex, 200, "text/event-stream; charset=utf-8", sse.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            JsonObject message = new JsonObject();
            message.addProperty("role", "assistant");
            message.addProperty("content", answer);
            if (reasoning != null) message.addProperty("reasoning_content", reasoning);
            JsonObject choice = new JsonObject();
            choice.addProperty("index", 0);
            choice.add("message", message);
            JsonArray choices = new JsonArray();
            choices.add(choice);
            // The reply holds only id and choices, while an OpenAI chat completion also carries
            // object, created, model and usage, and a finish_reason on each choice.
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            reply.add("choices", choices);
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Each chunk holds only id and choices[0].delta, while OpenAI's streamed chunks also carry
     * object, created and model, and the last one sets finish_reason.
     */
    private static String event(String id, String field, String text) {
        JsonObject delta = new JsonObject();
        delta.addProperty(field, text);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("delta", delta);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject chunk = new JsonObject();
        chunk.addProperty("id", id);
        chunk.add("choices", choices);
        return "data: " + chunk + "\n\n";
    }

    private static String lastUserText(JsonArray messages) {
        String text = "";
        for (JsonElement m : messages) {
            JsonObject o = m.getAsJsonObject();
            if ("user".equals(o.get("role").getAsString()) && o.has("content") && !o.get("content").isJsonNull()) {
                text = o.get("content").getAsString();
            }
        }
        return text;
    }

    private static boolean isTitleRequest(JsonArray messages) {
        for (JsonElement m : messages) {
            JsonObject o = m.getAsJsonObject();
            if ("system".equals(o.get("role").getAsString()) && o.get("content").getAsString().contains("标题")) return true;
        }
        return false;
    }

    /** Logs a charge of points to the user's log, newest first. */
    private synchronized void log(Ledger me, int points) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("type", TYPE_AI_CHAT);
        entry.put("points", points);
        entry.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        me.log.add(0, entry);
    }

    /** Logs a charge of points made elsewhere on this DocApi (a document parse) to the log of the user of token. */
    static void logCharge(int port, String token, int points) throws IOException {
        AiApiRoutes ai = SERVERS.get(port);
        Ledger me = ai == null ? null : ai.ledger(token);
        if (me != null) ai.log(me, points);
    }

    /** The tools server's reply to a POST of path with the user's token; null when it can't be had. */
    private JsonObject tools(String path, String token) throws IOException {
        return MiscApiRoutes.askTools(port, path, token);
    }

    /** The signed-in user's ledger; null when not signed in. */
    private Ledger ledger(String token) throws IOException {
        if (token == null || token.isEmpty()) return null;
        JsonObject info = tools("/tool/user/info", token);
        if (info == null || info.get("code").getAsInt() != 0 || !info.get("data").isJsonObject()) return null;
        JsonObject user = info.getAsJsonObject("data");
        String key = user.has("phone") && !user.get("phone").isJsonNull() ? user.get("phone").getAsString() : user.toString();
        synchronized (this) {
            Ledger l = ledgers.get(key);
            if (l == null) {
                l = new Ledger();
                ledgers.put(key, l);
            }
            l.token = token;
            return l;
        }
    }

    /**
     * OpenAI's error object also carries type and code; here it has only message.
     */
    private static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }
}
