/*
 * Raises the displayed reply count by one, updates its text and accessibility description, then
 * toasts the change.
 */
package net.evnotec.tools.bbs.evnotec

import util.showToastRes

import resources.Strings

class IncrementReplyCountAction(private val activity: TopicDetailsActivity) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // The view must hold an integer string or toInt throws NumberFormatException; for example,
        // "5" becomes 6.
        val newCount = activity.binding.replyCount.text.toString().toInt() + 1
        activity.binding.replyCount.apply {
            text = newCount.toString()
            contentDescription = activity.getString(Strings.replyCountDescription, newCount)
        }
        showToastRes(activity, Strings.replyCountIncreased)
    }
}
