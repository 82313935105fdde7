/*
 * Backs a bookkeeping screen: it runs tally queries, edits, keyword search, JSON backup and
 * restore, and a small arithmetic evaluator for amount input. Aggregate queries go straight to
 * TallyRepository on the caller's thread. Writes and list loads run through AsyncTasks.execute and
 * report back either by posting to the LiveData fields or by calling a callback on the main
 * dispatcher. Backup uploads through MiscRepository and stores the returned BackupAccount. Restore
 * reads that account's accountUrl, so a backup (or updateBackupAccount) must come before a restore
 * can find anything.
 */
package net.evnotec.tools.tally

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.mars.xlog.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import app.tally.TallyRepository
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.AsyncTasks
import net.evnotec.tools.network.bean.BackupAccount
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.vo.tally.TallyBackUp
import net.evnotec.tools.vo.tally.TallyDate
import net.evnotec.tools.vo.tally.TallyDateAmount
import net.evnotec.tools.vo.tally.TallyRank
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.TallyType
import net.evnotec.tools.vo.tally.base.MultiItemTally
import tallyperiod.CustomDateRange
import tallyperiod.PeriodType
import tallyperiod.TallyPeriod
import app.util2.DateUtils
import net.evnotec.tools.utils.JsonUtils

/**
 * Hilt injects both repositories.
 */
@HiltViewModel
class TallyViewModel @Inject constructor(
    private val repository: MiscRepository,
    private val tallyRepository: TallyRepository
) : ViewModel() {

    /**
     * Set to 1 only after a restore has inserted at least one tally entry; it is never set for a
     * restore that only added types.
     */
    val restoreResult = MutableLiveData<Int>()

    /**
     * Filled by loadTallyTypesForKind: kind 0 goes to primaryTypes and any other kind goes to
     * secondaryTypes.
     */
    val secondaryTypes = MutableLiveData<MutableList<TallyType>>()
    val primaryTypes = MutableLiveData<MutableList<TallyType>>()
    /**
     * Flat list of day headers followed by that day's entries, built by refreshTallyListByPeriod.
     */
    val tallyInfos = MutableLiveData<List<MultiItemTally>>()
    val searchResults = MutableLiveData<MutableList<TallyInfo>>()
    val income = MutableLiveData<Double>()
    val expense = MutableLiveData<Double>()
    val startDate = MutableLiveData<String>()
    val endDate = MutableLiveData<String>()

    val summary = MutableLiveData<Int>()
    /**
     * Selects the search field in searchTally: 0 type name, 1 notes, 2 amount; any other value, or
     * null, makes a search post nothing.
     */
    val searchMode = MutableLiveData<Int>()
    /**
     * In loadTallyInfos, 0 selects the account-based listing and anything else selects the
     * type-based one.
     */
    val kind = MutableLiveData<Int>()
    val period = MutableLiveData<TallyPeriod>()
    val customRange = MutableLiveData<CustomDateRange?>()
    val message = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()

    /**
     * Only this class can replace it, through a successful backupTally or updateBackupAccount;
     * restoreBackup reads its accountUrl.
     */
    var backupAccount = BackupAccount(null, null, null)
        private set
    /**
     * Last word passed to searchTally; a repeat of the same word is refused until a different word
     * is searched.
     */
    var lastKeyword: String? = null

    /**
     * A month of 0 means the whole year, and the per-year repository query is used instead of the
     * per-month one; the same convention holds for the next two methods.
     */
    fun queryTallyInfosByYearMonth(kind: Int, year: Int, month: Int): List<TallyDateAmount> {
        return if (month == 0) {
            tallyRepository.getTallyInfosByMonthAndType(kind, year)
        } else {
            tallyRepository.getTallyInfosByPeriod(kind, year, month)
        }
    }

    fun queryTallyTypesByYearMonth(
        kind: Int,
        year: Int,
        month: Int
    ): List<TallyRank> {
        return if (month == 0) {
            tallyRepository.getRecentTallyInfos(kind, year)
        } else {
            tallyRepository.getTallyInfosByYearRange(kind, year, month)
        }
    }

    fun sumTallyByYearMonth(kind: Int, year: Int, month: Int): Double {
        return if (month == 0) {
            tallyRepository.sumTallyMonthRange(kind, year)
        } else {
            tallyRepository.sumByTypeAndMonth(year, month, kind)
        }
    }

    /**
     * Both calls return what MiscRepository returns; restoreBackup takes only the first element of
     * the download result.
     */
    suspend fun fetchBackupSettings() = repository.getBackupSettings()

    suspend fun downloadBackup(url: String) = repository.downloadTally(url)

    /**
     * Dates here are integers, matching the yyyyMMdd integers built in setCustomRange.
     */
    fun queryTallyInfos(kind: Int, startDate: Int, endDate: Int): List<TallyDateAmount> {
        return tallyRepository.getTallyInfos(kind, startDate, endDate)
    }

    fun queryTallyList(kind: Int, startDate: Int, endDate: Int): List<TallyRank> {
        return tallyRepository.getTallyTypes(kind, startDate, endDate)
    }

    fun sumTallyAmount(kind: Int, startDate: Int, endDate: Int): Double {
        return tallyRepository.sumTallyRange(kind, startDate, endDate)
    }

    /**
     * The kind parameter is passed to the repository, while the branch below reads the kind
     * LiveData, which is a different value.
     */
    fun loadTallyInfos(kind: Int, callback: (List<TallyInfo>) -> Unit) {
        AsyncTasks.execute {
            val result = AtomicReference<List<TallyInfo>?>()
            result.set(
                if (this.kind.value == 0) {
                    tallyRepository.listInfosByAccount(kind)
                } else {
                    tallyRepository.listInfosByType(kind)
                }
            )
            // The callback runs on the main thread, so it may touch views.
            GlobalScope.launch(Dispatchers.Main) {
                callback(result.get()!!)
            }
        }
    }

    /**
     * selectedPeriod 0 loads everything, 1 one year and 2 one month of a year; any other value
     * leaves the list empty, posts no totals, and still posts an empty tallyInfos.
     */
    fun refreshTallyListByPeriod(selectedPeriod: Int, year: Int, month: Int) {
        AsyncTasks.execute {
            var list: List<TallyInfo> = emptyList()
            when (selectedPeriod) {
                0 -> {
                    list = tallyRepository.getAllInfos()
                    income.postValue(tallyRepository.getTotalIncome())
                    expense.postValue(tallyRepository.getTotalExpense())
                }

                1 -> {
                    list = tallyRepository.listInfosByYear(year)
                    income.postValue(tallyRepository.sumByMonth(year))
                    expense.postValue(tallyRepository.sumByYear(year))
                }

                2 -> {
                    list = tallyRepository.listRecentInfos(year, month)
                    income.postValue(tallyRepository.sumInfosByMonthRange(year, month))
                    expense.postValue(tallyRepository.sumByTypeAndYear(year, month))
                }
            }

            // Insert a date header before the first entry of each day
            val restoreList: MutableList<MultiItemTally> = mutableListOf<MultiItemTally>()
            // Starting at 0 means the first entry always gets a header unless its noteDate is 0.
            // Headers are added whenever noteDate changes, so the list is expected to arrive
            // grouped by day; for example, days 5,5,4 give header,e,e,header,e.
            var day = 0
            for (info in list) {
                if (day != info.noteDate) {
                    day = info.noteDate
                    // These locals shadow the income and expense LiveData fields; they hold one
                    // day's totals for the header.
                    val income = tallyRepository.getIncomeByType(day)
                    val expense = tallyRepository.getExpenseByType(day)
                    restoreList.add(
                        TallyDate(
                            info.year, info.month, info.day, income, expense
                        )
                    )
                }
                restoreList.add(info)
            }

            tallyInfos.postValue(restoreList)
        }
    }

    /**
     * If no types exist for this kind, defaults are created and the list is read again. If
     * creating them throws, the failure is only logged and an empty list is still posted.
     */
    fun loadTallyTypesForKind(context: Context, kind: Int) {
        AsyncTasks.execute {
            var data = tallyRepository.listTypesByKind(kind)
            if (data.isEmpty()) {
                try {
                    tallyRepository.initDefaultTypes(context, kind)
                    data = tallyRepository.listTypesByKind(kind)
                    Log.i("TallyViewModel", "default tally types reinitialized for kind=$kind")
                } catch (e: Exception) {
                    Log.e("TallyViewModel", "failed to initialize default tally types", e)
                }
            }

            // The cast assumes the repository returned a mutable list; the posted list is the same
            // object the repository returned.
            if (kind == 0) {
                primaryTypes.postValue(data as MutableList<TallyType>)
            } else {
                secondaryTypes.postValue(data as MutableList<TallyType>)
            }
        }

    }

    /**
     * The callback runs on the main thread after the insert has returned.
     */
    fun addTallyInfo(tallyInfo: TallyInfo, callback: () -> Unit) {
        AsyncTasks.execute {
            tallyRepository.insertInfo(tallyInfo)
            GlobalScope.launch(Dispatchers.Main) {
                callback.invoke()
            }
        }
    }

    fun addTallyType(tallyType: TallyType) {
        AsyncTasks.execute {
            tallyRepository.insertType(tallyType)
        }
    }

    /**
     * Null and empty input give false. Only characters that Character.isDigit accepts pass, so
     * "12" is true while "1.5", "-3" and " 7" are false.
     */
    fun isNumeric(s: String?): Boolean {
        if (s.isNullOrEmpty()) return false
        for (i in 0 until s.length) {
            if (!Character.isDigit(s[i])) {
                return false
            }
        }
        return true
    }

    /**
     * The body runs on the IO dispatcher, and complete is also invoked there, not on the main
     * thread.
     */
    fun restoreBackup(complete: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            var message = ""
            var typeMessage = ""
            val accountUrl = backupAccount.accountUrl
            // With no stored account URL nothing is downloaded and only the no-record message is
            // reported.
            if (accountUrl.isNullOrEmpty()) {
                message = "未查找到备份记录"
            } else {
                // A null response leaves both messages empty, so complete receives an empty
                // string.
                val response = downloadBackup(accountUrl).firstOrNull()
                if (response != null) {
                    if (response.isSuccessful) {
                        // A successful response with no body also leaves both messages empty.
                        response.body()?.bytes()?.let { bytes ->
                            val jsonBackup = String(bytes, Charsets.UTF_8)
                            // The JSON is expected to have the tallyInfos and tallyTypes arrays
                            // that backupTally writes.
                            val backup = JsonUtils.fromJson(
                                jsonBackup,
                                TallyBackUp::class.java
                            )!!
                            var infoUpdated = false
                            var typeUpdated = false
                            // Entries whose uuid already exists locally are skipped
                            infoLoop@ for (backupInfo in backup.tallyInfos!!) {
                                // Local entries are reloaded for every backup entry, so an entry
                                // inserted earlier in this loop is seen too, and a uuid that
                                // repeats inside the backup is inserted only once.
                                for (info in tallyRepository.getAllInfos()) {
                                    // A local entry with a blank uuid is given a random one and
                                    // saved before it is compared, so it never matches a backup
                                    // entry by accident.
                                    if (info.uuid.trim().isEmpty()) {
                                        info.uuid = UUID.randomUUID().toString()
                                        tallyRepository.updateInfo(info)
                                    }
                                    if (backupInfo.uuid == info.uuid) {
                                        continue@infoLoop
                                    }
                                }
                                tallyRepository.insertInfo(backupInfo)
                                infoUpdated = true
                            }
                            typeLoop@ for (backType in backup.tallyTypes!!) {
                                // Types are merged by uuid in the same way as entries, using
                                // saveType for blank-uuid fixes.
                                for (cur in tallyRepository.getAllTypes()) {
                                    if (cur.uuid.trim().isEmpty()) {
                                        cur.uuid = UUID.randomUUID().toString()
                                        tallyRepository.saveType(cur)
                                    }
                                    if (backType.uuid == cur.uuid) {
                                        continue@typeLoop
                                    }
                                }
                                tallyRepository.insertType(backType)
                                typeUpdated = true
                            }
                            // Each part reports either that it restored items or that nothing
                            // needed updating, so a successful parse always yields two messages.
                            if (infoUpdated) {
                                restoreResult.postValue(1)
                                message += "账单恢复完成"
                            } else {
                                message += "没有需要更新的账单"
                            }
                            if (typeUpdated) {
                                typeMessage += "类别恢复完成"
                            } else {
                                typeMessage += "没有需要更新的类别"
                            }
                        }

                    } else {
                        // On an HTTP failure the raw error body text becomes the message, or an
                        // empty string if there is no error body.
                        val bs = response.errorBody()?.bytes() ?: ByteArray(0)
                        val errorMsg = String(bs, Charsets.UTF_8)
                        message += errorMsg
                    }
                }
            }
            // Each non-empty message ends with ";" and the two are joined by a newline, e.g.
            // "A;\nB;".
            val builder = StringBuilder()

            if (message.isNotEmpty()) {
                if (builder.isNotEmpty()) builder.append("\n")
                builder.append(message)
                builder.append(";")
            }
            if (typeMessage.isNotEmpty()) {
                if (builder.isNotEmpty()) builder.append("\n")
                builder.append(typeMessage)
                builder.append(";")
            }
            complete.invoke(builder.toString())
        }
    }

    /**
     * Empty input posts to errorMessage, and a repeat of lastKeyword posts to message; neither
     * case queries the repository.
     */
    fun searchTally(word: String?) {
        if (word.isNullOrEmpty()) {
            errorMessage.postValue("输入不能为空")
            return
        }

        if (lastKeyword == word) {
            message.postValue("重复搜索")
            return
        }
        // The keyword is stored before the search runs, so a word rejected as an amount is still
        // refused as a repeat on the next try.
        lastKeyword = word

        AsyncTasks.execute {
            // searchMode is read on the worker thread when the task runs, not when searchTally is
            // called.
            when (searchMode.value) {
                0 -> {
                    searchResults.postValue(
                        tallyRepository.listInfosByTypeName(word).toMutableList()
                    )
                }

                1 -> {
                    searchResults.postValue(
                        tallyRepository.listInfosByNotes(word).toMutableList()
                    )
                }

                2 -> {
                    // isNumeric accepts only digits, so amounts with a decimal point or a sign are
                    // rejected here. A digit string too large for Int is rejected as well.
                    val amount = if (isNumeric(word)) word.toIntOrNull() else null
                    if (amount != null) {
                        searchResults.postValue(
                            tallyRepository.listInfosById(amount).toMutableList()
                        )
                    } else {
                        errorMessage.postValue("请输入正确金额")
                    }
                }
            }
        }


    }

    /**
     * With no start date set this returns the current time; otherwise it parses the stored string
     * as yyyyMMdd. getEndDateMillis does the same for endDate.
     */
    fun getStartDateMillis(): Long {
        return if (startDate.value == null) {
            System.currentTimeMillis()
        } else {
            DateUtils.parseTime(startDate.value, "yyyyMMdd")
        }
    }

    fun getEndDateMillis(): Long {
        return if (endDate.value == null) {
            System.currentTimeMillis()
        } else {
            DateUtils.parseTime(endDate.value, "yyyyMMdd")
        }
    }

    fun updateBackupAccount(backup: BackupAccount) {
        backupAccount = backup
    }

    /**
     * Builds a custom range holding both the Date objects and their yyyyMMdd integers, and posts
     * it both on its own and wrapped in a CUSTOM period.
     */
    fun setCustomRange(startDate: Date, endDate: Date, displayName: String) {
        // yyyyMMdd gives eight digits, year first, so the resulting integers sort in the same
        // order as the days.
        val formatter: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val range = CustomDateRange(
            startDate,
            endDate,
            displayName,
            formatter.format(startDate).toInt(),
            formatter.format(endDate).toInt()
        )
        // postValue lets this be called from any thread, unlike setStartDate and setEndDate, which
        // assign value directly and must run on the main thread.
        customRange.postValue(range)
        period.postValue(
            TallyPeriod(
                PeriodType.CUSTOM,
                customRange = range
            )
        )
    }

    fun setStartDate(date: String) {
        startDate.value = date
    }

    fun setEndDate(date: String) {
        endDate.value = date
    }

    /**
     * Serializes every local entry and type into a single JSON object and uploads it as UTF-8
     * bytes. On success the returned account replaces backupAccount, which a later restoreBackup
     * reads.
     */
    fun backupTally(complete: (String) -> Unit) {
        val message = AtomicReference<String?>("")
        viewModelScope.launch(Dispatchers.IO) {

            val backup = JsonObject()
            val infoArray = Gson().toJsonTree(tallyRepository.getAllInfos()).asJsonArray
            val typeArray = Gson().toJsonTree(tallyRepository.getAllTypes()).asJsonArray
            // These key names must match the fields of TallyBackUp that restoreBackup reads.
            backup.add("tallyInfos", infoArray)
            backup.add("tallyTypes", typeArray)

            val jsonText = JsonUtils.toJson(backup)

            // A null first result leaves the message empty, and complete receives an empty string.
            val result = repository.saveAccout(jsonText!!.toByteArray(Charsets.UTF_8)).firstOrNull()
            if (result != null) {
                if (result.isSuccessful()) {
                    message.set(message.get() + "备份成功")
                    updateBackupAccount(result.data!!)
                } else {
                    message.set(message.get() + result.msg)
                }
            }

            val builder = StringBuilder()
            // Only one message can be present, so the result is either "" or the message followed
            // by ";".
            if (message.get()!!.isNotEmpty()) {
                if (builder.isNotEmpty()) builder.append("\n")
                builder.append(message.get())
                builder.append(";")
            }
            complete.invoke(builder.toString())
        }
    }

    /**
     * Evaluates a string of numbers joined by +, -, X and / strictly left to right, without
     * operator precedence, and returns the result with two decimal places.
     */
    fun calculateExpression(arithmetic: String): String {
        // Appending "+ 0", or " 0" after a trailing + or -, ensures at least one operator and a
        // last number. For example, "5" becomes "5+ 0" and gives "5.00", and "5+" becomes "5+ 0".
        val input = StringBuffer(
            if (arithmetic.trim().endsWith("+") || arithmetic.trim()
                    .endsWith("-")
            ) arithmetic + " 0" else "$arithmetic+ 0"
        )
        val signals: ArrayList<Char> = ArrayList()
        val auxiliaryNum = ArrayList<StringBuffer>()
        var count = -1
        var tag = 0
        // Each operator ends the current number; any other character either extends it (tag 1) or
        // starts a new one (tag 0). "2+3X4+ 0" splits into the operators +, X, + and the number
        // strings 2, 3, 4, " 0".
        for (i in 0..<input.length) {
            val ch = input[i]
            if ('+' == ch || '-' == ch || 'X' == ch || '/' == ch) {
                signals.add(ch)
                tag = 0
            } else {
                if (tag == 1) {
                    auxiliaryNum[count].append(ch)
                } else {
                    count++
                    auxiliaryNum.add(StringBuffer("" + ch))
                }
                tag = 1
            }
        }
        val nums = ArrayList<Double>()
        for (num in auxiliaryNum) {
            nums.add(num.toString().toDouble())
        }
        var result = 0.0
        val interimResult = ArrayList<Double>()
        for (i in signals.indices) {
            interimResult.add(0.0)
        }
        // Step i combines the running result with nums[i+1]; when the running result's integer
        // part is 0, it combines nums[i] with nums[i+1] instead. For example, "2+3X4" gives 5,
        // then 20, then 20 + 0, so the result is "20.00".
        for (i in signals.indices) {
            if (i == 0) {
                if (signals[i].toString() == "X") {
                    interimResult[i] = nums[i] * nums[i + 1]
                }
                if (signals[i].toString() == "/") {
                    interimResult[i] = nums[i] / nums[i + 1]
                }
                if (signals[i].toString() == "+") {
                    interimResult[i] = nums[i] + nums[i + 1]
                }
                if (signals[i].toString() == "-") {
                    interimResult[i] = nums[i] - nums[i + 1]
                }
            } else {
                if (signals[i].toString() == "X" || signals[i].toString() == "/") {
                    if (interimResult[i - 1].toInt() == 0) {
                        if (signals[i].toString() == "X") {
                            interimResult[i] = nums[i] * nums[i + 1]
                        } else {
                            interimResult[i] = nums[i] / nums[i + 1]
                        }
                    } else {
                        if (signals[i].toString() == "X") {
                            interimResult[i] = interimResult[i - 1] * nums[i + 1]
                        } else {
                            interimResult[i] = interimResult[i - 1] / nums[i + 1]
                        }
                    }
                } else {
                    if (interimResult[i - 1].toInt() == 0) {
                        if (signals[i].toString() == "+") {
                            interimResult[i] = nums[i] + nums[i + 1]
                        } else {
                            interimResult[i] = nums[i] - nums[i + 1]
                        }
                    } else {
                        if (signals[i].toString() == "+") {
                            interimResult[i] = interimResult[i - 1] + nums[i + 1]
                        } else {
                            interimResult[i] = interimResult[i - 1] - nums[i + 1]
                        }
                    }
                }
            }
            result = interimResult[i]
        }
        // The pattern always shows two fraction digits; the decimal separator follows the default
        // locale.
        val format = DecimalFormat("0.00")
        return format.format(result)
    }

    /**
     * The callback is always given true together with the count, on the main thread.
     */
    fun countTallyInfosByType(tallyType: TallyType, callback: (Boolean, Int) -> Unit) {
        AsyncTasks.execute {
            val count = tallyRepository.countInfosByType(tallyType.id)
            GlobalScope.launch(Dispatchers.Main) {
                callback.invoke(true, count)
            }
        }
    }

    fun updateTallyInfo(tallyInfo: TallyInfo, callback: () -> Unit) {
        AsyncTasks.execute {
            tallyRepository.updateInfo(tallyInfo)
            GlobalScope.launch(Dispatchers.Main) {
                callback.invoke()
            }
        }
    }

    /**
     * The callback runs on the main thread once the delete has returned.
     */
    fun deleteTallyInfo(tallyInfo: TallyInfo, callback: () -> Unit) {
        AsyncTasks.execute {
            tallyRepository.deleteInfo(tallyInfo)
            GlobalScope.launch(Dispatchers.Main) {
                callback.invoke()
            }
        }
    }

    fun updateTallyType(tallyType: TallyType) {
        AsyncTasks.execute {
            tallyRepository.saveType(tallyType)
        }
    }

    fun deleteTallyType(tallyType: TallyType) {
        AsyncTasks.execute {
            tallyRepository.deleteType(tallyType)
        }
    }

    /**
     * Entries are removed before their type, so no entry is left pointing at a deleted type if the
     * second step is reached.
     */
    fun deleteTallyTypeWithRecords(tallyType: TallyType, callback: () -> Unit) {
        AsyncTasks.execute {
            // First delete all records associated with this type (by typeId)
            tallyRepository.deleteInfoById(tallyType.id)
            // Then delete the type itself
            tallyRepository.deleteType(tallyType)
            // The callback runs only after both deletes have returned.
            GlobalScope.launch(Dispatchers.Main) {
                callback.invoke()
            }
        }
    }
}
