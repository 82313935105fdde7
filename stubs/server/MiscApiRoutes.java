/*
 * Replacement for the ToolsApi server's small-tool routes (misc/, misc3/, lunar/): QR codes made
 * with ZXing, phone and IP lookups from the number or address itself, garbage sorting from a small
 * table, jokes and brain teasers served in turn, horoscopes, the almanac of a day and the solar
 * terms of a year computed from the sun's longitude. Replies are {code, msg, data} (HttpResult).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class MiscApiRoutes implements ReplacementServer.Api {
    /** Path of ToolsApi's base URL on the replacement server. */
    public static final String BASE = "/tool/";

    static final Gson GSON = new Gson();
    static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");

    private final AtomicInteger jokeIndex = new AtomicInteger();
    private final AtomicInteger jzwIndex = new AtomicInteger();

    /** A route: answers the request's parameters with the reply's data, or throws Refused. */
    interface Route {
        Object answer(Map<String, String> params) throws Exception;
    }

    /** A refused request: its message goes back with code 1. */
    static final class Refused extends Exception {
        final int code;

        Refused(String msg) {
            this(1, msg);
        }

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    @Override
    public void register(HttpServer server) {
        route(server, "misc/qrcode", p -> qrcode(need(p, "text", "内容不能为空"), p.get("logo")));
        route(server, "misc/getPhoneLoc", p -> phoneLocation(need(p, "phone", "手机号码不能为空")));
        route(server, "misc/getIpLoc", p -> ipLocation(need(p, "ip", "IP地址不能为空")));
        route(server, "misc/garbage", p -> garbage(need(p, "name", "名称不能为空")));
        route(server, "misc3/getJoke", p -> {
            // A batch of numbered jokes, "1、…2、…3、…", as the screen splits them.
            StringBuilder batch = new StringBuilder();
            for (int i = 1; i <= 3; i++) {
                batch.append(i).append('、').append(JOKES[Math.floorMod(jokeIndex.getAndIncrement(), JOKES.length)]);
            }
            return batch.toString();
        });
        route(server, "misc/jzw", p -> {
            String[] qa = JZW[Math.floorMod(jzwIndex.getAndIncrement(), JZW.length)];
            Map<String, String> jzw = new LinkedHashMap<>();
            jzw.put("q", qa[0]);
            jzw.put("a", qa[1]);
            return jzw;
        });
        route(server, "misc/horoscope", p -> horoscope(need(p, "star", "星座不能为空")));
        route(server, "lunar/get", p -> Almanac.day(need(p, "date", "日期不能为空")));
        route(server, "lunar/getJieQiYear", p -> Almanac.solarTermsOf(Integer.parseInt(need(p, "year", "年份不能为空").trim())));
    }

    // ---- the frame shared by the routes of this part ----

    static void route(HttpServer server, String path, Route route) {
        server.createContext(BASE + path, (HttpHandler) exchange -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object data = route.answer(params(exchange));
                reply.put("code", 0);
                reply.put("msg", "success");
                reply.put("data", data);
            } catch (Refused r) {
                reply.put("code", r.code);
                reply.put("msg", r.getMessage());
                reply.put("data", null);
            } catch (Exception e) {
                reply.put("code", 500);
                reply.put("msg", "服务器出错: " + e);
                reply.put("data", null);
            }
            send(exchange, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string and url-encoded form fields together. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    /** A page of a paged list (PageInfo): its results, out of total, at least one page. */
    static Map<String, Object> pageInfo(int pageNum, int pageSize, List<?> result, int total) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("size", result.size());
        page.put("total", total);
        page.put("pages", Math.max(1, (total + pageSize - 1) / pageSize));
        page.put("result", result);
        return page;
    }

    /** The tools server's (on port) reply to a POST of path with a user's token; null when it can't be had. */
    static JsonObject askTools(int port, String path, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException noUserApi) {
            return null;
        }
    }

    static String need(Map<String, String> params, String key, String refusal) throws Refused {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) throw new Refused(refusal);
        return value;
    }

    // ---- QR code ----

    static String qrcode(String text, String logo) throws WriterException, IOException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        boolean withLogo = logo != null && !logo.trim().isEmpty();
        // a logo covers the middle, so the code carries the highest error correction
        hints.put(EncodeHintType.ERROR_CORRECTION, withLogo ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hints);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        if (withLogo) drawLogo(image, logo.trim());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** The logo text on a white square in the middle (a fifth of the side). */
    private static void drawLogo(BufferedImage image, String logo) {
        int side = image.getWidth() / 5;
        int x = (image.getWidth() - side) / 2;
        int y = (image.getHeight() - side) / 2;
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.WHITE);
            g.fillRect(x, y, side, side);
            g.setColor(Color.BLACK);
            String mark = logo.length() > 2 ? logo.substring(0, 2) : logo;
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, side / 3));
            int w = g.getFontMetrics().stringWidth(mark);
            g.drawString(mark, x + (side - w) / 2, y + side / 2 + g.getFontMetrics().getAscent() / 3);
        } catch (RuntimeException | Error noFonts) {
            // a headless JVM without fonts keeps the white square
        } finally {
            g.dispose();
        }
    }

    // ---- phone number and IP address ----

    private static final String[][] CARRIERS = {
            {"中国移动", "134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198"},
            {"中国联通", "130 131 132 145 155 156 166 167 171 175 176 185 186 196"},
            {"中国电信", "133 149 153 173 174 177 180 181 189 190 191 193 199"},
            {"中国广电", "192"},
    };

    static String phoneLocation(String phone) throws Refused {
        String number = phone.replaceAll("[\\s-]", "");
        if (number.startsWith("+86")) number = number.substring(3);
        if (!number.matches("1\\d{10}")) throw new Refused("请输入正确的11位手机号码");
        String prefix = number.substring(0, 3);
        for (String[] carrier : CARRIERS) {
            if ((" " + carrier[1] + " ").contains(" " + prefix + " ")) {
                return "号码：" + number + "\n号段：" + prefix + "\n运营商：" + carrier[0];
            }
        }
        return "号码：" + number + "\n号段：" + prefix + "\n运营商：未知号段";
    }

    static String ipLocation(String ip) throws Refused {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) throw new Refused("请输入正确的IP地址");
        int[] b = new int[4];
        for (int i = 0; i < 4; i++) {
            try {
                b[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                throw new Refused("请输入正确的IP地址");
            }
            if (b[i] < 0 || b[i] > 255) throw new Refused("请输入正确的IP地址");
        }
        String kind;
        if (b[0] == 127) kind = "本机地址";
        else if (b[0] == 10 || (b[0] == 172 && b[1] >= 16 && b[1] <= 31) || (b[0] == 192 && b[1] == 168)) kind = "局域网地址";
        else if (b[0] == 169 && b[1] == 254) kind = "链路本地地址";
        else if (b[0] == 100 && b[1] >= 64 && b[1] <= 127) kind = "运营商级NAT地址";
        else if (b[0] >= 224 && b[0] <= 239) kind = "组播地址";
        else if (b[0] == 0 || b[0] >= 240) kind = "保留地址";
        else kind = "公网地址（" + (b[0] < 128 ? "A" : b[0] < 192 ? "B" : "C") + "类）";
        return "IP：" + b[0] + "." + b[1] + "." + b[2] + "." + b[3] + "\n归属：" + kind;
    }

    // ---- garbage sorting ----

    private static final String[][] GARBAGE_TYPES = {
            {"可回收物", "适宜回收利用和资源化利用的生活废弃物", "废纸、塑料、玻璃、金属和布料五大类", "轻投轻放；清洁干燥，避免污染；废纸尽量平整"},
            {"有害垃圾", "对人体健康或者自然环境造成直接或者潜在危害的生活废弃物", "废电池、废灯管、废药品、废油漆及其容器等", "投放时请注意轻放；易破损的请连带包装或包裹后轻放"},
            {"厨余垃圾", "居民日常生活及食品加工、饮食服务等活动中产生的垃圾", "剩菜剩饭、瓜皮果核、花卉绿植、过期食品等", "纯流质的食物垃圾应直接倒进下水口；有包装物的应将包装物去除后分类投放"},
            {"其他垃圾", "除可回收物、有害垃圾、厨余垃圾以外的其他生活废弃物", "砖瓦陶瓷、渣土、卫生间废纸、纸巾等难以回收的废弃物", "尽量沥干水分；难以辨识类别的生活垃圾投入其他垃圾容器内"},
    };

    private static final String[][] GARBAGE = {
            {"报纸", "0"}, {"纸箱", "0"}, {"塑料瓶", "0"}, {"易拉罐", "0"}, {"玻璃瓶", "0"}, {"旧衣服", "0"}, {"书本", "0"},
            {"电池", "1"}, {"灯管", "1"}, {"过期药品", "1"}, {"油漆桶", "1"}, {"温度计", "1"},
            {"剩饭", "2"}, {"果皮", "2"}, {"骨头", "2"}, {"菜叶", "2"}, {"茶叶渣", "2"}, {"蛋壳", "2"},
            {"纸巾", "3"}, {"烟头", "3"}, {"陶瓷", "3"}, {"尿不湿", "3"}, {"一次性餐具", "3"}, {"灰土", "3"},
    };

    static Map<String, String> garbage(String name) throws Refused {
        String word = name.trim();
        for (String[] item : GARBAGE) {
            if (item[0].equals(word) || item[0].contains(word) || word.contains(item[0])) {
                String[] type = GARBAGE_TYPES[Integer.parseInt(item[1])];
                Map<String, String> dto = new LinkedHashMap<>();
                dto.put("name", item[0]);
                dto.put("type", type[0]);
                dto.put("concept", type[1]);
                dto.put("including", type[2]);
                dto.put("releaseRequirement", type[3]);
                return dto;
            }
        }
        throw new Refused("没有找到“" + word + "”的分类");
    }

    // ---- jokes and brain teasers, each in turn ----

    private static final String[] JOKES = {
            "老师问：“谁能用‘果然’造句？”小明说：“先吃水果，然后喝汽水。”老师说：“这不对。”小明说：“果然不对。”",
            "儿子问爸爸：“爸爸，什么是遗传？”爸爸想了想说：“你长得像我，这就是遗传。”儿子：“那邻居叔叔为什么说我长得像他？”",
            "顾客：“服务员，这汤里怎么有只苍蝇？”服务员：“别担心，它喝不了多少。”",
            "医生：“你要多运动。”病人：“我每天都在运动。”医生：“什么运动？”病人：“翻身。”",
    };

    private static final String[][] JZW = {
            {"什么东西越洗越脏？", "水"},
            {"什么路最窄？", "冤家路窄"},
            {"什么东西有头无脚？", "砖头"},
            {"一年四季都盛开的花是什么花？", "塑料花"},
            {"什么书在书店买不到？", "秘书"},
    };

    // ---- horoscope ----

    private static final String[][] STARS = {
            {"baiyang", "白羊座", "0321-0419"}, {"jinniu", "金牛座", "0420-0520"}, {"shuangzi", "双子座", "0521-0621"},
            {"juxie", "巨蟹座", "0622-0722"}, {"shizi", "狮子座", "0723-0822"}, {"chunv", "处女座", "0823-0922"},
            {"tiancheng", "天秤座", "0923-1023"}, {"tianxie", "天蝎座", "1024-1122"}, {"sheshou", "射手座", "1123-1221"},
            {"mojie", "摩羯座", "1222-0119"}, {"shuiping", "水瓶座", "0120-0218"}, {"shuangyu", "双鱼座", "0219-0320"},
    };
    private static final String[] MOODS = {"状态平稳，按部就班即可", "好运相伴，适合主动出击", "略有波折，耐心应对会有收获", "精力充沛，做事效率很高", "宜静不宜动，多听取他人意见"};
    private static final String[] DIRECTIONS = {"正东", "东南", "正南", "西南", "正西", "西北", "正北", "东北"};
    private static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色"};

    static Map<String, Object> horoscope(String star) throws Refused {
        int index = -1;
        for (int i = 0; i < STARS.length; i++) {
            if (STARS[i][0].equalsIgnoreCase(star.trim()) || STARS[i][1].equals(star.trim())) index = i;
        }
        if (index < 0) throw new Refused("没有这个星座");
        Calendar today = new GregorianCalendar(CHINA);
        Map<String, Object> reply = new LinkedHashMap<>();
        String[] periods = {"day", "tomorrow", "week", "month", "year"};
        String[] titles = {"今日运势", "明日运势", "本周运势", "本月运势", "今年运势"};
        for (int p = 0; p < periods.length; p++) {
            Calendar from = (Calendar) today.clone();
            Calendar to = (Calendar) today.clone();
            if (p == 1) {
                from.add(Calendar.DATE, 1);
                to.add(Calendar.DATE, 1);
            } else if (p == 2) {
                from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                to = (Calendar) from.clone();
                to.add(Calendar.DATE, 6);
            } else if (p == 3) {
                from.set(Calendar.DAY_OF_MONTH, 1);
                to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else if (p == 4) {
                from.set(Calendar.DAY_OF_YEAR, 1);
                to.set(Calendar.DAY_OF_YEAR, to.getActualMaximum(Calendar.DAY_OF_YEAR));
            }
            // the reading follows from the sign and the period's first day
            int seed = Math.floorMod((index + 1) * 7919 + ymd(from) * 31 + p, 100003);
            Map<String, String> info = new LinkedHashMap<>();
            info.put("title", titles[p]);
            info.put("time", ymd(from) + (p < 2 ? "" : "-" + ymd(to)));
            info.put("summary_star", String.valueOf(seed % 5 + 1));
            info.put("love_star", String.valueOf(seed / 5 % 5 + 1));
            info.put("money_star", String.valueOf(seed / 25 % 5 + 1));
            info.put("work_star", String.valueOf(seed / 125 % 5 + 1));
            info.put("general_txt", STARS[index][1] + titles[p] + "：" + MOODS[seed % MOODS.length] + "。");
            info.put("love_txt", MOODS[(seed + 1) % MOODS.length]);
            info.put("money_txt", MOODS[(seed + 2) % MOODS.length]);
            info.put("work_txt", MOODS[(seed + 3) % MOODS.length]);
            info.put("grxz", STARS[(index + 4 + seed % 5) % 12][1]);
            info.put("lucky_direction", DIRECTIONS[seed % DIRECTIONS.length]);
            info.put("lucky_num", String.valueOf(seed % 9 + 1));
            info.put("lucky_color", COLORS[seed % COLORS.length]);
            info.put("lucky_time_color", COLORS[(seed + 3) % COLORS.length]);
            info.put("lucky_time", (seed % 12 * 2) + ":00-" + (seed % 12 * 2 + 2) + ":00");
            info.put("day_notice", MOODS[(seed + 4) % MOODS.length]);
            reply.put(periods[p], info);
        }
        return reply;
    }

    static int ymd(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Copy of a list for a reply. */
    static <T> List<T> listOf(List<T> items) {
        return new ArrayList<>(items);
    }
}
