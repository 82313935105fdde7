/*
 * Almanac arithmetic for MiscApiRoutes (lunar/get and lunar/getJieQiYear): the 24 solar terms from
 * the sun's apparent longitude (low-precision solar formula), the lunar date from the Chinese
 * calendar, the sexagenary year, month, day and hours, clashes and festivals.
 */
package server;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Almanac {
    static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /** The terms of a solar year in order, from 小寒 (285°) on, 15° apart. */
    static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    private Almanac() {
    }

    /** Julian day (UT) of a moment in milliseconds. */
    static double julianDay(long millis) {
        return millis / 86400000.0 + 2440587.5;
    }

    static long millisOf(double jd) {
        return Math.round((jd - 2440587.5) * 86400000.0);
    }

    /** The sun's apparent ecliptic longitude in degrees at a Julian day. */
    static double sunLongitude(double jd) {
        double t = (jd + 69.0 / 86400 - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return ((lambda % 360) + 360) % 360;
    }

    /** The moment (ms) of term k (0 = 小寒) of a solar year. */
    static long termMillis(int year, int k) {
        double target = (285 + 15 * k) % 360;
        // a first guess: 小寒 falls near Jan 6, each term about 15.2 days later
        GregorianCalendar guess = new GregorianCalendar(MiscApiRoutes.CHINA);
        guess.clear();
        guess.set(year, Calendar.JANUARY, 6);
        double jd = julianDay(guess.getTimeInMillis()) + k * 15.2184;
        for (int i = 0; i < 50; i++) {
            double diff = target - sunLongitude(jd);
            diff = ((diff + 540) % 360) - 180;
            if (Math.abs(diff) < 1e-7) break;
            jd += diff * 365.2422 / 360;
        }
        return millisOf(jd);
    }

    static List<Map<String, String>> solarTermsOf(int year) throws MiscApiRoutes.Refused {
        if (year < 1900 || year > 2100) throw new MiscApiRoutes.Refused("年份超出范围");
        List<Map<String, String>> terms = new ArrayList<>();
        for (int k = 0; k < 24; k++) {
            GregorianCalendar c = new GregorianCalendar(MiscApiRoutes.CHINA);
            c.setTimeInMillis(termMillis(year, k));
            Map<String, String> term = new LinkedHashMap<>();
            term.put("name", TERMS[k]);
            term.put("date", String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
            term.put("time", String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
            terms.add(term);
        }
        return terms;
    }

    static String ganzhi(int index) {
        int i = Math.floorMod(index, 60);
        return STEMS[i % 10] + BRANCHES[i % 12];
    }

    /** The almanac of a day given as yyyyMMdd, in the fields of LunarCalendarData. */
    static Map<String, Object> day(String date) throws MiscApiRoutes.Refused {
        if (!date.trim().matches("\\d{8}")) throw new MiscApiRoutes.Refused("日期格式不正确");
        int ymd = Integer.parseInt(date.trim());
        int year = ymd / 10000, month = ymd / 100 % 100, dayOfMonth = ymd % 100;
        if (year < 1901 || year > 2099 || month < 1 || month > 12 || dayOfMonth < 1 || dayOfMonth > 31) {
            throw new MiscApiRoutes.Refused("日期超出范围");
        }
        GregorianCalendar noon = new GregorianCalendar(MiscApiRoutes.CHINA);
        noon.clear();
        noon.set(year, month - 1, dayOfMonth, 12, 0);
        long millis = noon.getTimeInMillis();
        ChineseCalendar lunar = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+08:00"));
        lunar.setTimeInMillis(millis);
        int lunarYear = lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;

        // day: JD 2451545 (2000-01-01) was 戊午 (54)
        long days = Math.floorDiv(millis - new GregorianCalendar(2000, 0, 1, 12, 0) {{
            setTimeZone(MiscApiRoutes.CHINA);
        }}.getTimeInMillis(), 86400000L);
        int dayIndex = (int) Math.floorMod(days + 54, 60L);
        // month: 寅 opens at 立春 (315°), each month 30° of the sun; its stem follows the year's (五虎遁)
        int monthNumber = (int) Math.floor(((sunLongitude(julianDay(millis)) - 315 + 360) % 360) / 30);
        int solarYear = millis < termMillis(year, 2) ? year - 1 : year;
        int yearStem = Math.floorMod(solarYear - 4, 10);
        int monthIndex = findIndex((yearStem % 5 * 2 + 2 + monthNumber) % 10, (monthNumber + 2) % 12);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gongli", String.format("%d年%d月%d日", year, month, dayOfMonth));
        data.put("nongli", "农历" + ganzhi(lunarYear - 4) + "年（" + ANIMALS[Math.floorMod(lunarYear - 4, 12)] + "）"
                + (leap ? "闰" : "") + LUNAR_MONTHS[lunarMonth] + "月" + lunarDayName(lunarDay));
        data.put("suici", ganzhi(solarYear - 4) + "年 " + ganzhi(monthIndex) + "月 " + ganzhi(dayIndex) + "日");
        int dayBranch = dayIndex % 12;
        int clash = (dayBranch + 6) % 12;
        data.put("chong", "冲" + ANIMALS[clash] + "（" + ganzhi(findIndex(Math.floorMod(dayIndex % 10 + 6, 10), clash)) + "）");
        String term = termOn(year, month, dayOfMonth);
        if (term != null) data.put("jieqi", term);
        String festival = festival(month, dayOfMonth, leap ? -1 : lunarMonth + 1, lunarDay, lunar);
        if (festival != null) data.put("jieri", festival);
        List<String> hours = new ArrayList<>();
        int dayStem = dayIndex % 10;
        for (int h = 0; h < 12; h++) {
            hours.add(ganzhi(findIndex((dayStem % 5 * 2 + h) % 10, h)));
        }
        data.put("shichengYiji", hours);
        return data;
    }

    private static int findIndex(int stem, int branch) {
        for (int i = 0; i < 60; i++) {
            if (i % 10 == stem && i % 12 == branch) return i;
        }
        return 0;
    }

    private static String termOn(int year, int month, int day) {
        for (int k = 0; k < 24; k++) {
            GregorianCalendar c = new GregorianCalendar(MiscApiRoutes.CHINA);
            c.setTimeInMillis(termMillis(year, k));
            if (c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.DAY_OF_MONTH) == day) return TERMS[k];
        }
        return null;
    }

    static String lunarDayName(int day) {
        String[] digits = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        String head = day < 10 ? "初" : day < 20 ? "十" : day < 30 ? "廿" : "三";
        return head + digits[(day - 1) % 10];
    }

    private static String festival(int month, int day, int lunarMonth, int lunarDay, ChineseCalendar lunar) {
        List<String> names = new ArrayList<>();
        int md = month * 100 + day;
        if (md == 101) names.add("元旦");
        if (md == 214) names.add("情人节");
        if (md == 308) names.add("妇女节");
        if (md == 501) names.add("劳动节");
        if (md == 601) names.add("儿童节");
        if (md == 1001) names.add("国庆节");
        int lmd = lunarMonth * 100 + lunarDay;
        if (lmd == 101) names.add("春节");
        if (lmd == 115) names.add("元宵节");
        if (lmd == 505) names.add("端午节");
        if (lmd == 707) names.add("七夕");
        if (lmd == 815) names.add("中秋节");
        if (lmd == 909) names.add("重阳节");
        if (lmd == 1208) names.add("腊八节");
        if (lunarMonth == 12 && lunarDay == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) names.add("除夕");
        return names.isEmpty() ? null : String.join(" ", names);
    }
}
