/*
 * Maps a nullable change-type code to a display label.
 */
package app.points.di;

/**
 * 积分变动类型标签解析。
 */
public abstract class PointsChangeLabels {
    /**
     * 113 yields the deduction label and 114 the increase label; null or any other code yields the
     * unknown label.
     */
    public static String resolveChangeLabel(Integer type) {
        if (type == null) return "未知";
        if (type == 113) return "扣除";
        if (type == 114) return "增加";
        return "未知";
    }

    public static String getChangeLabel(Integer type) {
        return resolveChangeLabel(type);
    }
}
