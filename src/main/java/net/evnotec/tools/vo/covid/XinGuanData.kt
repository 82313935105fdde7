/*
 * Combines a MutableList of NewsList wrappers with one TencentData; copy() shares the list.
 */
package net.evnotec.tools.vo.covid

data class XinGuanData(
    val newslist : MutableList<NewsList>,
    val data : TencentData
)
