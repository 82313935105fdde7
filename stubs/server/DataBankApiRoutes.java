/*
 * Replacement server routes of the question banks (ToolsApi dataBank/*, order/dataBankOrder,
 * order/payDataBank): a small catalogue of banks with their exercises; for each user (the "token"
 * header) the answer records, wrong answers and kept exercises posted are stored and answered
 * back, the last practice is the latest answer record. Orders are confirmed, but nothing is ever
 * paid, so bought banks stay unbought.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataBankApiRoutes implements ReplacementServer.Api {
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Map<String, Object>> banks = new ArrayList<>();
    private final List<Map<String, Object>> exercises = new ArrayList<>();
    /** token -> dataBankId -> the last answer record posted. */
    private final Map<String, Map<Integer, Map<String, Object>>> records = new ConcurrentHashMap<>();
    /** token -> dataBankId -> {mistakes, collections}. */
    private final Map<String, Map<Integer, Map<String, Object>>> userExercises = new ConcurrentHashMap<>();
    /** token -> dataBankId of the latest practice. */
    private final Map<String, Integer> lastPractice = new ConcurrentHashMap<>();
    private final List<String> corrections = new ArrayList<>();

    public DataBankApiRoutes() {
        addBank(1, 0, "执业医师资格考试", false, 0, 9900, 6900);
        addBank(2, 0, "读屏软件常识", true, 3, 0, 0);
        addBank(11, 1, "第一章 基础医学", true, 2, 0, 0);
        addExercise(1, 2, "安卓系统自带的读屏软件叫什么？", "[\"TalkBack\",\"旁白\",\"讲述人\"]", "A", 1);
        addExercise(2, 2, "读屏时单指双击的作用是？", "[\"滚动\",\"激活所选项\",\"返回\"]", "B", 2);
        addExercise(3, 2, "苹果系统的读屏软件叫什么？", "[\"TalkBack\",\"讲述人\",\"旁白\"]", "C", 3);
        addExercise(4, 11, "人体最大的器官是？", "[\"皮肤\",\"肝脏\"]", "A", 1);
        addExercise(5, 11, "成人正常体温约为？", "[\"35℃\",\"37℃\"]", "B", 2);
    }

    private void addBank(int id, int pid, String name, boolean exercise, int count, int originPrice, int endPrice) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", id);
        b.put("pid", pid);
        b.put("name", name);
        b.put("ordering", id);
        b.put("originPrice", originPrice);
        b.put("endPrice", endPrice);
        b.put("startTime", "2026-01-01");
        b.put("endTime", "2027-12-31");
        b.put("active", true);
        b.put("free", originPrice == 0);
        b.put("exercise", exercise);
        b.put("supportPurchase", originPrice > 0);
        b.put("exerciseCount", count);
        banks.add(b);
    }

    private void addExercise(int id, int bankId, String subject, String options, String answer, int ordering) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id);
        e.put("dataBankId", bankId);
        e.put("subject", subject);
        e.put("options", options);
        e.put("answer", answer);
        e.put("answerKeys", "解析：正确答案为" + answer);
        e.put("score", 1);
        e.put("type", 1);
        e.put("ordering", ordering);
        exercises.add(e);
    }

    @Override
    public void register(HttpServer server) {
        server.createContext("/tool/dataBank/", this::handle);
        server.createContext("/tool/order/dataBankOrder", this::handle);
        server.createContext("/tool/order/payDataBank", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String token = ex.getRequestHeaders().getFirst("token");
        boolean loggedIn = token != null && !token.isEmpty();
        int bankId = toInt(p.get("dataBankId"));
        Object reply;
        switch (ex.getRequestURI().getPath()) {
            case "/tool/dataBank/list": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> b : banks) {
                    if (String.valueOf(b.get("pid")).equals(p.get("pid"))) found.add(b);
                }
                reply = result(0, null, found);
                break;
            }
            case "/tool/dataBank/exercises":
                reply = result(0, null, exercisesOf(bankId));
                break;
            case "/tool/dataBank/exerciseAndRecord": {
                if (!loggedIn) {
                    reply = result(403, "请先登录", null);
                    break;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("exercises", exercisesOf(bankId));
                data.put("record", records.getOrDefault(token, Map.of()).get(bankId));
                data.put("userExercise", userExercises.getOrDefault(token, Map.of()).get(bankId));
                reply = result(0, null, data);
                break;
            }
            case "/tool/dataBank/userExercises":
                reply = !loggedIn ? result(403, "请先登录", null)
                        : result(0, null, new ArrayList<>(userExercises.getOrDefault(token, Map.of()).values()));
                break;
            case "/tool/dataBank/lastPractice": {
                Integer last = loggedIn ? lastPractice.get(token) : null;
                if (last == null) {
                    reply = result(0, null, new LinkedHashMap<>());
                    break;
                }
                Map<String, Object> record = records.get(token).get(last);
                Map<String, Object> lastExercise = null;
                for (String id : String.valueOf(record.get("exerciseIds")).split(",")) {
                    for (Map<String, Object> e : exercisesOf(last)) {
                        if (String.valueOf(e.get("id")).equals(id.trim()) && (lastExercise == null
                                || (Integer) e.get("ordering") > (Integer) lastExercise.get("ordering"))) {
                            lastExercise = e;
                        }
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("dataBankId", last);
                data.put("name", bank(last).get("name"));
                data.put("totalCount", exercisesOf(last).size());
                data.put("lastExercise", lastExercise);
                reply = result(0, null, data);
                break;
            }
            case "/tool/dataBank/addAnswerRecord": {
                if (!loggedIn) {
                    reply = result(403, "请先登录", null);
                    break;
                }
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("dataBankId", bankId);
                record.put("exerciseIds", p.get("exerciseIds"));
                record.put("mistakes", p.get("mistakes"));
                record.put("score", toInt(p.get("score")));
                record.put("useTime", toInt(p.get("useTime")));
                record.put("errorRate", p.get("errorRate"));
                records.computeIfAbsent(token, k -> new ConcurrentHashMap<>()).put(bankId, record);
                lastPractice.put(token, bankId);
                reply = result(0, null, true);
                break;
            }
            case "/tool/dataBank/addUserExercise": {
                if (!loggedIn) {
                    reply = result(403, "请先登录", null);
                    break;
                }
                Map<String, Object> ue = new LinkedHashMap<>();
                ue.put("dataBankId", bankId);
                ue.put("name", bank(bankId) == null ? null : bank(bankId).get("name"));
                ue.put("mistakes", p.getOrDefault("mistakes", ""));
                ue.put("collections", p.getOrDefault("collections", ""));
                userExercises.computeIfAbsent(token, k -> new ConcurrentHashMap<>()).put(bankId, ue);
                reply = result(0, null, true);
                break;
            }
            case "/tool/dataBank/correction":
                corrections.add(p.get("exerciseId") + ":" + p.get("desc"));
                reply = result(0, null, "感谢反馈，我们会尽快核实");
                break;
            case "/tool/dataBank/hasPurchase":
                // Nothing can be paid here, so no bank is ever bought.
                reply = result(0, null, false);
                break;
            case "/tool/order/dataBankOrder": {
                Map<String, Object> b = bank(bankId);
                if (!loggedIn) {
                    reply = result(403, "请先登录", null);
                } else if (b == null) {
                    reply = result(1, "题库不存在", null);
                } else {
                    Map<String, Object> order = new LinkedHashMap<>();
                    order.put("dataBankId", bankId);
                    order.put("name", b.get("name"));
                    order.put("originAmount", b.get("originPrice"));
                    order.put("finalAmount", b.get("endPrice"));
                    order.put("startTime", b.get("startTime"));
                    order.put("endTime", b.get("endTime"));
                    Map<String, Object> discount = new LinkedHashMap<>();
                    discount.put("id", 1);
                    discount.put("subject", "限时优惠");
                    discount.put("discountsAmount", ((Integer) b.get("originPrice")) - ((Integer) b.get("endPrice")));
                    order.put("discountsList", List.of(discount));
                    reply = result(0, null, order);
                }
                break;
            }
            case "/tool/order/payDataBank": {
                if (!loggedIn) {
                    reply = result(403, "请先登录", null);
                } else {
                    Map<String, Object> pay = new LinkedHashMap<>();
                    pay.put("payParams", "dataBank=" + bankId + "&channel=" + p.get("channelId"));
                    reply = result(0, null, pay);
                }
                break;
            }
            default:
                reply = result(404, "not found", null);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<Map<String, Object>> exercisesOf(int bankId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : exercises) {
            if (e.get("dataBankId").equals(bankId)) found.add(e);
        }
        return found;
    }

    private Map<String, Object> bank(int id) {
        for (Map<String, Object> b : banks) {
            if (b.get("id").equals(id)) return b;
        }
        return null;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
