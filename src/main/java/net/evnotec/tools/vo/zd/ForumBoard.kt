package net.evnotec.tools.vo.zd

/**
 * 版块信息
 * @property fid 版块Id
 * @property name 版块名称
 * @property types 版块下的子版块
 * */
data class ForumBoard(val fid: Int, val name: String?, val types: ForumSubTypes?) {


}
