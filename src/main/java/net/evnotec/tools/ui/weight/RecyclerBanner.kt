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
 * A horizontal pager of views made by [BannerCallback]: one page per item, swiped one at a time
 * when paging is on.
 */
class RecyclerBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface BannerCallback {
        fun onCreateView(parent: ViewGroup): View

        fun onBindView(position: Int, bannerView: View)
    }

    @JvmField
    val mRecyclerView = RecyclerView(context)

    @JvmField
    val mMainHandler = Handler(Looper.getMainLooper())

    /** The page shown now; the auto scroller moves it on. */
    @JvmField
    var mIsScrolling = 0

    @JvmField
    var mNumberOfValidItems = 0

    var scrollTime = 3000

    private var callback: BannerCallback? = null
    private var pagingEnabled = true
    private val layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
        override fun canScrollHorizontally() = pagingEnabled && super.canScrollHorizontally()
    }

    val currentPosition: Int
        get() = layoutManager.findFirstVisibleItemPosition().takeIf { it >= 0 } ?: mIsScrolling

    init {
        mRecyclerView.layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(mRecyclerView)
        mRecyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(callback!!.onCreateView(parent)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                callback?.onBindView(position, holder.itemView)
            }

            override fun getItemCount() = if (callback == null) 0 else mNumberOfValidItems
        }
        addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    fun setBannerCount(count: Int) {
        mNumberOfValidItems = count
    }

    fun setRecyclerBannerCallback(callback: BannerCallback) {
        this.callback = callback
        refresh()
    }

    fun refresh() {
        mRecyclerView.adapter?.notifyDataSetChanged()
    }
}
