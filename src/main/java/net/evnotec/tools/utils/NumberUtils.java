/*
 * Formats numbers for display: two-decimal strings with ".00" removed, countdown text in minutes
 * and seconds, and 万/亿 short forms for large values.
 */
package net.evnotec.tools.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * 保留两位小数
     *
     * @param value 待格式化数字
     */
    public static String formatKeepTwoDecimals(Object value) {
        // The pattern always gives at least one integer digit and exactly two decimals, then ".00"
        // is cut. So 3 gives "3" and 3.5 gives "3.50". Only ".00" is trimmed, not a single
        // trailing zero.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        String result = decimalFormat.format(value);
        if (result != null && result.endsWith(".00")) {
            result = result.substring(0, result.length() - 3);
        }
        return result;
    }

    /**
     * 获取倒计时时间描述
     *
     * @param countdownTime 倒计时耗时
     */
    public static String getCountdownTimeString(long countdownTime) {
        // Milliseconds are cut down to whole seconds: 125900 gives 125 s, which prints as "2 分 05
        // 秒".
        int totalSeconds = (int) (countdownTime / 1000);
        int mins = (totalSeconds / 60);
        int seconds = totalSeconds % 60;
        return String.format("%d 分 %02d 秒", mins, seconds);
    }

    /**
     * 将一个数字格式化为 ## 万，或者 ## 亿 的描述
     *
     * @param number 数字
     */
    public static String formatNumber(Number number) {
        long longValue = number.longValue();
        // Below 10000, the number's own string is returned as is, so 12.5 stays "12.5". Above
        // 100000000 the 亿 form is used. Exactly 100000000 gives "10000万", and 250000 gives "25万".
        if (longValue < 10000) {
            return String.valueOf(number);
        }
        if (longValue > 100000000) {
            return formatKeepTwoDecimals(longValue / 100000000f) + "亿";
        } else {
            return formatKeepTwoDecimals(longValue / 10000f) + "万";
        }
    }

}
