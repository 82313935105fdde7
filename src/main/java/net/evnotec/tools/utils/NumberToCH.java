/*
 * Spells numbers, dates and clock times in Chinese characters. dateToCH and timeToCH split their
 * text and pass each part to stringNumberToCHWithDispose. That method drops one leading zero and
 * spells the value with 十/百/千/萬 place words through numberToCHWithDispose. The year part instead
 * goes through number2Hanzi, which reads digit by digit. Text that doesn't split into the expected
 * number of parts is returned unchanged.
 */
package net.evnotec.tools.utils;

import java.util.HashMap;
import java.util.Map;

public class NumberToCH {
    /**
     * Digit table for 0–9. The getNumberCH methods return "" for any key outside it.
     */
    public static final Map<Integer, String> NUMBER_2_HAN_ZI = new HashMap<>();

    static {
        NUMBER_2_HAN_ZI.put(0, "零");
        NUMBER_2_HAN_ZI.put(1, "一");
        NUMBER_2_HAN_ZI.put(2, "二");
        NUMBER_2_HAN_ZI.put(3, "三");
        NUMBER_2_HAN_ZI.put(4, "四");
        NUMBER_2_HAN_ZI.put(5, "五");
        NUMBER_2_HAN_ZI.put(6, "六");
        NUMBER_2_HAN_ZI.put(7, "七");
        NUMBER_2_HAN_ZI.put(8, "八");
        NUMBER_2_HAN_ZI.put(9, "九");
    }

    /**
     * 转化为汉字
     *
     * @param date 日期字符串
     * @return 汉字日期
     */
    public static String dateToCH(String date) {
        // Spaces are removed, then the text splits on '-', '/', '.' or a backslash. A year part
        // "305" reads as 三零五, while a month part "01" becomes 一.
        String[] dates = date.replaceAll(" ", "").split("-|/|\\.|\\\\");
        StringBuilder builder = new StringBuilder();
        if (dates.length == 3) {
            builder.append(number2Hanzi(dates[0]));
            builder.append("年");
            builder.append(stringNumberToCHWithDispose(dates[1]));
            builder.append("月");
            builder.append(stringNumberToCHWithDispose(dates[2]));
            builder.append("日");
        } else {
            builder.append(date);
        }
        return builder.toString();
    }

    /**
     * 转化为汉字
     *
     * @param time 时间字符串
     * @return 汉字时间
     */
    public static String timeToCH(String time) {
        StringBuilder builder = new StringBuilder();
        // Two parts give hour and minute, three parts add seconds. For example "8:00" gives 八点整
        // and "08:30" gives 八点三十分.
        String[] times = time.replaceAll(" ", "").split(":");
        if (times.length == 2) {
            builder.append(stringNumberToCHWithDispose(times[0]));
            builder.append("点");
            if ("0".equals(times[1]) || "00".equals(times[1])) {
                builder.append("整");
            } else {
                builder.append(stringNumberToCHWithDispose(times[1]));
                builder.append("分");
            }
        } else if (times.length == 3) {
            builder.append(stringNumberToCHWithDispose(times[0]));
            builder.append("点");
            // Zero seconds drop the seconds part, and zero minutes as well give 整. Non-zero
            // seconds always show the minutes, so "00" minutes becomes 零分.
            if ("0".equals(times[2]) || "00".equals(times[2])) {
                if ("0".equals(times[1]) || "00".equals(times[1])) {
                    builder.append("整");
                } else {
                    builder.append(stringNumberToCHWithDispose(times[1]));
                    builder.append("分");
                }
            } else {
                builder.append(stringNumberToCHWithDispose(times[1]));
                builder.append("分");
                builder.append(stringNumberToCHWithDispose(times[2]));
                builder.append("秒");
            }
        } else {
            builder.append(time);
        }
        return builder.toString();
    }

    public static String stringNumberToCHWithDispose(String numberStr) {
        if (numberStr == null) {
            return null;
        }
        String result = numberStr.trim();
        // Only one leading zero goes: "007" becomes "07", which parses to 7. Text that isn't a
        // number is returned trimmed. A value of exactly 0 gives 零, where numberToCHWithDispose
        // would give "".
        if (result.startsWith("0") && result.length() > 1) {
            result = result.substring(1);
        }
        try {
            int value = Integer.valueOf(result);
            return value == 0 ? getNumberCH(0, true) : numberToCHWithDispose(value);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * 转换为汉字
     *
     * @param num 数字
     * @return 汉字
     */
    public static String numberToCHWithDispose(int num) {
        String result;
        String numStr = String.valueOf(num);
        // A lone 0 becomes "" here because getNumberCH(num) hides zero. This is how trailing zeros
        // vanish: 20 gives 二十.
        if (numStr.length() == 1) {
            result = "" + getNumberCH(num);
        } else if (numStr.length() == 2) {
            // Two digits starting with 1 leave out the leading 一, so 15 gives 十五 and 10 gives 十.
            // Other tens keep their digit: 45 gives 四十五.
            result = numStr.startsWith("1") ? "" + "十" : getNumberCH(num / 10) + "十";
            result += numberToCHWithDispose(num % 10);
        } else if (numStr.length() == 3) {
            result = getNumberCH(num / 100) + "百";
            int remainder = num % 100;
            // A non-zero one-digit remainder needs 零: 105 gives 一百零五, 120 gives 一百二十 and 100 gives
            // 一百.
            if (remainder == 0 || String.valueOf(remainder).length() >= 2) {
                result += numberToCHWithDispose(remainder);
            } else {
                result = result + "零" + numberToCHWithDispose(remainder);
            }
        } else if (numStr.length() == 4) {
            result = getNumberCH(num / 1000) + "千";
            int remainder = num % 1000;
            // 零 is added when a non-zero remainder has fewer than three digits: 1005 gives 一千零五
            // and 1050 gives 一千零五十.
            if (remainder == 0 || String.valueOf(remainder).length() >= 3) {
                result += numberToCHWithDispose(remainder);
            } else {
                result = result + "零" + numberToCHWithDispose(remainder);
            }
        } else if (numStr.length() == 5) {
            result = getNumberCH(num / 10000) + "萬";
            int remainder = num % 10000;
            // The same rule applies with four digits: 20030 gives 二萬零三十, and 30000 gives 三萬.
            if (remainder == 0 || String.valueOf(remainder).length() >= 4) {
                result += numberToCHWithDispose(remainder);
            } else {
                result = result + "零" + numberToCHWithDispose(remainder);
            }
        } else {
            // Six or more digits fall back to reading digit by digit, so 123456 gives 一二三四五六.
            result = number2Hanzi(numStr);
        }
        return result;
    }

    /**
     * 数字对应的汉字
     *
     * @param num   数字
     * @param empty 为0时是否返回对应汉字
     * @return 汉字
     */
    public static String getNumberCH(int num, boolean empty) {
        // With empty true, 0 gives 零; with false, 0 gives "". Either way, values outside 0–9 give
        // "".
        if (empty) {
            String ch = NUMBER_2_HAN_ZI.get(num);
            return ch == null ? "" : ch;
        } else {
            if (num == 0) {
                return "";
            }
            String ch = NUMBER_2_HAN_ZI.get(num);
            return ch == null ? "" : ch;
        }
    }

    /**
     * 数字对应的汉字
     *
     * @return 汉字
     */
    public static String getNumberCH(int num) {
        return getNumberCH(num, false);
    }

    public static String number2Hanzi(String numStr) {
        StringBuilder result = new StringBuilder();
        char[] chars = numStr.toCharArray();
        // Characters that are not digits are skipped and their exception is printed, so "1a2"
        // gives 一二.
        for (int i = 0; i < chars.length; i++) {
            try {
                int num = Integer.valueOf(String.valueOf(chars[i]));
                result.append(NUMBER_2_HAN_ZI.get(num));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }
}
