/*
 * Formats and parses times for display, producing Chinese labels for durations, weekdays and
 * relative ages. Text timestamps go through formatTimestamp or daysSince, which turn parse
 * failures into an empty string. The parsing helpers fall back to the current time, zero or null
 * instead. Each call builds its own SimpleDateFormat, so no formatter is shared between calls.
 */
package app.util2;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class DateUtils {
    public static final Pattern TIME_PATTERN = Pattern.compile("[0-5][0-9]:[0-5][0-9]");
    public static final Pattern TIME_PATTERN_HMS = Pattern.compile("[0-9]{1,2}:[0-5][0-9]:[0-5][0-9]");

    public static String formatChineseDuration(final Long milliseconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(milliseconds));
        // HOUR is the 12-hour field in the default time zone; the hour part is shown only when
        // that field exceeds 8, and otherwise only minutes and seconds appear.
        int h = cal.get(Calendar.HOUR) - 8;    // 12 hour
        int m = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);
        return h > 0 ? String.format("%d小时%d分%d秒", h, m, s) : String.format("%d分%d秒", m, s);
    }

    /**
     * @param timeStr 时间字符串
     * @return 时长, or null if it cannot be parsed
     */
    public static String formatTimeString(String timeStr) {
        if (timeStr == null) {
            return null;
        }
        DateFormat sdf;
        // A two-digit mm:ss text goes through date parsing and formatChineseDuration. H:MM:SS text
        // is split and formatted directly, so "1:05:09" becomes 1小时5分9秒. Anything else, such as
        // "5:30", returns null.
        if (TIME_PATTERN.matcher(timeStr).matches()) {
            sdf = new SimpleDateFormat("mm:ss");
        } else if (TIME_PATTERN_HMS.matcher(timeStr).matches()) {
            String[] hms = timeStr.split(":");
            return String.format("%d小时%d分%d秒", Integer.parseInt(hms[0]), Integer.parseInt(hms[1]), Integer.parseInt(hms[2]));
        } else {
            return null;
        }
        try {
            Date date = sdf.parse(timeStr);
            if (date == null) {
                return null;
            }
            return formatChineseDuration(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 距今过去了几天
     */
    public static String daysSince(String ts) {
        // ts is in seconds here, unlike the millisecond timestamps elsewhere; a non-number or null
        // gives "". Days truncate, so 47 hours ago shows 1天.
        long now = System.currentTimeMillis() / 1000;
        long date;
        try {
            date = Long.parseLong(ts);
        } catch (NumberFormatException e) {
            return "";
        }
        int days = (int) ((now - date) / (60 * 60 * 24));
        return days + "天";
    }

    /**
     * 传入一个时间戳(millis)如1502176018940
     * 返回该时间的周几 :星期一 星期二....
     */
    public static String getChineseWeekday(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(millis));
        // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday, matching weekdayName.
        int cal_num = cal.get(Calendar.DAY_OF_WEEK);
        return weekdayName(cal_num);
    }

    /**
     * 将时间转换为时间字符串
     *
     * @param millis 毫秒单位时间
     * @return 00:00:00 or 00:00
     */
    public static String formatDuration(int millis) {
        // Example: 3725000 ms is 3725 s, 62 min and 1 h, giving "01:02:05"; 65000 ms gives
        // "01:05".
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes % 60, seconds % 60);
    }

    /**
     * format time relative to now such as “几分钟前”, “几小时前”...
     */
    public static String formatRelativeTime(long timestamp, String defaultFmt) {
        long delta = System.currentTimeMillis() - timestamp;
        // A delta above 2678400000 ms (31 days) falls back to the absolute format. Otherwise the
        // largest whole unit wins: a 7200000 ms delta gives 2小时前. A future timestamp makes delta
        // negative and shows 刚刚.
        if (delta > 32140800000L || delta > 2678400000L) {
            return formatDate(timestamp, defaultFmt);
        } else if (delta > 86400000L) {
            return (delta / 86400000L) + "天前";
        } else if (delta > 3600000L) {
            return (delta / 3600000L) + "小时前";
        } else if (delta > 60000L) {
            return (delta / 60000L) + "分钟前";
        } else {
            return "刚刚";
        }
    }

    public static String formatDefaultDateTime(String ts) {
        // The timestamp text is in milliseconds and passes through formatRelativeTime, so recent
        // times appear as relative labels and only older ones in this pattern.
        return formatTimestamp(ts, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTimestamp(String ts, String defaultFmt) {
        long timestamp;
        try {
            timestamp = Long.parseLong(ts);
        } catch (NumberFormatException e) {
            return "";
        }
        return formatRelativeTime(timestamp, defaultFmt);
    }

    /**
     * 将 format 后的时间转换为时间戳
     */
    public static long parseTime(String time, String format) {
        DateFormat formatter = new SimpleDateFormat(format);
        try {
            return formatter.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure yields the current time, not an error.
        return System.currentTimeMillis();
    }

    public static String formatDate(long timestamp, String defaultFmt) {
        SimpleDateFormat sdf = new SimpleDateFormat(defaultFmt);
        return sdf.format(timestamp);
    }


    public static String formatDefaultDate(long timestamp) {
        return formatDate(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    // convert weekday number into name
    public static String weekdayName(int day_num) {

        // Numbers outside 1 to 7 return null.
        switch (day_num) {
            case 1:
                return "星期天";
            case 2:
                return "星期一";
            case 3:
                return "星期二";
            case 4:
                return "星期三";
            case 5:
                return "星期四";
            case 6:
                return "星期五";
            case 7:
                return "星期六";
            default:
                return null;
        }
    }

    /**
     * 将 format 后的时间转换为时间戳
     */
    public static Long parseDateToMillis(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            // Empty or null text gives 0, and unparsable text gives the current time.
            return 0L;
        }
        DateFormat formatter = new SimpleDateFormat(format);
        try {
            return formatter.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date().getTime();
        }
    }


    /** The time in milliseconds written in the given pattern. */
    public static String getTimeString(long timestamp, String format) {
        return formatDate(timestamp, format);
    }

    public static String format(long timestamp, String format) {
        return formatDate(timestamp, format);
    }

    /** The date written in the given pattern, or null when the text does not match it. */
    public static java.util.Date parse(String time, String format) {
        try {
            // Parsing uses Locale.CHINA for names in the pattern; any failure, including null text
            // or a bad pattern, returns null.
            return new java.text.SimpleDateFormat(format, java.util.Locale.CHINA).parse(time);
        } catch (Exception e) {
            return null;
        }
    }
}
