/*
 * Replacement for the ToolsApi server's drug search (misc3/getShowapi, form fields myType, page,
 * limit, keyword): a small set of common medicines' label data, found by name, ingredient or
 * indication, page by page. Replies are {code, msg, data} (HttpResult); a page is PageInfoDrug.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * register reads page and limit as integers, defaulting to 1 and 20. search keeps, in table order,
 * the rows whose name, ingredient or indication contains the trimmed keyword, and returns that
 * page's slice, with page and limit each clamped to at least 1, plus the total match count.
 */
public final class DrugApiRoutes implements ReplacementServer.Api {
    /** id, drugName, manu, pzwh, zycf, syz, yfyl, blfy, jj, ggxh, lx. */
    private static final String[][] DRUGS = {
            {"d1", "阿莫西林胶囊", "华北制药股份有限公司", "国药准字H13023964", "阿莫西林", "敏感菌所致的呼吸道、泌尿生殖道、皮肤软组织感染", "口服，成人一次0.5g，每6～8小时1次", "恶心、呕吐、腹泻及皮疹", "青霉素过敏者禁用", "0.25g×24粒", "西药"},
            {"d2", "布洛芬缓释胶囊", "中美天津史克制药有限公司", "国药准字H10900089", "布洛芬", "缓解轻至中度疼痛，也用于普通感冒或流行性感冒引起的发热", "口服，成人一次1粒，一日2次", "少数病人可出现恶心、呕吐、胃烧灼感", "对其他非甾体抗炎药过敏者禁用", "0.3g×20粒", "西药"},
            {"d3", "对乙酰氨基酚片", "上海强生制药有限公司", "国药准字H31020731", "对乙酰氨基酚", "普通感冒或流行性感冒引起的发热，缓解轻至中度疼痛", "口服，6～12岁儿童一次0.5片，成人一次1片", "偶见皮疹、荨麻疹", "严重肝肾功能不全者禁用", "0.5g×10片", "西药"},
            {"d4", "板蓝根颗粒", "广州白云山和记黄埔中药有限公司", "国药准字Z44021940", "板蓝根", "清热解毒，凉血利咽，用于肺胃热盛所致的咽喉肿痛", "开水冲服，一次5～10g，一日3～4次", "尚不明确", "尚不明确", "10g×20袋", "中成药"},
            {"d5", "蒙脱石散", "博福-益普生（天津）制药有限公司", "国药准字H20000690", "蒙脱石", "成人及儿童急、慢性腹泻", "口服，成人一次1袋，一日3次", "偶见便秘，大便干结", "尚不明确", "3g×10袋", "西药"},
            {"d6", "藿香正气水", "太极集团重庆涪陵制药厂有限公司", "国药准字Z50020409", "苍术、陈皮、厚朴、白芷、茯苓、广藿香油", "解表化湿，理气和中，用于外感风寒、内伤湿滞", "口服，一次5～10ml，一日2次", "尚不明确", "孕妇禁用", "10ml×10支", "中成药"},
    };

    @Override
    public void register(HttpServer server) {
        MiscApiRoutes.route(server, "misc3/getShowapi", p -> search(p.getOrDefault("keyword", ""),
                Integer.parseInt(p.getOrDefault("page", "1")), Integer.parseInt(p.getOrDefault("limit", "20"))));
    }

    static Map<String, Object> search(String keyword, int page, int limit) throws MiscApiRoutes.Refused {
        String kw = keyword.trim();
        if (kw.isEmpty()) throw new MiscApiRoutes.Refused("请输入药品名称");
        List<Map<String, Object>> found = new ArrayList<>();
        for (String[] d : DRUGS) {
            if (d[1].contains(kw) || d[4].contains(kw) || d[5].contains(kw)) found.add(drug(d));
        }
        int size = Math.max(1, limit);
        int from = Math.min(found.size(), (Math.max(1, page) - 1) * size);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("drugList", found.subList(from, Math.min(found.size(), from + size)));
        reply.put("limit", size);
        reply.put("allResults", found.size());
        return reply;
    }

    private static Map<String, Object> drug(String[] d) {
        Map<String, Object> drug = new LinkedHashMap<>();
        drug.put("id", d[0]);
        drug.put("drugName", d[1]);
        drug.put("manu", d[2]);
        drug.put("pzwh", d[3]);
        drug.put("zycf", d[4]);
        drug.put("syz", d[5]);
        drug.put("yfyl", d[6]);
        drug.put("blfy", d[7]);
        drug.put("jj", d[8]);
        drug.put("ggxh", d[9]);
        drug.put("lx", d[10]);
        drug.put("type", d[10]);
        return drug;
    }
}
