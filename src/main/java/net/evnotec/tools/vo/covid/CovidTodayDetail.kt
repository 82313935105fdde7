/*
 * Wraps a TodayStatictic payload with a return code, an update-time string and a remark.
 */
package net.evnotec.tools.vo.covid

data class CovidTodayDetail(
    val ret_code: Int,
    val updateTime: String, //更新时间
    val remark: String, //JSON结构说明
    val todayStatictic: TodayStatictic
)
