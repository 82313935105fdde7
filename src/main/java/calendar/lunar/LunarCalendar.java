/*
 * Reads per-year lunar data rows, where element 0 is the leap month and later slots hold encoded
 * month-start dates. The month-start methods map month numbers and leap flags to slots and back.
 * getDaysBetween turns two consecutive starts into Gregorian calendars and takes their difference
 * in days.
 */
package calendar.lunar;

import java.util.AbstractMap;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public abstract class LunarCalendar {
    /**
     * A month-start value is MMDD, and a month above 12 means the following year. Example: 1405
     * gives day 5, month 2 and leap flag 1.
     */
    public static int getDay(int lunarTime) {
        return lunarTime % 100;
    }

    public static int getMonth(int lunarTime) {
        int month = lunarTime / 100;
        return month > 12 ? month - 12 : month;
    }

    public static int getLeapFlag(int lunarTime) {
        return (lunarTime / 100) > 12 ? 1 : 0;
    }

    /**
     * Finds monthStart at slot lunarMonth or lunarMonth+1 and takes the slot after it; otherwise
     * it uses slot 1 of the next year's row.
     */
    public static long getDaysBetween(int lunarYear, int lunarMonth, short monthStart) {
        short nextMonth;
        int nextMonthYear;
        short[] yearData = getYearData(lunarYear);
        int index = lunarMonth + 1;
        if (index < yearData.length && yearData[lunarMonth] == monthStart) {
            nextMonth = yearData[index];
            nextMonthYear = lunarYear;
        } else if (lunarMonth + 2 < yearData.length && yearData[index] == monthStart) {
            nextMonth = yearData[lunarMonth + 2];
            nextMonthYear = lunarYear;
        } else if (lunarYear - 1849 < LunarData.yearTable.length) {
            // the next month starts in the following lunar year
            nextMonthYear = lunarYear + 1;
            nextMonth = getYearData(nextMonthYear)[1];
        } else {
            throw new IllegalArgumentException("lunar date out of range");
        }
        // The flag moves an encoded month above 12 into the next Gregorian year.
        int year1 = lunarYear + getLeapFlag(monthStart);
        int month1 = getMonth(monthStart);
        int day1 = getDay(monthStart);
        int year2 = nextMonthYear + getLeapFlag(nextMonth);
        int month2 = getMonth(nextMonth);
        int day2 = getDay(nextMonth);
        Calendar cal1 = Calendar.getInstance();
        cal1.set(year1, month1 - 1, day1);
        Calendar cal2 = Calendar.getInstance();
        cal2.set(year2, month2 - 1, day2);
        // The result is a rounded day count from the current month start to the next one.
        return CalendarMath.getDiff(cal2, cal1, Calendar.DATE);
    }

    public static short getNextMonthStart(int year, int month, boolean isLeap) {
        short[] yearData = getYearData(year);
        short leapMonth = yearData[0];
        // With leap month 4: month 4 gives slot 4, leap month 4 gives slot 5, and month 6 gives
        // slot 7.
        int slot = (((leapMonth <= 0 || leapMonth >= month) && (leapMonth != month || !isLeap)) ? 0 : 1) + month;
        return yearData[slot];
    }

    /**
     * Reverses the slot mapping, and -1 means the last slot. With leap month 4, slot 5 gives (4,
     * leap), slot 7 gives (6, not leap) and slot 3 gives (3, not leap).
     */
    public static Map.Entry getLeapInfo(int lunarYear, int lunarMonth) {
        short[] yearData = getYearData(lunarYear);
        if (lunarMonth == -1) {
            lunarMonth = yearData.length - 1;
        }
        boolean leap = yearData[0] > 0 && yearData[0] + 1 == lunarMonth;
        int leapMonth = lunarMonth - ((leap || (yearData[0] > 0 && yearData[0] < lunarMonth)) ? 1 : 0);
        return new AbstractMap.SimpleImmutableEntry(Integer.valueOf(leapMonth), Boolean.valueOf(leap));
    }

    public static short[] getYearData(int year) {
        // A year outside the table throws ArrayIndexOutOfBoundsException.
        return LunarData.yearTable[year - LunarData.FIRST_YEAR];
    }

    public static int getLeapAdjustedMonth(int year, int nextMonth, boolean isLeap) {
        short[] yearData = getYearData(year);
        short leapMonth = yearData[0];
        return (leapMonth <= 0 || leapMonth >= nextMonth) ? (leapMonth == nextMonth && isLeap) ? nextMonth + 1 : nextMonth : nextMonth + 1;
    }

    /**
     * Both dates are yyyyMMdd integers. Example: 20240315 becomes year 2024, month index 2, day
     * 15.
     */
    public static long getSolarDaysBetween(int date1, int date2, int field) {
        int monthDay1 = date1 % 10000;
        int monthDay2 = date2 % 10000;
        return CalendarMath.getDiff(new GregorianCalendar(date1 / 10000, (monthDay1 / 100) - 1, monthDay1 % 100), new GregorianCalendar(date2 / 10000, (monthDay2 / 100) - 1, monthDay2 % 100), field);
    }
}
