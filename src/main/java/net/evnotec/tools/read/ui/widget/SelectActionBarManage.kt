/*
 * A bar of multi-select controls in which each button forwards its click to one
 * SelectActionListener method. Until setCallBack runs, callBack is null and clicks do nothing.
 * updateCount keeps the select-all box, the count label, the batch button's text and the enabled
 * state of three buttons in step with the selection.
 */
package net.evnotec.tools.read.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.evnotec.tools.databinding.ViewSelectActionBarManageBinding
import resources.R

/**
 * The shelf's multi-select bar: select all, invert, enable/disable, move to a group, remove, done.
 */
class SelectActionBarManage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface SelectActionListener {
        fun onSelectAll(selectAll: Boolean)
        fun onDeleteSelected()
        fun onBatchOperation()
        fun showGroupDialog()
        fun remove()
        fun cancel()
    }

    private val binding = ViewSelectActionBarManageBinding.inflate(LayoutInflater.from(context), this, true)
    private var callBack: SelectActionListener? = null

    init {
        // The box has already toggled when this runs, so onSelectAll receives its new checked
        // state.
        binding.selectBox.setOnClickListener { callBack?.onSelectAll(binding.selectBox.isChecked) }
        binding.headerReadHistory.setOnClickListener { callBack?.onDeleteSelected() }
        binding.headerCanSave.setOnClickListener { callBack?.onBatchOperation() }
        binding.headerNeedSave.setOnClickListener { callBack?.showGroupDialog() }
        binding.headerSavedBook.setOnClickListener { callBack?.remove() }
        binding.btnManage.setOnClickListener { callBack?.cancel() }
    }

    fun setCallBack(callBack: SelectActionListener) {
        this.callBack = callBack
    }

    /** Shows the selected count; [enable] names what the batch button does to the selection. */
    fun updateCount(selectCount: Int, allCount: Int, enable: Boolean) {
        // Checked only when something is selected and everything is: 5 of 5 checks it, while 3 of
        // 5 or 0 of 0 does not.
        binding.selectBox.isChecked = selectCount > 0 && selectCount >= allCount
        binding.selectBox.text = context.getString(R.string.select_action_count, selectCount, allCount)
        binding.headerCanSave.text = context.getString(if (enable) R.string.select_action_enable else R.string.select_action_disable)
        // With nothing selected, three action buttons are disabled. selectBox, headerReadHistory
        // and btnManage stay usable.
        val any = selectCount > 0
        binding.headerCanSave.isEnabled = any
        binding.headerNeedSave.isEnabled = any
        binding.headerSavedBook.isEnabled = any
    }
}
