/*
 * Replacement for the ToolsApi server's covid travel routes (covid/*) and for TianAPI's
 * /tianapi/ncov/index (TianApi's base URL, the setting "evnotec.tianapi", pointed at
 * <server>/tianapi/). One small table of provinces and cities (each with its new cases, totals,
 * risk areas, travel rules and test sites) answers them all: covid/citys lists the cities the
 * policy query covers, covid/query puts two cities' rules side by side, covid/riskArea lists the
 * risk areas, covid/hsjg a city's test sites, covid/xgData the national figures (summed from the
 * table) with news; TianAPI's reply is {code 200, msg, newslist}.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CovidApiRoutes implements ReplacementServer.Api {
    private static final String UPDATED = "2022-12-01 10:00";

    /** province, city, cityId, new confirmed, new asymptomatic, confirmed so far, now confirmed, risk level (1 low, 2 middle, 3 high). */
    private static final Object[][] CITIES = {
            {"北京", "北京", "110000", 12, 30, 1820, 320, 2},
            {"上海", "上海", "310000", 3, 8, 64520, 210, 1},
            {"广东", "广州", "440100", 25, 60, 9800, 860, 3},
            {"广东", "深圳", "440300", 6, 11, 4300, 150, 2},
            {"四川", "成都", "510100", 0, 2, 3100, 40, 1},
    };
    /** cityId, county, risk (3 high, 2 middle), communities. */
    private static final Object[][] RISK_AREAS = {
            {"440100", "海珠区", 3, new String[]{"凤阳街道", "南洲街道"}},
            {"440100", "白云区", 2, new String[]{"同和街道"}},
            {"110000", "朝阳区", 2, new String[]{"潘家园街道"}},
            {"440300", "宝安区", 2, new String[]{"新安街道"}},
    };
    /** cityId, name, phone, address. */
    private static final String[][] SITES = {
            {"110000", "北京协和医院", "010-69156114", "东城区帅府园1号"},
            {"110000", "北京大学第一医院", "010-83572211", "西城区西什库大街8号"},
            {"440100", "广州市第一人民医院", "020-81048888", "越秀区盘福路1号"},
            {"310000", "上海市第六人民医院", "021-64369181", "徐汇区宜山路600号"},
    };
    private static final String[] RULES_IN = {"", "凭绿码、行程卡绿卡通行", "抵达后3天2检，落地检", "抵达后7天居家健康监测，3天3检"};
    private static final String[] RULES_OUT = {"", "无特殊要求", "离开前48小时核酸阴性证明", "非必要不离开，确需离开须持48小时核酸阴性证明"};

    @Override
    public void register(HttpServer server) {
        MiscApiRoutes.route(server, "covid/citys", p -> {
            Map<String, List<Object>> byProvince = new LinkedHashMap<>();
            for (Object[] c : CITIES) {
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("city", c[1]);
                city.put("cityId", c[2]);
                byProvince.computeIfAbsent((String) c[0], k -> new ArrayList<>()).add(city);
            }
            List<Object> provinces = new ArrayList<>();
            byProvince.forEach((name, cities) -> {
                Map<String, Object> province = new LinkedHashMap<>();
                province.put("province", name);
                province.put("cities", cities);
                provinces.add(province);
            });
            return provinces;
        });
        MiscApiRoutes.route(server, "covid/query", p -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("from_info", policy(city(MiscApiRoutes.need(p, "from", "请选择出发地"))));
            reply.put("to_info", policy(city(MiscApiRoutes.need(p, "to", "请选择目的地"))));
            reply.put("from_covid_info", new LinkedHashMap<>());
            reply.put("to_covid_info", new LinkedHashMap<>());
            return reply;
        });
        MiscApiRoutes.route(server, "covid/riskArea", p -> {
            List<Object> high = new ArrayList<>();
            List<Object> middle = new ArrayList<>();
            for (Object[] a : RISK_AREAS) {
                Object[] c = city((String) a[0]);
                Map<String, Object> area = new LinkedHashMap<>();
                area.put("province", c[0]);
                area.put("city", c[1]);
                area.put("county", a[1]);
                area.put("type", 2); // communities listed
                area.put("communities", Arrays.asList((String[]) a[3]));
                ((int) a[2] == 3 ? high : middle).add(area);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("high_count", high.size());
            info.put("high_list", high);
            info.put("middle_count", middle.size());
            info.put("middle_list", middle);
            info.put("updated_date", UPDATED);
            return info;
        });
        MiscApiRoutes.route(server, "covid/hsjg", p -> {
            String cityId = MiscApiRoutes.need(p, "cityId", "请选择城市");
            List<Object> sites = new ArrayList<>();
            for (String[] s : SITES) {
                if (!s[0].equals(cityId)) continue;
                Map<String, String> site = new LinkedHashMap<>();
                site.put("name", s[1]);
                site.put("phone", s[2]);
                site.put("address", s[3]);
                sites.add(site);
            }
            return sites;
        });
        MiscApiRoutes.route(server, "covid/xgData", p -> xgData());
        server.createContext("/tianapi/ncov/index", ex -> {
            int[] sum = sums();
            Map<String, Object> desc = new LinkedHashMap<>();
            desc.put("modifyTime", System.currentTimeMillis());
            desc.put("asymptomaticIncr", sum[1]);
            desc.put("yesterdayConfirmedCountIncr", sum[0]);
            desc.put("currentConfirmedCount", sum[3]);
            desc.put("suspectedCount", 0);
            Map<String, Object> news = new LinkedHashMap<>();
            news.put("suspectedIncr", sum[0]);
            news.put("asymptomaticIncr", sum[1]);
            news.put("confirmedNum", sum[2]);
            news.put("externalConfirmedNum", 0);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("riskarea", "{\"high\":" + countRisk(3) + ",\"mid\":" + countRisk(2) + "}");
            item.put("desc", desc);
            item.put("news", List.of(news));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 200);
            reply.put("msg", "success");
            reply.put("newslist", List.of(item));
            MiscApiRoutes.send(ex, 200, MiscApiRoutes.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
    }

    private static Object[] city(String cityId) throws MiscApiRoutes.Refused {
        for (Object[] c : CITIES) {
            if (c[2].equals(cityId.trim())) return c;
        }
        throw new MiscApiRoutes.Refused("暂不支持该城市");
    }

    private static Map<String, Object> policy(Object[] c) {
        int level = (int) c[7];
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("province_id", ((String) c[2]).substring(0, 2) + "0000");
        info.put("province_name", c[0]);
        info.put("city_id", c[2]);
        info.put("city_name", c[1]);
        info.put("health_code_name", c[1] + "健康码");
        info.put("health_code_desc", "请出示" + c[1] + "健康码");
        info.put("health_code_picture", "");
        info.put("high_in_desc", RULES_IN[Math.min(3, level + 1)]);
        info.put("low_in_desc", RULES_IN[level]);
        info.put("out_desc", RULES_OUT[level]);
        info.put("risk_level", level);
        return info;
    }

    private static int countRisk(int type) {
        int n = 0;
        for (Object[] a : RISK_AREAS) {
            if ((int) a[2] == type) n++;
        }
        return n;
    }

    /** new confirmed, new asymptomatic, confirmed so far, now confirmed over the table. */
    private static int[] sums() {
        int[] sum = new int[4];
        for (Object[] c : CITIES) {
            sum[0] += (int) c[3];
            sum[1] += (int) c[4];
            sum[2] += (int) c[5];
            sum[3] += (int) c[6];
        }
        return sum;
    }

    private static Map<String, Object> area(String name, String adcode, int add, int wzz, int confirm, int now, int high, int middle, List<Object> children) {
        Map<String, Object> today = new LinkedHashMap<>();
        today.put("confirm", add);
        today.put("confirmCuts", 0);
        today.put("isUpdated", true);
        today.put("wzz_add", String.valueOf(wzz));
        today.put("local_confirm_add", add);
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("nowConfirm", now);
        total.put("confirm", confirm);
        total.put("highRiskAreaNum", high);
        total.put("mediumRiskAreaNum", middle);
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("name", name);
        area.put("adcode", adcode);
        area.put("children", children);
        area.put("total", total);
        area.put("today", today);
        return area;
    }

    private static Map<String, Object> xgData() {
        Map<String, List<Object[]>> byProvince = new LinkedHashMap<>();
        for (Object[] c : CITIES) byProvince.computeIfAbsent((String) c[0], k -> new ArrayList<>()).add(c);
        List<Object> provinces = new ArrayList<>();
        byProvince.forEach((name, cities) -> {
            int[] p = new int[6];
            List<Object> children = new ArrayList<>();
            for (Object[] c : cities) {
                int high = 0, middle = 0;
                for (Object[] a : RISK_AREAS) {
                    if (!a[0].equals(c[2])) continue;
                    if ((int) a[2] == 3) high++;
                    else middle++;
                }
                children.add(area((String) c[1], (String) c[2], (int) c[3], (int) c[4], (int) c[5], (int) c[6], high, middle, new ArrayList<>()));
                p[0] += (int) c[3];
                p[1] += (int) c[4];
                p[2] += (int) c[5];
                p[3] += (int) c[6];
                p[4] += high;
                p[5] += middle;
            }
            provinces.add(area(name, ((String) cities.get(0)[2]).substring(0, 2) + "0000", p[0], p[1], p[2], p[3], p[4], p[5],
                    cities.size() > 1 ? children : new ArrayList<>()));
        });
        int[] sum = sums();
        Map<String, Object> china = new LinkedHashMap<>();
        china.put("localConfirmAdd", sum[0]);
        china.put("localWzzAdd", sum[1]);
        china.put("nowConfirm", sum[3]);
        china.put("importedCase", 0);
        Map<String, Object> tree = new LinkedHashMap<>();
        tree.put("name", "中国");
        tree.put("importedCase", 0);
        tree.put("children", provinces);
        Map<String, Object> shelf = new LinkedHashMap<>();
        shelf.put("lastUpdateTime", UPDATED);
        shelf.put("chinaTotal", china);
        shelf.put("areaTree", List.of(tree));
        Map<String, Object> news = new LinkedHashMap<>();
        news.put("id", 1);
        news.put("pubDate", 1669860000000L);
        news.put("pubDateStr", "2022-12-01");
        news.put("title", "全国新增本土确诊" + sum[0] + "例");
        news.put("summary", "各地疫情数据汇总");
        news.put("infoSource", "疫情通报");
        news.put("sourceUrl", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("diseaseh5Shelf", shelf);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("newslist", List.of(Map.of("news", List.of(news))));
        reply.put("data", data);
        return reply;
    }
}
