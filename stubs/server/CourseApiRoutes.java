/*
 * Replacement server routes of the knowledge school (ToolsApi course/*): a small catalogue of courses
 * by type with their classes, class views counted, and a paid course valid only for a user (the
 * "token" header) who bought it; nobody can buy here (payment stays unpaid), so paid courses stay
 * closed and free ones open. Orders (order/courseOrder, order/payCourse) are confirmed for a logged-in
 * user and answered with pay parameters, but no payment ever completes here.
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CourseApiRoutes implements ReplacementServer.Api {
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Map<String, Object>> courses = new ArrayList<>();
    private final List<Map<String, Object>> classes = new ArrayList<>();
    private final Map<Integer, Integer> views = new ConcurrentHashMap<>();
    /** Course ids each user (by token) has bought. */
    private final Map<String, Set<Integer>> purchases = new ConcurrentHashMap<>();
    /** Orders opened through order/payCourse (token:course:channel:amount); none is ever paid. */
    private final List<String> orders = new java.util.concurrent.CopyOnWriteArrayList<>();

    public CourseApiRoutes() {
        addCourse(1, 1, "读屏软件入门", 0L, "张老师");
        addCourse(2, 1, "智能手机无障碍使用", 9900L, "李老师");
        addCourse(3, 2, "中医推拿基础", 19900L, "王老师");
        addCourse(4, 2, "中医系列课程", 0L, null);
        courses.get(3).put("hasSubCourse", true);
        courses.get(2).put("parentCourse", 4);
        addClass(101, 1, "第一课 认识读屏", 1);
        addClass(102, 1, "第二课 常用手势", 2);
        addClass(201, 2, "第一课 拨打电话", 1);
        addClass(301, 3, "第一课 经络概述", 1);
    }

    private void addCourse(int id, int type, String name, long price, String lecturer) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("courseId", id);
        c.put("courseTypeId", type);
        c.put("courseName", name);
        c.put("introduction", name + "课程介绍");
        c.put("ordering", id);
        c.put("lecturerId", id);
        c.put("lecturerName", lecturer);
        c.put("courseStateDesc", "进行中");
        c.put("startTime", "2026-01-01");
        c.put("endTime", "2027-12-31");
        c.put("hasSubCourse", false);
        c.put("originalPrice", price);
        c.put("endPrice", price);
        c.put("hasClass", true);
        c.put("isActive", true);
        courses.add(c);
    }

    private void addClass(int id, int courseId, String name, int ordering) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("classId", id);
        c.put("courseId", courseId);
        c.put("className", name);
        c.put("ordering", ordering);
        c.put("uptime", "2026-01-01");
        c.put("totalTime", 600);
        c.put("url", "");
        c.put("isPurchase", false);
        for (Map<String, Object> course : courses) {
            if (course.get("courseId").equals(courseId)) {
                c.put("courseName", course.get("courseName"));
                c.put("isFree", ((Long) course.get("endPrice")) == 0L);
            }
        }
        classes.add(c);
    }

    @Override
    public void register(HttpServer server) {
        server.createContext("/tool/course/", this::handle);
        server.createContext("/tool/order/courseOrder", this::handle);
        server.createContext("/tool/order/payCourse", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String token = ex.getRequestHeaders().getFirst("token");
        Object reply;
        switch (ex.getRequestURI().getPath()) {
            case "/tool/course/byType": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : courses) {
                    if (String.valueOf(c.get("courseTypeId")).equals(p.get("courseType"))) found.add(c);
                }
                reply = result(0, null, found);
                break;
            }
            case "/tool/course/get":
                reply = one(courses, "courseId", p.get("courseId"), "课程不存在");
                break;
            case "/tool/course/class":
                reply = one(classes, "classId", p.get("classId"), "课时不存在");
                break;
            case "/tool/course/classes": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : classes) {
                    if (String.valueOf(c.get("courseId")).equals(p.get("courseId"))) found.add(c);
                }
                reply = result(0, null, found);
                break;
            }
            case "/tool/course/lecturer": {
                Map<String, Object> found = null;
                for (Map<String, Object> c : courses) {
                    if (String.valueOf(c.get("lecturerId")).equals(p.get("lecturerId"))) {
                        found = new LinkedHashMap<>();
                        found.put("lecturerId", c.get("lecturerId"));
                        found.put("lecturerName", c.get("lecturerName"));
                        found.put("introduction", c.get("lecturerName") + "，从事无障碍教学多年");
                    }
                }
                reply = found == null ? result(1, "讲师不存在", null) : result(0, null, found);
                break;
            }
            case "/tool/course/children": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : courses) {
                    if (String.valueOf(c.get("parentCourse")).equals(p.get("parentId"))) found.add(c);
                }
                reply = result(0, null, found);
                break;
            }
            case "/tool/order/courseOrder": {
                Map<String, Object> course = null;
                for (Map<String, Object> c : courses) {
                    if (String.valueOf(c.get("courseId")).equals(p.get("courseId"))) course = c;
                }
                if (token == null || token.isEmpty()) {
                    reply = result(403, "请先登录", null);
                } else if (course == null) {
                    reply = result(1, "课程不存在", null);
                } else {
                    Map<String, Object> order = new LinkedHashMap<>();
                    order.put("courseId", course.get("courseId"));
                    order.put("courseName", course.get("courseName"));
                    order.put("originAmount", course.get("originalPrice"));
                    order.put("finalAmount", course.get("endPrice"));
                    reply = result(0, null, order);
                }
                break;
            }
            case "/tool/order/payCourse": {
                if (token == null || token.isEmpty()) {
                    reply = result(403, "请先登录", null);
                } else {
                    // The order is opened but nothing here takes money: the course stays unpaid.
                    orders.add(token + ":" + p.get("courseId") + ":" + p.get("channelId") + ":" + p.get("amount"));
                    Map<String, Object> pay = new LinkedHashMap<>();
                    pay.put("payParams", "order=" + orders.size() + "&channel=" + p.get("channelId"));
                    reply = result(0, null, pay);
                }
                break;
            }
            case "/tool/course/views": {
                int classId = toInt(p.get("classId"));
                views.merge(classId, 1, Integer::sum);
                reply = result(0, null, true);
                break;
            }
            case "/tool/course/valid": {
                int courseId = toInt(p.get("courseId"));
                boolean free = false;
                for (Map<String, Object> c : courses) {
                    if (c.get("courseId").equals(courseId)) free = ((Long) c.get("endPrice")) == 0L;
                }
                boolean bought = token != null && purchases.getOrDefault(token, Set.of()).contains(courseId);
                reply = result(0, null, free || bought);
                break;
            }
            case "/tool/course/purchase":
                reply = token == null || token.isEmpty() ? result(403, "未登录", null)
                        : result(0, null, new ArrayList<>(purchases.getOrDefault(token, Set.of())));
                break;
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

    /** How often a class was opened, for the tests and the start command's checks. */
    public int views(int classId) {
        return views.getOrDefault(classId, 0);
    }

    private Map<String, Object> one(List<Map<String, Object>> list, String key, String id, String missing) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(id)) return result(0, null, m);
        }
        return result(1, missing, null);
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
