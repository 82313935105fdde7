package net.evnotec.tools.vo.covid

/**
 * Nationwide summary figures. The daily additions count local cases only, and imported cases are
 * tallied separately.
 */
data class ChinaTotal(
    val localConfirmAdd: Int, //较昨日新增确诊
    val localWzzAdd: Int, //较昨日新增无症状
    val nowConfirm: Int, //当前确诊
    val importedCase: Int //境外输入
)
