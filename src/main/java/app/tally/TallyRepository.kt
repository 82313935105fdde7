/*
 * Forwards each ledger query and write to one of two DAOs, records to infoDao and categories to
 * typeDao, and keeps no state beyond those two references. Nearly every method is a single
 * delegating call that passes its arguments unchanged and in the same order, so empty lists,
 * totals and failures are whatever the DAO produces. The statistics group returns TallyDateAmount
 * and TallyRank rows and takes kind as its first argument. initDefaultTypes is the one method with
 * logic of its own: it builds the built-in categories from drawable entry names and inserts them
 * through typeDao.
 */
package app.tally

import android.content.Context
import app.dao.TallyInfoDao
import app.dao.TallyTypeDao
import net.evnotec.tools.vo.tally.TallyDateAmount
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.TallyRank
import net.evnotec.tools.vo.tally.TallyType
import resources.DrawableIds

// 记账仓库类
class TallyRepository(
    private val infoDao: TallyInfoDao,  // 记账信息数据访问对象
    private val typeDao: TallyTypeDao   // 记账类型数据访问对象
) {

    // 记账信息相关操作

    /**
     * 获取所有记账信息
     */
    fun getAllInfos(): List<TallyInfo> {
        // Loads every record into one list, with no filter, limit or ordering applied here, so the
        // result grows with the table.
        return infoDao.getAll()
    }

    /**
     * 根据类型获取记账信息列表
     */
    fun listInfosById(amount: Int): List<TallyInfo> {
        // The amount argument is passed to getListByType, which matches it against each entry's
        // amount cut to a whole number.
        return infoDao.getListByType(amount)
    }

    /**
     * 根据备注查找记账信息
     */
    fun listInfosByNotes(notes: String): List<TallyInfo> {
        return infoDao.getByName(notes)
    }

    /**
     * 根据类型名称查找记账信息
     */
    fun listInfosByTypeName(typeName: String): List<TallyInfo> {
        return infoDao.getByKeyword(typeName)
    }

    /**
     * 获取指定日期范围内的记账信息
     */
    fun listInfosInRange(startDate: Int, endDate: Int): List<TallyInfo> {
        // startDate and endDate go to getByPeriod in this order, with no check here that start is
        // not after end; the DAO query decides whether the bounds are inclusive.
        return infoDao.getByPeriod(startDate, endDate)
    }

    /**
     * 获取指定年度的记账信息
     */
    fun listInfosByYear(year: Int): List<TallyInfo> {
        return infoDao.getByYear(year)
    }

    /**
     * 获取指定日期的记账信息
     */
    fun listInfosByDay(year: Int, month: Int, day: Int): List<TallyInfo> {
        // The three parts stay separate Ints rather than one packed date, so callers pass year,
        // month and day as they are, and nothing here checks their ranges.
        return infoDao.getByDay(year, month, day)
    }

    /**
     * 获取指定月份的记账信息
     */
    fun listRecentInfos(year: Int, month: Int): List<TallyInfo> {
        // Despite the name listRecentInfos, this returns the records of exactly the month given by
        // year and month.
        return infoDao.getByMonth(year, month)
    }

    /**
     * 获取指定年月日的记账信息
     */
    fun listInfosByYearRange(year: Int, month: Int, day: Int): List<TallyInfo> {
        return infoDao.getByYearRange(year, month, day)
    }

    /**
     * 获取指定日期范围内指定类型的记账信息
     */
    fun listInfosByRange(startDate: Int, endDate: Int, type: Int): List<TallyInfo> {
        // Unlike the statistics methods further down, which take kind first, this takes the type
        // filter last, after the two bounds; a swapped call still compiles because all three are
        // Int.
        return infoDao.getByDayAndType(startDate, endDate, type)
    }

    /**
     * 根据账户获取记账信息
     */
    fun listInfosByAccount(kind: Int): List<TallyInfo> {
        // The kind argument is handed to getByCategory; listInfosByPeriod uses it the same way
        // alongside a year.
        return infoDao.getByCategory(kind)
    }

    /**
     * 计算指定日期范围内的总金额
     */
    fun sumInfosByRange(startDate: Int, endDate: Int): Double {
        return infoDao.sumByDate(startDate, endDate)
    }

    /**
     * 获取指定类型的记账信息总数
     */
    fun countInfosByType(typeId: Int): Int {
        return infoDao.countByType(typeId)
    }

    /**
     * 根据日期和账户获取记账信息
     */
    fun listInfosByPeriod(year: Int, kind: Int): List<TallyInfo> {
        // Year comes first and kind second here, the reverse of the statistics methods such as
        // sumTallyMonthRange, and both are Int, so a swapped call still compiles.
        return infoDao.getByDateAndCategory(year, kind)
    }

    /**
     * 根据年月和类型获取记账信息
     */
    fun listInfosByMonthAndType(year: Int, month: Int, type: Int): List<TallyInfo> {
        return infoDao.getByYearMonth(year, month, type)
    }

    /**
     * 计算指定年份和月份的总金额
     */
    fun sumInfosByMonthRange(year: Int, month: Int): Double {
        return infoDao.sumByYearMonth(year, month)
    }

    /**
     * 计算指定年份和月份的金额统计
     */
    fun sumByTypeAndYear(year: Int, month: Int): Double {
        return infoDao.averageByYear(year, month)
    }

    /**
     * 计算指定年份和月份内指定类型的总金额
     */
    fun sumByTypeAndMonth(year: Int, month: Int, type: Int): Double {
        return infoDao.sumByTypeAndMonth(year, month, type)
    }

    /**
     * 计算指定日期的总金额
     */
    fun sumInfosByDay(year: Int, month: Int, day: Int): Double {
        return infoDao.sumByDay(year, month, day)
    }

    /**
     * 计算指定年份的总金额
     */
    fun sumByYear(year: Int): Double {
        return infoDao.averageByMonth(year)
    }

    /**
     * 计算指定月份的总金额
     */
    fun sumByMonth(year: Int): Double {
        return infoDao.sumByYear(year)
    }

    /**
     * 根据类型获取记账信息
     */
    fun listInfosByType(kind: Int): List<TallyInfo> {
        return infoDao.getByType(kind)
    }

    // 统计

    /** Amounts of one kind per month of a year. */
    fun getTallyInfosByMonthAndType(kind: Int, year: Int): List<TallyDateAmount> {
        // In every method of this statistics group, kind leads the argument list ahead of the
        // year, the month or the date bounds, so a yearly view becomes a monthly one by adding one
        // trailing argument.
        return infoDao.getMonthAmounts(kind, year)
    }

    /** Amounts of one kind per day of a month. */
    fun getTallyInfosByPeriod(kind: Int, year: Int, month: Int): List<TallyDateAmount> {
        return infoDao.getDayAmounts(kind, year, month)
    }

    /** Category ranking of one kind in a year. */
    fun getRecentTallyInfos(kind: Int, year: Int): List<TallyRank> {
        return infoDao.getRanksByYear(kind, year)
    }

    /** Category ranking of one kind in a month. */
    fun getTallyInfosByYearRange(kind: Int, year: Int, month: Int): List<TallyRank> {
        return infoDao.getRanksByMonth(kind, year, month)
    }

    /**
     * Returns sumByKindAndYear for the same kind and year that getTallyInfosByMonthAndType and
     * getRecentTallyInfos take, so a yearly chart, its ranking and this figure can all be fed from
     * one pair of arguments.
     */
    fun sumTallyMonthRange(kind: Int, year: Int): Double {
        return infoDao.sumByKindAndYear(kind, year)
    }

    /** Amounts of one kind per day of a period (yyyyMMdd bounds). */
    fun getTallyInfos(kind: Int, startDate: Int, endDate: Int): List<TallyDateAmount> {
        // yyyyMMdd packs a date into one Int as year × 10000 + month × 100 + day, so integer order
        // matches calendar order and a plain range compare works; the bounds pass through
        // unchanged.
        return infoDao.getDateAmounts(kind, startDate, endDate)
    }

    /** Category ranking of one kind in a period (yyyyMMdd bounds). */
    fun getTallyTypes(kind: Int, startDate: Int, endDate: Int): List<TallyRank> {
        return infoDao.getRanksInRange(kind, startDate, endDate)
    }

    /**
     * Takes the same kind and yyyyMMdd bounds as getTallyInfos and getTallyTypes, so a period
     * chart, its ranking and this figure share one set of arguments.
     */
    fun sumTallyRange(kind: Int, startDate: Int, endDate: Int): Double {
        return infoDao.sumByKindInRange(kind, startDate, endDate)
    }

    // 记账类型相关操作

    /**
     * 根据类型获取记账类型
     */
    fun listTypesByKind(kind: Int): List<TallyType> {
        // Nothing is seeded here; categories exist only after initDefaultTypes or insertType has
        // stored them, and kind goes unchanged to typeDao.getByType.
        return typeDao.getByType(kind)
    }

    /**
     * 获取所有记账类型
     */
    fun getAllTypes(): List<TallyType> {
        return typeDao.getAll()
    }

    /**
     * 保存记账信息
     */
    fun insertInfo(txn: TallyInfo) {
        // Adds a new record; an existing one is changed through updateInfo and removed through
        // deleteInfo or deleteInfoById.
        infoDao.insert(txn)
    }

    /**
     * 保存记账类型
     */
    fun saveType(type: TallyType) {
        // Saving a category goes through typeDao.update, so it acts on a row already stored; a new
        // category has to go through insertType.
        typeDao.update(type)
    }

    /**
     * 更新记账信息
     */
    fun updateInfo(txn: TallyInfo) {
        infoDao.update(txn)
    }

    /**
     * 删除记账信息
     */
    fun deleteInfo(txn: TallyInfo) {
        infoDao.delete(txn)
    }


    /**
     * 删除记账类型
     */
    fun deleteType(type: TallyType) {
        typeDao.delete(type)
    }

    /**
     * 插入记账类型
     */
    fun insertType(type: TallyType) {
        typeDao.insert(type)
    }

    /**
     * 删除记账信息
     */
    fun deleteInfoById(id: Int) {
        // Removes a record by its key alone, so the caller does not need to hold the TallyInfo
        // object that deleteInfo takes.
        infoDao.deleteById(id)
    }

    /**
     * 获取总收入
     */
    fun getTotalIncome(): Double {
        return infoDao.sumAll()
    }

    /**
     * 获取总支出
     */
    fun getTotalExpense(): Double {
        return infoDao.averageAll()
    }

    /**
     * 获取支出分类统计
     */
    fun getExpenseByType(noteDate: Int): Double {
        // The day's expense comes from averageByCategory, while getIncomeByType below
        // calls sumByCategory for the same noteDate argument.
        return infoDao.averageByCategory(noteDate)
    }

    /**
     * 获取收入分类统计
     */
    fun getIncomeByType(noteDate: Int): Double {
        return infoDao.sumByCategory(noteDate)
    }

    // 初始化默认记账类型

    /**
     * 初始化默认的支出类型
     */
    fun initDefaultTypes(context: Context, type: Int?) {
        // type selects which groups are inserted: null inserts both, 0 only the 25 expense
        // categories, 1 only the 6 income categories, and any other value inserts nothing. With
        // null, 25 + 6 = 31 insert calls are made. Nothing here checks for existing categories
        // first, so a repeated call hands the same rows to typeDao.insert again.
        if (type == null || type == 0) {
            // The whole array is built before the first insert, so if getResourceEntryName throws
            // Resources.NotFoundException for one drawable, no row of this group is written. Each
            // category stores the drawable's entry name rather than its generated Int ID. The
            // third argument counts from 0 to 24 in list order, and the income group continues at
            // 25, so the two groups never share that value.
            arrayOf(
                TallyType(
                    "水果",
                    context.resources.getResourceEntryName(DrawableIds.fruit),
                    0
                ),
                TallyType(
                    "零食",
                    context.resources.getResourceEntryName(DrawableIds.snack),
                    1
                ),
                TallyType(
                    "交通",
                    context.resources.getResourceEntryName(DrawableIds.transport),
                    2
                ),
                TallyType(
                    "通讯",
                    context.resources.getResourceEntryName(DrawableIds.telecom),
                    3
                ),
                TallyType(
                    "买菜",
                    context.resources.getResourceEntryName(DrawableIds.groceries),
                    4
                ),
                TallyType(
                    "餐饮",
                    context.resources.getResourceEntryName(DrawableIds.dining),
                    5
                ),
                TallyType(
                    "日用品",
                    context.resources.getResourceEntryName(DrawableIds.dailyGoods),
                    6
                ),
                TallyType(
                    "服饰",
                    context.resources.getResourceEntryName(DrawableIds.clothing),
                    7
                ),
                TallyType(
                    "美容",
                    context.resources.getResourceEntryName(DrawableIds.beauty),
                    8
                ),
                TallyType(
                    "娱乐",
                    context.resources.getResourceEntryName(DrawableIds.entertainment),
                    9
                ),
                TallyType(
                    "健身",
                    context.resources.getResourceEntryName(DrawableIds.fitness),
                    10
                ),
                TallyType(
                    "烟酒",
                    context.resources.getResourceEntryName(DrawableIds.smokeAndWine),
                    11
                ),
                TallyType(
                    "医疗",
                    context.resources.getResourceEntryName(DrawableIds.medical),
                    12
                ),
                TallyType(
                    "保险",
                    context.resources.getResourceEntryName(DrawableIds.insurance),
                    13
                ),
                TallyType(
                    "投资",
                    context.resources.getResourceEntryName(DrawableIds.investment),
                    14
                ),
                TallyType(
                    "学习",
                    context.resources.getResourceEntryName(DrawableIds.study),
                    15
                ),
                TallyType(
                    "家居",
                    context.resources.getResourceEntryName(DrawableIds.home),
                    16
                ),
                TallyType(
                    "住房",
                    context.resources.getResourceEntryName(DrawableIds.housing),
                    17
                ),
                TallyType(
                    "水电煤",
                    context.resources.getResourceEntryName(DrawableIds.utilities),
                    18
                ),
                TallyType(
                    "发红包",
                    context.resources.getResourceEntryName(DrawableIds.redPacket),
                    19
                ),
                TallyType(
                    "礼物",
                    context.resources.getResourceEntryName(DrawableIds.gift),
                    20
                ),
                TallyType(
                    "孩子",
                    context.resources.getResourceEntryName(DrawableIds.child),
                    21
                ),
                TallyType(
                    "宠物",
                    context.resources.getResourceEntryName(DrawableIds.pet),
                    22
                ),
                TallyType(
                    "数码",
                    context.resources.getResourceEntryName(DrawableIds.digital),
                    23
                ),
                TallyType(
                    "还款",
                    context.resources.getResourceEntryName(DrawableIds.repayment),
                    24
                )
            ).forEach {
                // Inserts run one per category, and this method opens no transaction, so a failure
                // partway leaves the earlier rows stored.
                typeDao.insert(it)
            }
        }

        // 初始化收入类型
        if (type == null || type == 1) {
            // Income categories pass a fourth argument of 1, which the expense categories above
            // leave to the TallyType constructor's default. With type null, this group is built
            // only after all expense inserts have run, so a failure here leaves the expense rows
            // in place.
            arrayOf(
                TallyType(
                    "工资",
                    context.resources.getResourceEntryName(DrawableIds.salary),
                    25,
                    1
                ),
                TallyType(
                    "生活费",
                    context.resources.getResourceEntryName(DrawableIds.livingCost),
                    26,
                    1
                ),
                TallyType(
                    "收红包",
                    context.resources.getResourceEntryName(DrawableIds.receivedRedPacket),
                    27,
                    1
                ),
                TallyType(
                    "奖金",
                    context.resources.getResourceEntryName(DrawableIds.bonus),
                    28,
                    1
                ),
                TallyType(
                    "理财",
                    context.resources.getResourceEntryName(DrawableIds.wealth),
                    29,
                    1
                ),
                TallyType(
                    "借款",
                    context.resources.getResourceEntryName(DrawableIds.loan),
                    30,
                    1
                )
            ).forEach {
                // The same one-at-a-time insert as the expense group, six calls in all.
                typeDao.insert(it)
            }
        }
    }
}
