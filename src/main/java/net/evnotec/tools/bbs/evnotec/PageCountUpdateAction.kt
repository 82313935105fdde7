/*
 * Shows a new page count in the page view, with its description, and toasts whether the count went
 * down or up.
 */
package net.evnotec.tools.bbs.evnotec

import util.showToastRes

import resources.Strings

class PageCountUpdateAction(private val activity: TopicDetailsActivity) : (Int) -> Unit {
    override fun invoke(count: Int) {
        // The old value is read before the text is overwritten, so the comparison below still sees
        // it.
        val oldCount = activity.binding.pageText.text.toString().toInt()
        activity.binding.pageText.apply {
            contentDescription = activity.getString(Strings.pageCountDescription, count)
            text = count.toString()
        }
        // Only a strict drop counts as a decrease; an unchanged count, for example 5 to 5, toasts
        // an increase.
        if (oldCount > count) {
            showToastRes(activity, Strings.pageCountDecreased)
        } else {
            showToastRes(activity, Strings.pageCountIncreased)
        }
    }
}
