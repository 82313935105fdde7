/*
 * Turns a stored BaZiRecord into labelled display rows and lets the user change the record's
 * remark. itemsFromRecord parses the record's JSON result into BaZiData and builds one row per
 * section, using the string-joining helpers below. updateItems publishes those rows through items.
 * updateRemark sends the new remark through the repository and, on success, changes the local
 * record and rebuilds the rows, so record must be assigned before either path does anything.
 * message carries the status text or the repository's error string.
 */
package net.evnotec.tools.zhouyi

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.BaZiRepository
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.vo.bazi.BaZiData
import net.evnotec.tools.vo.bazi.BaZiRecord
import net.evnotec.tools.vo.bazi.Dayun
import net.evnotec.tools.zhouyi.PaiPanResultFragment.BaZiDetailItem

class PaiPanResultViewModel : ViewModel() {

    private val repository: BaZiRepository = BaZiRepository()

    /**
     * While null, updateRemark makes no request and itemsFromRecord returns an empty list.
     */
    var record: BaZiRecord? = null

    val message = MutableLiveData<String>()

    val items = MutableLiveData<List<BaZiDetailItem>>()

    fun updateRemark(remark: String) {
        // No request is sent when there is no record or when the new remark equals the current
        // one.
        if (record == null || TextUtils.equals(record?.remark, remark)) {
            return
        }
        repository.addRemark(record!!.id, remark, { success ->
            message.value = if (success) "更改成功" else "更改失败"
            if (success) {
                // The local copy changes only after the repository reports success, then the rows
                // are rebuilt so the 备注 row shows the new text.
                record?.remark = remark
                updateItems()
            }
        }, {
            message.value = it
        })
    }

    fun updateItems() {
        // This assigns LiveData.value, so it must run on the main thread.
        items.value = itemsFromRecord()
    }

    fun itemsFromRecord(): List<BaZiDetailItem> {
        val record = this.record ?: return emptyList()
        // Returns an empty list when JsonUtils.fromJson yields null for the stored result.
        val result = JsonUtils.fromJson(record!!.result, BaZiData::class.java)
            ?: return emptyList()
        // Inside with(result), bazi, qiankun, nayin, shensha, qiyun, jiaoyun and dayun are
        // BaZiData's fields, and the order of add calls is the row order.
        return with(result) {
            mutableListOf<BaZiDetailItem>().apply {
                val sex = record.sex
                val birthDayPart = StringBuilder("公历：")
                    .append(record.baziDate)
                    .append("\n农历：")
                    .append(record.baziDateLunar)
                add(BaZiDetailItem("出生日期", birthDayPart.toString()))
                // A sex of 1 labels the chart 乾造, and any other value labels it 坤造.
                val gender = if (sex == 1) "乾造" else "坤造"
                val baziPart = StringBuilder("八字：")
                    .append(listToString(bazi))
                    .append("\n十神：")
                    .append(listToString(qiankun.shiShen))
                add(BaZiDetailItem("八字·$gender", baziPart.toString()))
                // qiankun.shiShen is the key list for each per-pillar row, so values are paired
                // with it by index.
                val siZhuPart = listToString(qiankun.shiShen, qiankun.siZhu)
                add(BaZiDetailItem("四柱", siZhuPart))
                val canGanPart = canGanToString(qiankun.shiShen, qiankun.canGan)
                add(BaZiDetailItem("藏干", canGanPart))
                val nayinPart = listToString(qiankun.shiShen, nayin)
                add(BaZiDetailItem("纳音", nayinPart))
                val shenShaPart = shenShaToString(qiankun.shiShen, shensha)
                add(BaZiDetailItem("神煞", shenShaPart))
                // The 起运, 交运 and 大运 rows are added only when their data is present.
                qiyun?.let {
                    val qiyunPart =
                        StringBuilder("命主于出生后").apply {
                            append(qiyun?.year)
                            append("年")
                            append(qiyun?.month)
                            append("个月")
                            append(qiyun?.day)
                            append("天")
                            append(qiyun?.hour)
                            append("小时起运")
                        }
                    add(BaZiDetailItem("起运", qiyunPart.toString()))
                }
                jiaoyun?.let {
                    val jiaoyunStringBuilder = StringBuilder("命主于")
                    jiaoyunStringBuilder.append("公历")
                    jiaoyunStringBuilder.append(jiaoyun?.year)
                    jiaoyunStringBuilder.append("年")
                    jiaoyunStringBuilder.append(jiaoyun?.month)
                    jiaoyunStringBuilder.append("月")
                    jiaoyunStringBuilder.append(jiaoyun?.day)
                    jiaoyunStringBuilder.append("天")
                    jiaoyunStringBuilder.append(jiaoyun?.hour)
                    jiaoyunStringBuilder.append("交运，")
                    jiaoyunStringBuilder.append("以后每逢尾数带")
                    // Appends the last character of jiaoyun.year, so "4321" gives "1".
                    jiaoyunStringBuilder.append(jiaoyun?.year!!.substring(jiaoyun?.year!!.length - 1))
                    jiaoyunStringBuilder.append("的年份交脱运。")
                    add(BaZiDetailItem("交运", jiaoyunStringBuilder.toString()))
                }
                dayun?.let {
                    add(BaZiDetailItem("大运", daYunToString(it)))
                }
                // A null remark becomes an empty string, so the 备注 row is always present.
                add(BaZiDetailItem("备注", record.remark ?: ""))
            }
        }
    }


    /**
     * Joins with commas: ["a","b"] builds ",a,b", and dropping the first character gives "a,b". An
     * empty list gives "".
     */
    fun listToString(list: List<String>): String {
        var result = ""
        for (s in list) {
            result += "," + s
        }
        if (result.length > 0) {
            result = result.substring(1)
        }
        return result
    }

    fun listToString(keyList: List<String>, valueList: List<String>): String {
        // Returns "" when there are fewer values than keys, and values past keyList.size are
        // ignored. For example, keys [k1,k2] and values [v1,v2] give "k1：v1;k2：v2".
        if (valueList.size < keyList.size) return ""
        var result = ""
        for (i in keyList.indices) {
            result += ";" + keyList[i] + "：" + valueList[i]
        }
        if (result.length > 0) {
            result = result.substring(1)
        }
        return result
    }

    /**
     * Each inner list is indexed by key position, and for key i it collects the non-empty i-th
     * entry of every inner list. Keys [A,B] with [[x,""],[y,z]] give "A：x,y;B：z".
     */
    fun canGanToString(keyList: List<String>, valueList: List<List<String>>): String {
        var result = ""
        for (i in keyList.indices) {
            var tmp = keyList[i] + "："
            for (list in valueList) {
                if (list[i].isNotEmpty()) {
                    tmp += list[i] + ","
                }
            }
            // Drops the trailing comma only when at least one value was appended after the key.
            if (tmp.length > (keyList[i] + "：").length) {
                tmp = tmp.substring(0, tmp.length - 1)
            }
            result += ";$tmp"
        }
        if (result.isNotEmpty()) {
            result = result.substring(1)
        }
        return result
    }

    /**
     * Here valueList[i] holds all values for key i, so keys [A] with [[p,q]] give "A:p,q".
     */
    fun shenShaToString(keyList: List<String>, valueList: List<List<String>>): String {
        var result = ""
        for (i in keyList.indices) {
            var tmp = keyList[i] + ":"
            for (value in valueList[i]) {
                tmp += "$value,"
            }
            if (tmp.length > (keyList[i] + "：").length) {
                tmp = tmp.substring(0, tmp.length - 1)
            }
            result += ";$tmp"
        }
        if (result.isNotEmpty()) {
            result = result.substring(1)
        }
        return result
    }

    /**
     * Index 0 is skipped. For each later i it reads year[i], shishen[i] and nayin[i], so those
     * lists need at least as many entries as sui.
     */
    fun daYunToString(dayun: Dayun): String {
        var result = ""
        for (i in dayun.sui.indices) {
            if (i == 0) continue
            result += ";${dayun.year[i]}年："
            result += "${dayun.sui[i]},"
            result += "十神：${dayun.shishen[i]},"
            result += "纳音：${dayun.nayin[i]}"
        }
        if (result.isNotEmpty()) {
            result = result.substring(1)
        }
        return result
    }
}
