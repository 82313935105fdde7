/*
 * Holds one set of counts, with modifyTime stored as a Long; suspectedCount has no note.
 */
package net.evnotec.tools.vo.covid

data class Desc(
    val modifyTime: Long,
    val asymptomaticIncr: Int, //较昨日新增无症状
    val yesterdayConfirmedCountIncr: Int, //较昨日新增确诊
    val currentConfirmedCount: Int, //当前确诊
    val suspectedCount: Int
)
