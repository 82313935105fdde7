package calendar.lunar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LunarCalendarTest {
    @Test
    public void monthStartsAndLengthsComeFromTheYearTable() {
        // 2023 has a leap second month; its twelfth month starts on 2024-01-11
        assertEquals(2, LunarCalendar.getYearData(2023)[0]);
        assertEquals(1311, LunarCalendar.getYearData(2023)[13]);
        // 2024: first month starts 02-10 and has 29 days
        short start = LunarCalendar.getNextMonthStart(2024, 1, false);
        assertEquals(210, start);
        assertEquals(29, LunarCalendar.getDaysBetween(2024, 1, start));
        assertEquals(1850 + LunarData.yearTable.length - 1, 2100);
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void yearsBeforeTheTableThrow() {
        LunarCalendar.getYearData(1849);
    }
}
