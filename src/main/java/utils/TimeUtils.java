package utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class TimeUtils {
    public static final String formatRelativeTime(long timestamp) {
        long now = System.currentTimeMillis();
        // Whole seconds elapsed; a future timestamp gives a negative value and is reported as just
        // now.
        long diff = (now - timestamp) / 1000;
        long minutes = diff / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (minutes < 1) {
            return "刚刚";
        } else if (hours < 1) {
            return minutes + "分钟前";
        } else if (hours < 24) {
            return hours + "小时前";
        } else if (days < 2) {
            // Covers 24 to 47 hours ago, showing only the time of day, not whether it was really
            // yesterday's date.
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(timestamp);
        } else {
            return days + "天前";
        }
    }

    /** A time in milliseconds as date and time, e.g. 2026-12-14 09:30. */
    public static String getTimeStringDefault(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(timeMillis);
    }

    /** A time in milliseconds, given as text, told relative to now (see formatRelativeTime). */
    public static String getTimeFormatText(String timeMillis) {
        return formatRelativeTime(Long.parseLong(timeMillis));
    }

    /** A time in milliseconds, given as text, in the given date pattern. */
    public static String getTimeFormatText(String timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(Long.parseLong(timeMillis));
    }

    /** The time in milliseconds of a date written in the given pattern; 0 when it does not parse. */
    public static long getTimeFromString(String time, String pattern) {
        return parseTime(time, pattern);
    }

    /** The time in milliseconds of a date written in the given pattern; 0 when it does not parse. */
    public static long parseTime(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0L;
        }
    }

    /** A time in milliseconds in the given date pattern. */
    public static String getTimeString(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(timeMillis);
    }
}
