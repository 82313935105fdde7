/*
 * Holds one day's almanac-style record as plain fields and turns it into display lines. Callers
 * fill the fields through setters, including the nested HuangDao and DayTianshen holders, and then
 * call asList to get one text line per non-empty field in a fixed order. getShicheng maps an hour
 * of the day onto an entry of a twelve-item list. asList uses it to attach an hour label to the
 * suici line.
 */
package net.evnotec.tools.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Mutable holder with no validation: any field may stay null, and asList treats null and empty
 * strings alike by skipping them.
 */
public class LunarCalendarData{
    private String gongli;
    private String nongli;

    private String wuxing;
    private String chong;
    private String suici;
    private String pengzu;
    private String jieri;
    private String jieqi;
    private String jiri;
    private String yi;
    private String ji;
    private String dao;

    private String fu;
    private String cai;
    private String xi;
    private String taiShen;
    private String xingxiu;
    /**
     * Optional nested group. When it is null, asList skips the zhixing line and the DayTianshen
     * line together.
     */
    private HuangDao huangdao;
    private String start;
    /**
     * The three lists are kept by reference as given to their setters. Null or empty lists produce
     * no output line.
     */
    private List<String> jishen;
    private List<String> xiongsha;
    /**
     * Also read positionally by getShicheng, which expects one entry per two-hour slot and uses
     * each entry's first two characters.
     */
    private List<String> shichengYiji;

    /**
     * Shortcut for the current local hour, taken from java.util.Date (0 to 23).
     */
    public static String getShicheng(List<String> shichen) {
        return getShicheng(shichen, new Date().getHours());
    }

    /**
     * Passing -1 makes the suici line's hour label follow the current time rather than a chosen
     * hour.
     */
    public List<String> asList() {
        return asList(-1);
    }

    /**
     * Returns an empty string when the list is null or too short, or when the chosen entry has
     * fewer than two characters.
     */
    public static String getShicheng(List<String> shichen, int hour) {
        final int length = shichen != null ? shichen.size() : 0;
        // -1 is the sentinel for "now". Any other value is used as given.
        if (hour == -1) hour = new Date().getHours();
        // Shifting by one before halving makes each slot start on an odd hour, and the modulo
        // wraps the late-night hour back to slot 0. Examples: hour 23 gives 24, then 12 % 12 = 0;
        // hour 0 gives 1, then 0; hour 1 gives 2, then 1; hour 13 gives 14, then 7.
        hour += 1;
        hour = (hour / 2) % 12;
        // The entry is cut to its first two characters, and a fixed suffix character is appended.
        return hour < length && shichen.get(hour).length() >= 2 ? shichen.get(hour).substring(0, 2) + "时" : "";
    }

    /**
     * Builds the display lines in a fixed order. Each line appears only when its source is
     * non-empty, so the result may be empty and its positions shift with the data.
     */
    public List<String> asList(int hour) {
        final List<String> result = new ArrayList<>();
        if (isNotEmpty(gongli)) result.add(gongli);
        if (isNotEmpty(nongli)) result.add(nongli);
        if (isNotEmpty(jieri)) result.add("节日: " + jieri);
        if (isNotEmpty(jieqi)) result.add("节气: " + jieqi);
        // The hour label is appended after a space even when getShicheng returns an empty string,
        // which leaves a trailing space.
        if (isNotEmpty(suici))
            result.add(suici + " " + getShicheng(this.shichengYiji, hour));
        if (isNotEmpty(yi)) result.add("宜: " + yi);
        if (isNotEmpty(ji)) result.add("忌: " + ji);
        if (isNotEmpty(chong)) result.add("冲: " + chong);
        if (isNotEmpty(pengzu)) result.add("彭祖百忌: " + pengzu);
        if (isNotEmpty(wuxing)) result.add("五行: " + wuxing);
        if (isNotEmpty(xingxiu)) result.add("星宿: " + xingxiu);
        if (isNotEmpty(taiShen)) result.add("胎神：" + taiShen);
        if (isNotEmpty(cai)) result.add("财神: " + cai);
        if (isNotEmpty(xi)) result.add("喜神: " + xi);
        if (isNotEmpty(fu)) result.add("福神: " + fu);
        if (huangdao != null) {
            if(isNotEmpty(huangdao.getZhixing())) result.add("建除十二神: " + huangdao.getZhixing() + "日");
            if (huangdao.getDayTianshen() != null) {
                DayTianshen dayTianshen = huangdao.getDayTianshen();
                // Joins name, type and luck with "-" only between parts that are present. For
                // example, name "A", empty type and luck "C" give "A-C". The line is added only if
                // at least one part exists.
                StringBuilder dayTianshenStringBuilder = new StringBuilder();
                if(isNotEmpty(dayTianshen.getName()))dayTianshenStringBuilder.append(dayTianshen.getName());
                if(isNotEmpty(dayTianshen.getType())) {
                    if (dayTianshenStringBuilder.length() > 0) dayTianshenStringBuilder.append("-");
                    dayTianshenStringBuilder.append(dayTianshen.getType());
                }
                if(isNotEmpty(dayTianshen.getLuck())) {
                    if (dayTianshenStringBuilder.length() > 0) dayTianshenStringBuilder.append("-");
                    dayTianshenStringBuilder.append(dayTianshen.getLuck());
                }
                if (dayTianshenStringBuilder.length() > 0) result.add("值神: " + dayTianshenStringBuilder.toString());
            }
        }
        // Kotlin joinToString with empty prefix and postfix and limit -1 means there is no
        // truncation, so "..." never appears. Items are joined with "-".
        if (jishen != null && !jishen.isEmpty())
            result.add("吉神宜趋: " + CollectionsKt.joinToString(jishen, "-", "", "", -1, "...", null));
        if (xiongsha != null && !xiongsha.isEmpty())
            result.add("凶神宜忌: " + CollectionsKt.joinToString(xiongsha, "-", "", "", -1, "...", null));
        // The same list that getShicheng reads is listed in full here, separated by ", ".
        if (shichengYiji != null && !shichengYiji.isEmpty())
            result.add("时辰宜忌: " + CollectionsKt.joinToString(shichengYiji, ", ", "", "", -1, "...", null));
        return result;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string. A string of only spaces
     * still counts as non-empty.
     */
    private boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public String getCai() {
        return cai;
    }

    public String getChong() {
        return chong;
    }

    public String getDao() {
        return dao;
    }

    public String getFu() {
        return fu;
    }

    public String getGongli() {
        return gongli;
    }

    public HuangDao getHuangdao() {
        return huangdao;
    }

    public String getJi() {
        return ji;
    }

    public String getJieqi() {
        return jieqi;
    }

    public String getJieri() {
        return jieri;
    }

    public String getJiri() {
        return jiri;
    }

    public List<String> getJishen() {
        return jishen;
    }

    public String getNongli() {
        return nongli;
    }

    public String getPengzu() {
        return pengzu;
    }

    public List<String> getShichengYiji() {
        return shichengYiji;
    }

    public String getStart() {
        return start;
    }

    public String getSuici() {
        return suici;
    }

    public String getTaiShen() {
        return taiShen;
    }

    public String getWuxing() {
        return wuxing;
    }

    public String getXi() {
        return xi;
    }

    public String getXingxiu() {
        return xingxiu;
    }

    public List<String> getXiongsha() {
        return xiongsha;
    }

    public String getYi() {
        return yi;
    }

    public void setCai(String cai) {
        this.cai = cai;
    }

    public void setChong(String chong) {
        this.chong = chong;
    }

    public void setDao(String dao) {
        this.dao = dao;
    }

    public void setFu(String fu) {
        this.fu = fu;
    }

    public void setGongli(String gongli) {
        this.gongli = gongli;
    }

    public void setHuangdao(HuangDao huangdao) {
        this.huangdao = huangdao;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setJieqi(String jieqi) {
        this.jieqi = jieqi;
    }

    public void setJieri(String jieri) {
        this.jieri = jieri;
    }

    public void setJiri(String jiri) {
        this.jiri = jiri;
    }

    public void setJishen(List<String> jishen) {
        this.jishen = jishen;
    }

    public void setNongli(String nongli) {
        this.nongli = nongli;
    }

    public void setPengzu(String pengzu) {
        this.pengzu = pengzu;
    }

    public void setShichengYiji(List<String> shichengYiji) {
        this.shichengYiji = shichengYiji;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSuici(String suici) {
        this.suici = suici;
    }

    public void setTaiShen(String taiShen) {
        this.taiShen = taiShen;
    }

    public void setWuxing(String wuxing) {
        this.wuxing = wuxing;
    }

    public void setXi(String xi) {
        this.xi = xi;
    }

    public void setXingxiu(String xingxiu) {
        this.xingxiu = xingxiu;
    }

    public void setXiongsha(List<String> xiongsha) {
        this.xiongsha = xiongsha;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    /**
     * Plain nested holder that asList reads for the zhixing line and the DayTianshen line.
     */
    public static class HuangDao {
        private DayTianshen dayTianshen;
        private String zhixing;

        public HuangDao(){}

        public DayTianshen getDayTianshen() {
            return dayTianshen;
        }

        public String getZhixing() {
            return zhixing;
        }

        public void setDayTianshen(DayTianshen dayTianshen) {
            this.dayTianshen = dayTianshen;
        }

        public void setZhixing(String zhixing) {
            this.zhixing = zhixing;
        }
    }

    /**
     * Three optional strings that asList combines into a single dash-joined line.
     */
    public static class DayTianshen{
        private String luck;
        private String name;
        private String type;

        public DayTianshen() {
        }

        public String getLuck() {
            return luck;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setLuck(String luck) {
            this.luck = luck;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
