/*
 * Extends the solar calendar with a lunar year, month slot and day, derived from the packed month
 * starts that LunarCalendar's accessors read from LunarData. The public readers call complete
 * first, and that call reaches the computeFields override, which runs refresh. Lunar moves work on
 * slots: they pick a target year and slot, then moveTo sets the solar date of that slot's first
 * day and adds the day offset.
 */
package calendar.lunar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A calendar that also reads and moves by the lunar date of its time, from the year table of
 * LunarData. The lunar month index counts a leap month as its own slot: in a year whose leap month
 * is 4, index 4 is the leap fourth month and index 5 the fifth month. The lunar fields are
 * recomputed with the calendar's own fields, after every change of the time.
 */
public class LunarDateCalendar extends GregorianCalendar {
    private int lunarYear;
    private int lunarMonthIndex;
    private int lunarDay;

    public LunarDateCalendar() {
        super();
    }

    /** Solar start of a month slot (1-based, after the leap-month slot 0) of a lunar year's row. */
    private static GregorianCalendar slotStart(int year, int slot) {
        short packed = LunarCalendar.getYearData(year)[slot];
        int month = LunarCalendar.getMonth(packed);
        return new GregorianCalendar(year + LunarCalendar.getLeapFlag(packed), month - 1, LunarCalendar.getDay(packed));
    }

    /**
     * Counts whole local days since the epoch. The zone and DST offsets are added so that local
     * midnight falls on an exact multiple of a day, and floorDiv keeps dates before 1970 on the
     * right day. The difference of two results is the number of days between the dates.
     */
    private static long dayNumber(Calendar c) {
        GregorianCalendar day = new GregorianCalendar(c.get(YEAR), c.get(MONTH), c.get(DAY_OF_MONTH));
        return Math.floorDiv(day.getTimeInMillis() + day.get(ZONE_OFFSET) + day.get(DST_OFFSET), 86400000L);
    }

    /**
     * This is 12 in an ordinary year and 13 in a year with a leap month, because the row holds
     * slot 0 plus one slot per month.
     */
    private static int slots(int year) {
        return LunarCalendar.getYearData(year).length - 1;
    }

    @Override
    protected void computeFields() {
        super.computeFields();
        refresh();
    }

    /** Recomputes the lunar year, month index and day from the current time. */
    public void refresh() {
        long today = dayNumber(this);
        int year = get(YEAR);
        // The first lunar month starts after 1 January, so a date before that start belongs to the
        // previous lunar year and is read from that year's row.
        if (dayNumber(slotStart(year, 1)) > today) year--;
        // Scans back from the last slot to the latest slot that has already started; slot 1 is the
        // floor.
        int slot = slots(year);
        while (slot > 1 && dayNumber(slotStart(year, slot)) > today) slot--;
        lunarYear = year;
        lunarMonthIndex = slot - 1;
        // Day 1 is the slot's first day, so a date two days after the start gives lunarDay 3.
        lunarDay = (int) (today - dayNumber(slotStart(year, slot))) + 1;
    }

    public int lunarYear() {
        // complete recomputes the fields, and with them the lunar values, when the time has
        // changed since the last read.
        complete();
        return lunarYear;
    }

    public int lunarMonthIndex() {
        complete();
        return lunarMonthIndex;
    }

    public int lunarDay() {
        complete();
        return lunarDay;
    }

    /** The leap month of the current lunar year, 0 when it has none. */
    public int leapMonth() {
        complete();
        return LunarCalendar.getYearData(lunarYear)[0];
    }

    public boolean isLeapMonth() {
        int leap = leapMonth();
        return leap > 0 && lunarMonthIndex == leap;
    }

    /** Month number (1 to 12) of the current lunar month; a leap month has its namesake's. */
    private int lunarMonthNumber() {
        int leap = leapMonth();
        // From the leap slot on, the index runs one ahead of the month number. With leap month 4,
        // indexes 3 and 4 both give 4, and index 5 gives 5.
        return leap > 0 && lunarMonthIndex >= leap ? lunarMonthIndex : lunarMonthIndex + 1;
    }

    /** A field of the lunar date (YEAR, MONTH from 0, DAY_OF_MONTH) when lunar is set. */
    public int get(int field, boolean lunar) {
        complete();
        if (lunar) {
            if (field == YEAR) return lunarYear;
            // MONTH is 0-based like Calendar.MONTH, and a leap month returns its namesake's value,
            // so callers pair it with isLeapMonth.
            if (field == MONTH) return lunarMonthNumber() - 1;
            if (field == DAY_OF_MONTH) return lunarDay;
        }
        return get(field);
    }

    private int monthLength(int year, int slot) {
        // The last slot runs until the first slot of the next lunar year's row.
        GregorianCalendar next = slot < slots(year) ? slotStart(year, slot + 1) : slotStart(year + 1, 1);
        return (int) (dayNumber(next) - dayNumber(slotStart(year, slot)));
    }

    private void moveTo(int year, int slot, int day) {
        GregorianCalendar start = slotStart(year, slot);
        int length = monthLength(year, slot);
        int hour = get(HOUR_OF_DAY);
        int minute = get(MINUTE);
        set(start.get(YEAR), start.get(MONTH), start.get(DAY_OF_MONTH), hour, minute);
        super.add(DAY_OF_MONTH, Math.min(day, length) - 1);
        refresh();
    }

    /** Moves by lunar years, months (leap months counted) or days when lunar is set. */
    public void add(int field, int amount, boolean lunar) {
        complete();
        if (!lunar) {
            add(field, amount);
            refresh();
            return;
        }
        if (field == YEAR) {
            int year = lunarYear + amount;
            int number = lunarMonthNumber();
            int leap = LunarCalendar.getYearData(year)[0];
            // Keeps the month number across years. A number after the target year's leap month
            // moves one slot further, so month 6 goes to slot 7 when the leap month is 4. A leap
            // month lands on its ordinary namesake.
            int slot = leap > 0 && number > leap ? number + 1 : number;
            moveTo(year, slot, lunarDay);
        } else if (field == MONTH) {
            int year = lunarYear;
            // Slots are 1-based. Overflow wraps into the following years and underflow into
            // earlier ones, using each year's own slot count; for example, slot 13 in a 12-slot
            // year becomes slot 1 of the next year.
            int slot = lunarMonthIndex + 1 + amount;
            while (slot > slots(year)) {
                slot -= slots(year);
                year++;
            }
            while (slot < 1) {
                year--;
                slot += slots(year);
            }
            moveTo(year, slot, lunarDay);
        } else {
            add(field, amount);
            refresh();
        }
    }

    /** Sets a field of the lunar date (YEAR, MONTH from 0, DAY_OF_MONTH) when lunar is set. */
    public void set(int field, int value, boolean lunar) {
        if (!lunar) {
            set(field, value);
            refresh();
            return;
        }
        // Refreshes first, so the lunar values used below match the current time.
        refresh();
        if (field == YEAR) {
            // Setting the year is a move by the difference, so the month and day follow the YEAR
            // rules of add.
            add(YEAR, value - lunarYear, true);
        } else if (field == MONTH) {
            int leap = leapMonth();
            int number = value + 1;
            // value is 0-based and always names an ordinary month, never the leap slot.
            moveTo(lunarYear, leap > 0 && number > leap ? number + 1 : number, lunarDay);
        } else if (field == DAY_OF_MONTH) {
            // Keeps the current month and changes only the day, capped at the month's length.
            moveTo(lunarYear, lunarMonthIndex + 1, value);
        } else {
            set(field, value);
            refresh();
        }
    }

    /** The lunar date of the current time, e.g. "2021年闰四月初三" in digits: "2021年闰4月3日". */
    public String formatLunarDate() {
        refresh();
        return lunarYear + "年" + (isLeapMonth() ? "闰" : "") + lunarMonthNumber() + "月" + lunarDay + "日";
    }
}
