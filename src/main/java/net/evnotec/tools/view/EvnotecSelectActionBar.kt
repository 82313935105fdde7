/*
 * Bar for selection mode. It inflates its layout into itself and sends clicks on the check box and
 * the two action views to a registered SelectionCallback. It redraws its state from the counts
 * passed to updateSelection. Clicks that happen before setCallBack are ignored.
 */
package net.evnotec.tools.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import net.evnotec.tools.R
import net.evnotec.tools.databinding.ViewSelectActionBarEvnotecBinding

import colors.ColorUtils2

/**
 * 全选操作控件。
 */
class EvnotecSelectActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var callback: SelectionCallback? = null
    private val binding: ViewSelectActionBarEvnotecBinding = ViewSelectActionBarEvnotecBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Skipped in the layout editor preview, so no background color or listeners are set there.
        if (!isInEditMode) {
            setBackgroundColor(ColorUtils2.getBackgroundColor(context))
            binding.selectBox.setOnClickListener(::onSelectAllClick)
            binding.actionDelete.setOnClickListener(::onRemoveClick)
            // The view named actionNext reports cancel, not a next step.
            binding.actionNext.setOnClickListener(::onCancelClick)
        }
    }

    private fun onSelectAllClick(view: View) {
        // Sends the box's checked state after the click has toggled it. The bar does not keep its
        // own selection state.
        callback?.onSelectAllChanged(binding.selectBox.isChecked)
    }

    private fun onRemoveClick(view: View) {
        callback?.remove()
    }

    private fun onCancelClick(view: View) {
        callback?.cancel()
    }

    private fun setMenuClickable(isClickable: Boolean) {
        binding.actionDelete.isEnabled = isClickable
    }

    fun updateSelection(selectCount: Int, allCount: Int) {
        // Zero selected always unchecks the box, so an empty list (0 of 0) is not shown as all
        // selected even though 0 >= 0 holds.
        if (selectCount == 0) {
            binding.selectBox.isChecked = false
        } else {
            // For example, 10 of 10 checks the box and 9 of 10 unchecks it.
            binding.selectBox.isChecked = selectCount >= allCount
        }
        if (binding.selectBox.isChecked) {
            binding.selectBox.text = context.getString(R.string.ta_select_select_all)
        } else {
            binding.selectBox.text = context.getString(R.string.ta_select_select_all)
        }
        // Delete is enabled only while at least one item is selected; for example, 3 of 10 enables
        // it.
        setMenuClickable(selectCount > 0)
    }

    fun setCallBack(callBack: SelectionCallback) {
        callback = callBack
    }

    interface SelectionCallback {
        fun onSelectAllChanged(selected: Boolean)
        fun cancel()
        fun remove()
    }
}
