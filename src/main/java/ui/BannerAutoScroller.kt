package ui

import net.evnotec.tools.ui.weight.RecyclerBanner

internal class BannerAutoScroller(private val banner: RecyclerBanner) : Runnable {
    override fun run() {
        // At the last item jump back to the first one, otherwise scroll on to the next
        if (banner.mIsScrolling == banner.mNumberOfValidItems - 1) {
            banner.mIsScrolling = 0
            banner.mRecyclerView.scrollToPosition(banner.mIsScrolling)
        } else {
            banner.mRecyclerView.smoothScrollToPosition(++banner.mIsScrolling)
        }
        // Each run schedules the next one, so the loop keeps going until this runnable is removed
        // from the handler.
        banner.mMainHandler.postDelayed(this, banner.scrollTime.toLong())
    }
}
