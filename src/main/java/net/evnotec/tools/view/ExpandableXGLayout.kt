/*
 * Provides a collapsible card: a clickable title row with summary numbers sits over a RecyclerView
 * that is shown or hidden. The content is inflated without a parent, then added in init with full
 * width and wrapped height. A click on the title row flips expanded through setExpanded. That one
 * call switches the list's visibility, the arrow icon, its description and a spoken accessibility
 * announcement together. Callers fill the texts and the list adapter through the setters.
 */
package net.evnotec.tools.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.expandable.ExpandableWidget
import net.evnotec.tools.R

/**
 * 折叠布局
 */
class ExpandableXGLayout : CoordinatorLayout, ExpandableWidget {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflated with a null parent so that init can attach it with its own layout params; the view
     * fields below look up their children in this tree.
     */
    private val root: View = LayoutInflater.from(context).inflate(R.layout.layout_expandable_xg, null, false)
    private val titleView: TextView = root.findViewById(R.id.text)
    private val newAddView: TextView = root.findViewById(R.id.new_add)
    private val wzzAddView: TextView = root.findViewById(R.id.wzz_add)
    private val nowConfirmView: TextView = root.findViewById(R.id.now_confirm)
    private val riskAreaNumView: TextView = root.findViewById(R.id.risk_area_num)
    private val stateImageView: ImageView = root.findViewById(R.id.state_image)
    private val titleLayout: View = root.findViewById(R.id.expand_layout)
    private val expandList: RecyclerView = root.findViewById(R.id.expand_list)
    /**
     * Starts false; assigning it directly skips expand and collapse, so the list and icon would
     * not follow the new value.
     */
    internal var expanded = false
    /**
     * 是否展开
     */
    override fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * 设置展开或收起
     */
    override fun setExpanded(isExpanded: Boolean): Boolean {
        // Returns true only when the state changed, so repeated calls with the same value do no
        // work and make no announcement.
        if (isExpanded != expanded) {
            expanded = isExpanded
            if (isExpanded) {
                expand()
            } else {
                collapse()
            }
            return true
        }
        return false
    }

    /**
     * 设置标题
     * @param text
     */
    fun setTitle(text: CharSequence?) {
        titleView.text = text
    }

    /**
     * 新增
     * @param text
     */
    fun setNewAdd(text: CharSequence?) {
        newAddView.text = text
    }

    /**
     * 无症状
     * @param text
     */
    fun setWzzAdd(text: CharSequence?) {
        wzzAddView.text = text
    }

    fun setNowConfirm(text: CharSequence?) {
        nowConfirmView.text = text
    }

    fun setRiskAreaNum(text: CharSequence?) {
        riskAreaNumView.text = text
    }

    /**
     * Sets the description on the clickable title row, which is what accessibility services read
     * for the toggle.
     */
    fun setDescription(text: CharSequence?) {
        titleLayout.contentDescription = text
    }

    /**
     * 设置展开列表的Adapter
     * @param adapter
     */
    fun setExpandListAdapter(adapter: RecyclerView.Adapter<*>) {
        expandList.adapter = adapter
    }

    /**
     * 展开列表
     */
    private fun expand() {
        expandList.visibility = VISIBLE
        stateImageView.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24)
        stateImageView.contentDescription = context.getString(R.string.value_expanded)
        announceForAccessibility(context.getString(R.string.value_expanded))
    }

    /**
     * 收起列表
     */
    private fun collapse() {
        expandList.visibility = GONE
        stateImageView.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24)
        stateImageView.contentDescription = context.getString(R.string.value_collapsed)
        announceForAccessibility(context.getString(R.string.value_collapsed))
    }

    /**
     * Runs after every property above is set, since Kotlin initialises in declaration order, so
     * root and titleLayout already exist here.
     */
    init {
        addView(root, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        titleLayout.setOnClickListener { setExpanded(!expanded) }
    }
}
