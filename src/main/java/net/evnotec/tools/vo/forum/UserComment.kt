package net.evnotec.tools.vo.forum

/**
 * 用户评论
 *
 * @property id 主键
 * @property topicId 文章编号
 * @property commentUsername 用户昵称
 * @property topicUsername 文章作者
 * @property title 标题
 * @property content 内容
 * @property inTime 发表时间
 */
data class UserComment(
    var id: Int, var topicId: Int, var commentUsername: String?, var topicUsername: String?,
    var title: String?, var content: String?, var inTime: Long
) {
}
