/*
 * Shows the given text as a toast, then toggles the page-count view.
 */
package net.evnotec.tools.bbs.evnotec

import util.showToast

class PageTextCopiedAction(private val activity: TopicDetailsActivity) :
    (String) -> Unit {
    override fun invoke(it: String) {
        showToast(activity, it)
        activity.binding.pageText.toggle()
    }
}
