/*
 * Builds the lunar year table once, when the class loads, by stepping ICU's Chinese calendar a
 * month at a time through each year from FIRST_YEAR to LAST_YEAR. Each month's first day is read
 * as a solar date in GMT+08:00. The yearTable field is the only product. Rows are trimmed, so a
 * row's length shows whether that year has a leap month.
 */
package calendar.lunar;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Lunar year table read by LunarCalendar: one row per lunar year from 1850. Slot 0 holds the leap
 * month (0 when the year has none); the next slots hold the solar start date of each lunar month in
 * order (the leap month right after its namesake), packed as month*100+day, with 12 added to the
 * month when the start falls in the following solar year. The rows are computed once from the
 * Chinese calendar (China standard time).
 */
public final class LunarData {
    /**
     * Both bounds are inclusive, so the table has 251 rows, and row year - FIRST_YEAR belongs to
     * that year.
     */
    public static final int FIRST_YEAR = 1850;
    public static final int LAST_YEAR = 2100;

    public static final short[][] yearTable = buildTable();

    private LunarData() {
    }

    private static short[][] buildTable() {
        TimeZone china = TimeZone.getTimeZone("GMT+08:00");
        java.util.TimeZone chinaJava = java.util.TimeZone.getTimeZone("GMT+08:00");
        short[][] table = new short[LAST_YEAR - FIRST_YEAR + 1][];
        ChineseCalendar lunar = new ChineseCalendar(china);
        GregorianCalendar solar = new GregorianCalendar(chinaJava);
        for (int year = FIRST_YEAR; year <= LAST_YEAR; year++) {
            // Converts the Gregorian year number to ICU's extended Chinese year, which the loop
            // below watches to find where the lunar year ends; 1850 becomes 4487.
            int extendedYear = year + 2637;
            // clear drops the previous year's fields, so only the four values set below decide the
            // first day of the first month.
            lunar.clear();
            lunar.set(ChineseCalendar.EXTENDED_YEAR, extendedYear);
            lunar.set(ChineseCalendar.MONTH, 0);
            lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
            lunar.set(ChineseCalendar.DAY_OF_MONTH, 1);
            // Room for slot 0 plus at most 13 month starts: twelve months and one leap month.
            short[] row = new short[14];
            int slots = 1;
            short leapMonth = 0;
            // Adding one month at a time also visits leap months; the loop stops at the first
            // month that belongs to the next lunar year.
            while (lunar.get(ChineseCalendar.EXTENDED_YEAR) == extendedYear) {
                if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                    // ICU's MONTH is 0-based, so a leap month that follows the fourth month (MONTH
                    // 3) is stored as 4.
                    leapMonth = (short) (lunar.get(ChineseCalendar.MONTH) + 1);
                }
                solar.setTimeInMillis(lunar.getTimeInMillis());
                // A month that starts on 3 January of the next solar year packs as (1+12)*100+3 =
                // 1303.
                int month = solar.get(Calendar.MONTH) + 1 + (solar.get(Calendar.YEAR) > year ? 12 : 0);
                row[slots++] = (short) (month * 100 + solar.get(Calendar.DAY_OF_MONTH));
                lunar.add(ChineseCalendar.MONTH, 1);
            }
            row[0] = leapMonth;
            // Trimmed rows are 13 long in a year without a leap month and 14 long in a year with
            // one; LunarDateCalendar uses this length as the month count.
            short[] trimmed = new short[slots];
            System.arraycopy(row, 0, trimmed, 0, slots);
            table[year - FIRST_YEAR] = trimmed;
        }
        return table;
    }
}
