/*
 * Replacement for the ToolsApi server's BaZi routes: bazi/paiPan works out a chart from the birth
 * time (the four pillars by the solar terms, ten gods, hidden stems, nayin, a few shensha, the
 * start of the luck cycles and the cycles themselves) and keeps it in the user's records;
 * bazi/history lists them, bazi/remark and bazi/delete edit them. A user is the "token" header:
 * without one the reply is 403 (log in), and a user the tools server does not report as VIP
 * gets 401. Replies are {code, msg, data} (HttpResult); a record's result is the chart as JSON.
 */
package server;

import android.icu.util.ChineseCalendar;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class BaZiApiRoutes implements ReplacementServer.Api {
    private static final String[] STEMS = Almanac.STEMS;
    private static final String[] BRANCHES = Almanac.BRANCHES;
    /** Hidden stems of each branch (子 to 亥), main one first. */
    private static final int[][] HIDDEN = {{9}, {5, 9, 7}, {0, 2, 4}, {1}, {4, 1, 9}, {2, 6, 4}, {3, 5}, {5, 3, 1}, {6, 8, 4}, {7}, {4, 7, 3}, {8, 0}};
    private static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土", "白蜡金", "杨柳木",
            "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂石金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    private static final String[][] GODS = {{"比肩", "劫财"}, {"食神", "伤官"}, {"偏财", "正财"}, {"七杀", "正官"}, {"偏印", "正印"}};
    /** 天乙贵人 by day stem: the two branches. */
    private static final int[][] NOBLE = {{1, 7}, {0, 8}, {11, 9}, {11, 9}, {1, 7}, {0, 8}, {1, 7}, {2, 6}, {3, 5}, {3, 5}};

    private final Map<String, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public void register(HttpServer server) {
        // answered on a thread of its own: the VIP check asks this same server, whose dispatcher
        // thread must stay free for that
        server.createContext(MiscApiRoutes.BASE + "bazi/", ex -> worker.execute(() -> {
            try {
                handle(ex);
            } catch (java.io.IOException e) {
                ex.close();
            }
        }));
    }

    private final java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "bazi");
        t.setDaemon(true);
        return t;
    });

    private void handle(HttpExchange ex) throws java.io.IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        int code = 0;
        String msg = "success";
        Object data = null;
        try {
            Map<String, String> p = MiscApiRoutes.params(ex);
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) throw new MiscApiRoutes.Refused(403, "请先登录");
            List<Map<String, Object>> mine = records.computeIfAbsent(token, k -> new ArrayList<>());
            switch (ex.getRequestURI().getPath().substring((MiscApiRoutes.BASE + "bazi/").length())) {
                case "paiPan": {
                    if (!isVip(ex, token)) throw new MiscApiRoutes.Refused(401, "八字排盘仅限会员使用");
                    String date = MiscApiRoutes.need(p, "date", "请选择出生时间");
                    if (!date.matches("\\d{12}")) throw new MiscApiRoutes.Refused("出生时间格式不正确");
                    Map<String, Object> record = record(p.get("name"), Integer.parseInt(p.getOrDefault("sex", "1")), date);
                    synchronized (mine) {
                        mine.add(0, record);
                    }
                    data = record;
                    break;
                }
                case "history": {
                    Map<String, Object> page = new LinkedHashMap<>();
                    synchronized (mine) {
                        page.put("result", new ArrayList<>(mine));
                        page.put("total", mine.size());
                    }
                    page.put("pageNum", 1);
                    page.put("pages", 1);
                    data = page;
                    break;
                }
                case "remark":
                case "delete": {
                    String id = MiscApiRoutes.need(p, "id", "记录编号不能为空");
                    boolean found = false;
                    synchronized (mine) {
                        for (Map<String, Object> r : new ArrayList<>(mine)) {
                            if (!String.valueOf(r.get("id")).equals(id)) continue;
                            found = true;
                            if (ex.getRequestURI().getPath().endsWith("delete")) mine.remove(r);
                            else r.put("remark", p.getOrDefault("remark", ""));
                        }
                    }
                    data = found;
                    break;
                }
                default:
                    throw new MiscApiRoutes.Refused(404, "没有这个接口");
            }
        } catch (MiscApiRoutes.Refused r) {
            code = r.code;
            msg = r.getMessage();
        } catch (Exception e) {
            code = 500;
            msg = "服务器出错: " + e;
        }
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        MiscApiRoutes.send(ex, 200, MiscApiRoutes.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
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

    private static int index(int stem, int branch) {
        return Math.floorMod(6 * stem - 5 * branch, 60);
    }

    private static String god(int stem, int dayStem) {
        return GODS[Math.floorMod(stem / 2 - dayStem / 2, 5)][stem % 2 == dayStem % 2 ? 0 : 1];
    }

    private Map<String, Object> record(String name, int sex, String date) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmm");
        in.setTimeZone(MiscApiRoutes.CHINA);
        Date birth = in.parse(date);
        GregorianCalendar c = new GregorianCalendar(MiscApiRoutes.CHINA);
        c.setTime(birth);
        int year = c.get(Calendar.YEAR);
        if (year < 1901 || year > 2099) throw new MiscApiRoutes.Refused("出生年份超出范围");
        long millis = birth.getTime();
        // pillars: the year turns at 立春, the month at each jie (sun every 30° from 315°)
        int solarYear = millis < Almanac.termMillis(year, 2) ? year - 1 : year;
        int yearIndex = Math.floorMod(solarYear - 4, 60);
        int monthNumber = (int) Math.floor(((Almanac.sunLongitude(Almanac.julianDay(millis)) - 315 + 360) % 360) / 30);
        int monthIndex = index((yearIndex % 10 % 5 * 2 + 2 + monthNumber) % 10, (monthNumber + 2) % 12);
        GregorianCalendar noon = new GregorianCalendar(MiscApiRoutes.CHINA);
        noon.clear();
        noon.set(2000, 0, 1, 12, 0);
        GregorianCalendar day = new GregorianCalendar(MiscApiRoutes.CHINA);
        day.clear();
        day.set(year, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 12, 0);
        int dayIndex = (int) Math.floorMod(Math.floorDiv(day.getTimeInMillis() - noon.getTimeInMillis(), 86400000L) + 54, 60L);
        int hourBranch = (c.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        int hourIndex = index((dayIndex % 10 % 5 * 2 + hourBranch) % 10, hourBranch);
        int[] pillars = {yearIndex, monthIndex, dayIndex, hourIndex};
        int dayStem = dayIndex % 10;

        List<String> bazi = new ArrayList<>();
        List<String> shiShen = new ArrayList<>();
        List<String> nayin = new ArrayList<>();
        List<List<String>> shensha = new ArrayList<>();
        List<List<String>> canGan = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (int i = 0; i < 4; i++) {
            int stem = pillars[i] % 10, branch = pillars[i] % 12;
            bazi.add(Almanac.ganzhi(pillars[i]));
            shiShen.add(i == 2 ? (sex == 1 ? "元男" : "元女") : god(stem, dayStem));
            nayin.add(NAYIN[pillars[i] / 2]);
            for (int row = 0; row < 3; row++) {
                int[] hidden = HIDDEN[branch];
                canGan.get(row).add(row < hidden.length ? STEMS[hidden[row]] + "(" + god(hidden[row], dayStem) + ")" : "");
            }
            List<String> stars = new ArrayList<>();
            if (branch == NOBLE[dayStem][0] || branch == NOBLE[dayStem][1]) stars.add("天乙贵人");
            int group = dayIndex % 12 % 4; // 申子辰 0, 巳酉丑 1, 寅午戌 2, 亥卯未 3
            if (branch == new int[]{2, 11, 8, 5}[group]) stars.add("驿马");
            if (branch == new int[]{9, 6, 3, 0}[group]) stars.add("桃花");
            shensha.add(stars);
        }
        Map<String, Object> qiankun = new LinkedHashMap<>();
        qiankun.put("shiShen", shiShen);
        qiankun.put("siZhu", bazi);
        qiankun.put("canGan", canGan);

        // luck cycles run forward for a yang-year man or a yin-year woman, from the month pillar;
        // they start after (days to the next or from the last jie) / 3 years
        boolean forward = (yearIndex % 2 == 0) == (sex == 1);
        long jie = nearestJie(millis, forward, year);
        long minutes = Math.abs(jie - millis) / 60000L;
        long totalDays = minutes * 120 / 1440; // 3 days = 1 year = 360 days of life: life days = minutes / 12
        int qyYears = (int) (totalDays / 360), qyMonths = (int) (totalDays % 360 / 30), qyDays = (int) (totalDays % 30);
        int qyHours = (int) (minutes * 120 % 1440 / 60);
        Map<String, String> qiyun = new LinkedHashMap<>();
        qiyun.put("year", String.valueOf(qyYears));
        qiyun.put("month", String.valueOf(qyMonths));
        qiyun.put("day", String.valueOf(qyDays));
        qiyun.put("hour", String.valueOf(qyHours));
        GregorianCalendar start = (GregorianCalendar) c.clone();
        start.add(Calendar.YEAR, qyYears);
        start.add(Calendar.MONTH, qyMonths);
        start.add(Calendar.DAY_OF_MONTH, qyDays);
        start.add(Calendar.HOUR_OF_DAY, qyHours);
        Map<String, String> jiaoyun = new LinkedHashMap<>();
        jiaoyun.put("year", String.valueOf(start.get(Calendar.YEAR)));
        jiaoyun.put("month", String.valueOf(start.get(Calendar.MONTH) + 1));
        jiaoyun.put("day", String.valueOf(start.get(Calendar.DAY_OF_MONTH)));
        jiaoyun.put("hour", String.valueOf(start.get(Calendar.HOUR_OF_DAY)));
        List<String> dyGanzhi = new ArrayList<>(), dySui = new ArrayList<>(), dyYear = new ArrayList<>(), dyGod = new ArrayList<>(), dyNayin = new ArrayList<>();
        for (int i = 0; i <= 8; i++) {
            int idx = Math.floorMod(monthIndex + (forward ? i : -i), 60);
            dyGanzhi.add(Almanac.ganzhi(idx));
            dySui.add(i == 0 ? "1岁" : (qyYears + 1 + 10 * (i - 1)) + "岁");
            dyYear.add(String.valueOf(i == 0 ? year : start.get(Calendar.YEAR) + 10 * (i - 1)));
            dyGod.add(god(idx % 10, dayStem));
            dyNayin.add(NAYIN[idx / 2]);
        }
        Map<String, Object> dayun = new LinkedHashMap<>();
        dayun.put("ganzhi", dyGanzhi);
        dayun.put("sui", dySui);
        dayun.put("year", dyYear);
        dayun.put("shishen", dyGod);
        dayun.put("nayin", dyNayin);

        ChineseCalendar lunar = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+08:00"));
        lunar.setTimeInMillis(millis);
        int lunarYear = lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        String lunarText = Almanac.ganzhi(lunarYear - 4) + "年" + (leap ? "闰" : "") + Almanac.LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月"
                + Almanac.lunarDayName(lunar.get(ChineseCalendar.DAY_OF_MONTH)) + " " + BRANCHES[hourBranch] + "时";

        Map<String, Object> chart = new LinkedHashMap<>();
        chart.put("year", String.valueOf(year));
        chart.put("month", String.valueOf(c.get(Calendar.MONTH) + 1));
        chart.put("day", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        chart.put("hour", String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
        chart.put("minute", String.valueOf(c.get(Calendar.MINUTE)));
        chart.put("name", name);
        chart.put("sex", sex);
        chart.put("animal", Almanac.ANIMALS[yearIndex % 12]);
        chart.put("yearganzhi", Almanac.ganzhi(yearIndex));
        chart.put("bazi", bazi);
        chart.put("nayin", nayin);
        chart.put("shensha", shensha);
        chart.put("qiyun", qiyun);
        chart.put("jiaoyun", jiaoyun);
        chart.put("qiankun", qiankun);
        chart.put("dayun", dayun);

        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", ids.incrementAndGet());
        record.put("name", name == null || name.isEmpty() ? "未填写" : name);
        record.put("sex", sex);
        record.put("baziDate", String.format("%d年%02d月%02d日 %02d:%02d", year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
        record.put("baziDateLunar", lunarText);
        record.put("remark", "");
        record.put("createTime", now);
        record.put("updateTime", now);
        record.put("result", MiscApiRoutes.GSON.toJson(chart));
        return record;
    }

    /** The next (forward) or last jie (terms 小寒, 立春, 惊蛰 ... at even k) around a moment. */
    private static long nearestJie(long millis, boolean forward, int year) {
        long best = forward ? Long.MAX_VALUE : Long.MIN_VALUE;
        for (int y = year - 1; y <= year + 1; y++) {
            for (int k = 0; k < 24; k += 2) {
                long t = Almanac.termMillis(y, k);
                if (forward && t > millis && t < best) best = t;
                if (!forward && t <= millis && t > best) best = t;
            }
        }
        return best;
    }
}
