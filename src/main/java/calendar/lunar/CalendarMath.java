/*
 * Holds helper math for the lunar calendar code: a clamped binary search over sorted ints, a lunar
 * month length lookup that steps past a leap slot, and millisecond-based differences between two
 * Calendar instants.
 */
package calendar.lunar;

import java.util.Calendar;

public abstract class CalendarMath {
    /**
     * Returns the index of value if present, otherwise the index of the largest element below it,
     * clamped to the first or last index; -1 for null or empty. Example: {10,20,30} with 25
     * narrows to low 1, high 2 and returns 1.
     */
    public static int findIndex(int[] sorted, int value) {
        if (sorted == null || sorted.length == 0) {
            return -1;
        }
        int low = 0;
        int high = sorted.length - 1;
        if (value <= sorted[0]) {
            return 0;
        }
        if (value >= sorted[high]) {
            return high;
        }
        while (high - low > 1) {
            int mid = (high + low) / 2;
            int midVal = sorted[mid];
            if (midVal > value) {
                high = mid;
            } else if (midVal < value) {
                low = mid;
            } else {
                return mid;
            }
        }
        // The loop stops with high one above low, so high is the only remaining slot that can
        // still hold an exact match.
        if (sorted[high] == value) {
            return high;
        }
        int lowVal = sorted[low];
        return low;
    }

    /**
     * Picks the year-data slot for the month, moving one slot right when the month is the leap
     * month or comes after it; element 0 of the year data holds the leap month number. It then
     * asks LunarCalendar for that month's day count.
     */
    public static long getLunarDayDiff(int year, int month, boolean isLeap) {
        int monthIndex;
        short[] yearData = LunarCalendar.getYearData(year);
        if (isLeap) {
            monthIndex = month + 1;
        } else {
            monthIndex = month;
        }
        short leapMonth = yearData[0];
        return LunarCalendar.getDaysBetween(year, month, yearData[(leapMonth <= 0 || month <= leapMonth) ? monthIndex : monthIndex + 1]);
    }

    /**
     * Divides date1 minus date2 in milliseconds by a fixed unit and rounds with Math.rint, so a
     * month counts as 30 days and a year as 365. Any other field returns -1.
     */
    public static long getDiff(Calendar date1, Calendar date2, int field) {
        double diff = 0.0d;
        long t1 = date1.getTimeInMillis();
        long t2 = date2.getTimeInMillis();
        if (field != Calendar.YEAR) {
            if (field != Calendar.MONTH) {
                if (field != Calendar.DATE) {
                    if (field != Calendar.HOUR) {
                        if (field != Calendar.MINUTE) {
                            if (field != Calendar.SECOND) {
                                return -1L;
                            }
                            diff = Math.rint(((t1 - t2) * 1.0d) / 1000.0d);
                        } else {
                            diff = Math.rint(((t1 - t2) * 1.0d) / 60000.0d);
                        }
                    } else {
                        diff = Math.rint(((t1 - t2) * 1.0d) / 3600000.0d);
                    }
                } else {
                    diff = Math.rint(((t1 - t2) * 1.0d) / 8.64E7d);
                }
            } else {
                diff = Math.rint(((t1 - t2) * 1.0d) / 2.592E9d);
            }
        } else {
            diff = Math.rint(((t1 - t2) * 1.0d) / 3.1536E10d);
        }
        return (long) diff;
    }
}
