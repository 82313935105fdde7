/*
 * Wraps a horizontal RecyclerView whose page count is mNumberOfValidItems and whose page views
 * come from the BannerCallback. PagerSnapHelper snaps each fling to one page, and a scroll
 * listener writes the settled page into mIsScrolling, which currentPosition reads. Setting the
 * callback or calling refresh rebinds everything and returns to page 0.
 */
package net.evnotec.tools.ui.weight

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal pager of [mNumberOfValidItems] pages whose views the [BannerCallback] makes and binds;
 * one page shows at a time and a swipe snaps to the next one.
 */
class RecyclerBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface BannerCallback {
        fun onCreateView(parent: ViewGroup): View
        fun onBindView(position: Int, bannerView: View)
    }

    private var pagingEnabled = true
    private var callback: BannerCallback? = null

    /** The page shown now (BannerAutoScroller moves it on). */
    var mIsScrolling = 0
    var mNumberOfValidItems = 0
    val mMainHandler = Handler(Looper.getMainLooper())
    /** Milliseconds between automatic page turns. */
    var scrollTime = 3000

    val mRecyclerView: RecyclerView = RecyclerView(context).apply {
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            // With paging off, the layout manager reports that it cannot scroll horizontally, so
            // the user can't swipe pages.
            override fun canScrollHorizontally() = pagingEnabled && super.canScrollHorizontally()
        }
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The count stays 0 until a callback is set, so the !! in the create and bind calls is
            // never reached without one.
            override fun getItemCount() = if (callback == null) 0 else mNumberOfValidItems
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(callback!!.onCreateView(parent)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                callback!!.onBindView(position, holder.itemView)
        }
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs only once the scroll has settled. A page that is only partly visible
                    // gives NO_POSITION and leaves the old value.
                    val first = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (first != RecyclerView.NO_POSITION) mIsScrolling = first
                }
            }
        })
    }

    init {
        addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val currentPosition: Int get() = mIsScrolling

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    /**
     * Only stores the count without notifying the adapter; call refresh afterwards so the pages
     * are rebuilt.
     */
    fun setBannerCount(count: Int) {
        mNumberOfValidItems = count
    }

    fun setRecyclerBannerCallback(callback: BannerCallback) {
        this.callback = callback
        // Setting the callback also rebuilds the pages from position 0.
        refresh()
    }

    /** Shows the pages anew, from the first. */
    @Suppress("NotifyDataSetChanged")
    fun refresh() {
        mIsScrolling = 0
        mRecyclerView.adapter?.notifyDataSetChanged()
        mRecyclerView.scrollToPosition(0)
    }
}
