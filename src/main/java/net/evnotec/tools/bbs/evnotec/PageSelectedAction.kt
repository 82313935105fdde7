/*
 * Handles a page picked from the popup by closing it and, for a page other than the current one,
 * storing it, reloading and scrolling the list.
 */
package net.evnotec.tools.bbs.evnotec

import android.widget.PopupWindow

import net.evnotec.tools.read.utils.scrollToPositionSmoothly

import ui.dismissDelayed

class PageSelectedAction(
    private val window: PopupWindow,
    private val activity: TopicDetailsActivity,
) : (Int) -> Unit {
    override fun invoke(page: Int) {
        window.dismissDelayed()
        // The popup index is zero-based and the stored page is one-based, so index 2 becomes page
        // 3.
        val newPage = page + 1
        if (newPage != activity.viewModel.currentPage()) {
            activity.viewModel.setCurrentPage(newPage)
            activity.reloadTopicPage()
            // For index 2, this scrolls to position 2*20+3 = 43.
            activity.binding.detailList.scrollToPositionSmoothly(page * 20 + 3)
        }
    }
}
