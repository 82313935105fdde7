/*
 * Declares blocking access to tally_info: plain lists filtered by date parts, by note_date ranges,
 * by kind or by text, single sums of amount for totals, and grouped rows for per-period charts and
 * category rankings. None of the methods suspend, so callers choose the thread; the implementation
 * only refuses to run inside a suspending transaction. Period filters compare the yyyyMMdd
 * integers in note_date, while year, month and day live in their own columns and are filtered
 * separately, so both must be kept in step on every insert.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import net.evnotec.tools.vo.tally.TallyDateAmount
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.TallyRank

/**
 * 记账信息表 tally_info. kind 0 = 支出 (expense), 1 = 收入 (income); note_date is yyyyMMdd.
 * Lists come newest day first, so the entries of one day are adjacent.
 */
@Dao
interface TallyInfoDao {
    /**
     * Every entry; within a day the latest save_time comes first.
     */
    @Query("SELECT * FROM tally_info ORDER BY note_date DESC, save_time DESC")
    fun getAll(): List<TallyInfo>

    /** Entries whose amount, cut to a whole number, is the given one. */
    @Query("SELECT * FROM tally_info WHERE CAST(amount AS INTEGER) = :amount ORDER BY note_date DESC, save_time DESC")
    fun getListByType(amount: Int): List<TallyInfo>

    /**
     * Substring match on notes: the argument is wrapped in %, so an empty string matches every
     * entry with non-null notes, and a % or _ in the text acts as a wildcard.
     */
    @Query("SELECT * FROM tally_info WHERE notes LIKE '%' || :notes || '%' ORDER BY note_date DESC, save_time DESC")
    fun getByName(notes: String): List<TallyInfo>

    /**
     * The same substring match, on type_name instead of notes.
     */
    @Query("SELECT * FROM tally_info WHERE type_name LIKE '%' || :typeName || '%' ORDER BY note_date DESC, save_time DESC")
    fun getByKeyword(typeName: String): List<TallyInfo>

    /**
     * Inclusive on both ends of yyyyMMdd integers, so a month is yyyyMM01 to yyyyMM31; a start
     * after the end gives an empty list.
     */
    @Query("SELECT * FROM tally_info WHERE note_date BETWEEN :startDate AND :endDate ORDER BY note_date DESC, save_time DESC")
    fun getByPeriod(startDate: Int, endDate: Int): List<TallyInfo>

    /**
     * Filters the year column, not note_date.
     */
    @Query("SELECT * FROM tally_info WHERE year = :year ORDER BY note_date DESC, save_time DESC")
    fun getByYear(year: Int): List<TallyInfo>

    /**
     * One calendar day, so only save_time orders the rows.
     */
    @Query("SELECT * FROM tally_info WHERE year = :year AND month = :month AND day = :day ORDER BY save_time DESC")
    fun getByDay(year: Int, month: Int, day: Int): List<TallyInfo>

    @Query("SELECT * FROM tally_info WHERE year = :year AND month = :month ORDER BY note_date DESC, save_time DESC")
    fun getByMonth(year: Int, month: Int): List<TallyInfo>

    /**
     * The same filter and order as getByDay.
     */
    @Query("SELECT * FROM tally_info WHERE year = :year AND month = :month AND day = :day ORDER BY save_time DESC")
    fun getByYearRange(year: Int, month: Int, day: Int): List<TallyInfo>

    /**
     * Combines the inclusive note_date range with one kind.
     */
    @Query("SELECT * FROM tally_info WHERE note_date BETWEEN :startDate AND :endDate AND kind = :kind ORDER BY note_date DESC, save_time DESC")
    fun getByDayAndType(startDate: Int, endDate: Int, kind: Int): List<TallyInfo>

    /**
     * All entries of one kind; the same query as getByType.
     */
    @Query("SELECT * FROM tally_info WHERE kind = :kind ORDER BY note_date DESC, save_time DESC")
    fun getByCategory(kind: Int): List<TallyInfo>

    /**
     * Adds both kinds together: 100 of income and 30 of expense in the range give 130.0; an empty
     * range gives 0.0 through IFNULL.
     */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE note_date BETWEEN :startDate AND :endDate")
    fun sumByDate(startDate: Int, endDate: Int): Double

    /**
     * Counts the rows of one category by type_id; 0 when it has none.
     */
    @Query("SELECT COUNT(*) FROM tally_info WHERE type_id = :typeId")
    fun countByType(typeId: Int): Int

    /**
     * One kind within a year, by the year column.
     */
    @Query("SELECT * FROM tally_info WHERE year = :year AND kind = :kind ORDER BY note_date DESC, save_time DESC")
    fun getByDateAndCategory(year: Int, kind: Int): List<TallyInfo>

    /**
     * One kind within one month of a year.
     */
    @Query("SELECT * FROM tally_info WHERE year = :year AND month = :month AND kind = :kind ORDER BY note_date DESC, save_time DESC")
    fun getByYearMonth(year: Int, month: Int, kind: Int): List<TallyInfo>

    /** Income of a month. */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = :year AND month = :month AND kind = 1")
    fun sumByYearMonth(year: Int, month: Int): Double

    /** Expense of a month. */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = :year AND month = :month AND kind = 0")
    fun averageByYear(year: Int, month: Int): Double

    /**
     * Total of one kind in a month; 0.0 when the month has no entry of that kind.
     */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = :year AND month = :month AND kind = :kind")
    fun sumByTypeAndMonth(year: Int, month: Int, kind: Int): Double

    /**
     * Both kinds summed for one day, given as separate year, month and day.
     */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = :year AND month = :month AND day = :day")
    fun sumByDay(year: Int, month: Int, day: Int): Double

    /** Expense of a year. */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = :year AND kind = 0")
    fun averageByMonth(year: Int): Double

    /** Income of a year. */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE year = :year AND kind = 1")
    fun sumByYear(year: Int): Double

    /** Statistics: the entries of one kind, whose years the yearly statistics list. */
    @Query("SELECT * FROM tally_info WHERE kind = :kind ORDER BY note_date DESC, save_time DESC")
    fun getByType(kind: Int): List<TallyInfo>

    /**
     * REPLACE: an entry whose id already exists overwrites that row; an id of 0 is written as NULL
     * by the implementation.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: TallyInfo)

    /**
     * Finds the row by id; with no matching id nothing changes.
     */
    @Update
    fun update(info: TallyInfo)

    /**
     * Removes the row with the entry's id only.
     */
    @Delete
    fun delete(info: TallyInfo)

    /** Removes every entry of one category. */
    @Query("DELETE FROM tally_info WHERE type_id = :typeId")
    fun deleteById(typeId: Int)

    /** Income of all entries. */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE kind = 1")
    fun sumAll(): Double

    /** Expense of all entries. */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE kind = 0")
    fun averageAll(): Double

    /** Expense of one day (yyyyMMdd). */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE note_date = :noteDate AND kind = 0")
    fun averageByCategory(noteDate: Int): Double

    /** Income of one day (yyyyMMdd). */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE note_date = :noteDate AND kind = 1")
    fun sumByCategory(noteDate: Int): Double

    /** Statistics: amounts of one kind per month of a year (date = month). */
    @Query("SELECT month AS date, SUM(amount) AS date_amount FROM tally_info WHERE kind = :kind AND year = :year GROUP BY month ORDER BY month")
    fun getMonthAmounts(kind: Int, year: Int): List<TallyDateAmount>

    /** Statistics: amounts of one kind per day of a month (date = day). */
    @Query("SELECT day AS date, SUM(amount) AS date_amount FROM tally_info WHERE kind = :kind AND year = :year AND month = :month GROUP BY day ORDER BY day")
    fun getDayAmounts(kind: Int, year: Int, month: Int): List<TallyDateAmount>

    /** Statistics: amounts of one kind per day of a period (date = day). */
    @Query("SELECT day AS date, SUM(amount) AS date_amount FROM tally_info WHERE kind = :kind AND note_date BETWEEN :startDate AND :endDate GROUP BY note_date ORDER BY note_date")
    fun getDateAmounts(kind: Int, startDate: Int, endDate: Int): List<TallyDateAmount>

    /** Statistics: category ranking of one kind in a year. */
    @Query("SELECT type_name, type_icon_Name, kind, SUM(amount) AS total_amount FROM tally_info WHERE kind = :kind AND year = :year GROUP BY type_id ORDER BY total_amount DESC")
    fun getRanksByYear(kind: Int, year: Int): List<TallyRank>

    /** Statistics: category ranking of one kind in a month. */
    @Query("SELECT type_name, type_icon_Name, kind, SUM(amount) AS total_amount FROM tally_info WHERE kind = :kind AND year = :year AND month = :month GROUP BY type_id ORDER BY total_amount DESC")
    fun getRanksByMonth(kind: Int, year: Int, month: Int): List<TallyRank>

    /** Statistics: category ranking of one kind in a period. */
    @Query("SELECT type_name, type_icon_Name, kind, SUM(amount) AS total_amount FROM tally_info WHERE kind = :kind AND note_date BETWEEN :startDate AND :endDate GROUP BY type_id ORDER BY total_amount DESC")
    fun getRanksInRange(kind: Int, startDate: Int, endDate: Int): List<TallyRank>

    /**
     * Total of one kind in a year; for kind 1 this equals sumByYear and for kind 0 averageByMonth.
     */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE kind = :kind AND year = :year")
    fun sumByKindAndYear(kind: Int, year: Int): Double

    /**
     * Total of one kind in an inclusive note_date range.
     */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM tally_info WHERE kind = :kind AND note_date BETWEEN :startDate AND :endDate")
    fun sumByKindInRange(kind: Int, startDate: Int, endDate: Int): Double
}
