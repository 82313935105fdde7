/*
 * Splits notifications into a read list and a not-read list.
 */
package net.evnotec.tools.vo.forum

class NotificationDto {
    var read: List<ForumNotification>? = null
    var notRead: List<ForumNotification>? = null
}
