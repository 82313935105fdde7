/*
 * Keeps read and unread notifications apart; process counts the unread ones, then collapses
 * comment notifications per topic in both lists and sorts each list newest first. Call process
 * once, after both lists are filled.
 */
package net.evnotec.tools.network.bean.forum

class NotificationDto {

    var read: List<ForumNotification>? = null
    var notRead: List<ForumNotification>? = null

    // 未读通知数
    var notReadCount: Int = 0

    fun process() {
        // Counted before merging, so this is every unread notification and not the merged entries;
        // a second call would count the merged list instead.
        notReadCount = notRead?.size ?: 0
        // 对未读和已读通知进行处理
        read = process(read ?: emptyList())
        notRead = process(notRead ?: emptyList())
    }

    // 将同一帖子的评论通知合并为一条，并按时间倒序排列
    private fun process(notifications: List<ForumNotification>): List<ForumNotification> {
        val map = hashMapOf<Int, MutableList<ForumNotification>>()
        val list = mutableListOf<ForumNotification>()
        list.addAll(notifications)
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val notification = iterator.next()
            if (notification.action == ACTION_COMMENT) {
                // Comment notifications leave the working list and are grouped by topicId, while
                // other actions stay as they are.
                iterator.remove()
                val topicId = notification.topicId
                if (!map.containsKey(topicId)) {
                    map[topicId] = mutableListOf()
                }
                map[topicId]?.add(notification)
            }
        }
        for ((_, value) in map) {
            if (value.isNotEmpty()) {
                // The first notification of each group in input order stands for the group, so
                // three comments on topic 7 become one entry with commentCount 3.
                val notification = value.first()
                notification.commentCount = value.size
                list.add(notification)
            }
        }
        if (list.size > 1) {
            // HashMap iteration order is unspecified, so sorting by inTime fixes the final order,
            // and the stable sort keeps ties in their current order.
            list.sortByDescending { it.inTime }
        }
        return list
    }
}
