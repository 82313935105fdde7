package net.evnotec.tools.vo.zd

/**
 * 版块下的子版块
 * @property typeid1 子版块
 * @property typeid2 子版块
 * @property typeid3 子版块
 * @property typeid4 子版块
 * */
data class ForumSubTypes(
    val typeid1: List<SubTypes>?,
    val typeid2: List<SubTypes>?,
    val typeid3: List<SubTypes>?,
    val typeid4: List<SubTypes>?,
) {


}
