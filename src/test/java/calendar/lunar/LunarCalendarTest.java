/*
 * Checks the year-table lookups of LunarCalendar, and that LunarDateCalendar keeps its lunar
 * fields in step with set, add and setTimeInMillis.
 */
package calendar.lunar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class LunarCalendarTest {
    @Test
    public void monthStartsAndLengthsComeFromTheYearTable() {
        // 2023 has a leap second month; its twelfth month starts on 2024-01-11
        assertEquals(2, LunarCalendar.getYearData(2023)[0]);
        // Month starts are kept as month × 100 + day, with 13 standing for January of the next
        // year: 1311 is 2024-01-11. With a leap month the year has 13 months, so index 13 is the
        // twelfth.
        assertEquals(1311, LunarCalendar.getYearData(2023)[13]);
        // 2024: first month starts 02-10 and has 29 days
        short start = LunarCalendar.getNextMonthStart(2024, 1, false);
        // 210 is 02-10 in the same month × 100 + day form.
        assertEquals(210, start);
        // A month's length is the day count from its start to the next month's start.
        assertEquals(29, LunarCalendar.getDaysBetween(2024, 1, start));
        // The table holds one entry per year from 1850, so its last entry is 2100.
        assertEquals(1850 + LunarData.yearTable.length - 1, 2100);
    }

    @Test
    public void lunarFieldsFollowEveryChangeOfTheDate() {
        LunarDateCalendar date = new LunarDateCalendar();
        // 2023-04-20 is the first day of the third month, after the leap second month
        date.set(2023, Calendar.APRIL, 20);
        // The lunar month field is zero-based too, hence the + 1.
        assertEquals("2023年3月1日", date.get(Calendar.YEAR, true) + "年" + (date.get(Calendar.MONTH, true) + 1) + "月" + date.lunarDay() + "日");
        date.add(Calendar.DAY_OF_MONTH, 14);
        // Fourteen days after day 1 is day 15 of the same lunar month.
        assertEquals(15, date.get(Calendar.DAY_OF_MONTH, true));
        date.setTimeInMillis(new GregorianCalendar(2024, Calendar.FEBRUARY, 10).getTimeInMillis());
        assertEquals(2024, date.lunarYear());
        assertEquals(0, date.lunarMonthIndex());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void yearsBeforeTheTableThrow() {
        // 1849 falls one year before the table's first year, 1850.
        LunarCalendar.getYearData(1849);
    }
}
