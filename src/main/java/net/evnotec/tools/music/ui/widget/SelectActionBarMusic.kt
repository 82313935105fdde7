/*
 * Shows a multi-select bar with a select-all checkbox, a cancel button and a delete label, and
 * passes their clicks to one registered callback. The host calls updateSelection whenever the
 * counts change. That call updates the checkbox state, its count text and whether delete can be
 * tapped.
 */
package net.evnotec.tools.music.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import colors.CheckBoxStyler
import colors.ColorUtils2
import net.evnotec.tools.databinding.ViewSelectActionBarMusicBinding
import resources.ResourceIds3
import utils.ColorHelper

/**
 * 选择操作栏
 */
class SelectActionBarMusic @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface SelectActionCallback {
        fun onDelete()
        fun onSelectAllChanged(isChecked: Boolean)
        fun cancel()
    }

    /**
     * Holds the isLight result for the background color. textColor is derived from it, and the
     * checkbox styler receives its negation.
     */
    private val darkTheme = ColorHelper.INSTANCE.isLight(ColorUtils2.backgroundColor(context))
    private val textColor = ColorUtils2.textColor(context, darkTheme)

    private val binding: ViewSelectActionBarMusicBinding =
        ViewSelectActionBarMusicBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until setCallBack is called, so the safe calls below drop any earlier clicks.
     */
    private var callBack: SelectActionCallback? = null

    init {
        // Theming and click listeners are skipped in the layout editor preview.
        if (!isInEditMode) {
            setBackgroundColor(ColorUtils2.backgroundColor(context))
            binding.cbSelectedAll.setTextColor(textColor)
            CheckBoxStyler.style(
                binding.cbSelectedAll,
                ColorUtils2.checkBoxColor(context),
                !darkTheme
            )
            binding.cbSelectedAll.setOnClickListener { onSelectAllClick(it) }
            binding.musicButton.setOnClickListener { onCancelClick(it) }
            binding.labelText.setOnClickListener { onDeleteClick(it) }
        }
    }

    private fun onSelectAllClick(view: View) {
        // Reads the checkbox after the click has toggled it, so the callback gets the new state.
        callBack?.onSelectAllChanged(binding.cbSelectedAll.isChecked)
    }

    private fun onCancelClick(view: View) {
        callBack?.cancel()
    }

    private fun onDeleteClick(view: View) {
        callBack?.onDelete()
    }

    fun updateSelection(selectCount: Int, allCount: Int) {
        // Checked only when something is selected and the count reaches the total. For example, 3
        // of 3 checks it, 2 of 3 does not, and 0 of 0 stays unchecked.
        binding.cbSelectedAll.isChecked = selectCount > 0 && selectCount >= allCount
        binding.cbSelectedAll.text = if (binding.cbSelectedAll.isChecked) {
            context.getString(
                ResourceIds3.selectedAllCount,
                selectCount,
                allCount
            )
        } else {
            context.getString(
                ResourceIds3.selectedCount,
                selectCount,
                allCount
            )
        }
        // With nothing selected, delete is both disabled and made unclickable.
        binding.labelText.isEnabled = selectCount > 0
        binding.labelText.isClickable = selectCount > 0
    }

    fun setCallBack(callBack: SelectActionCallback) {
        this.callBack = callBack
    }
}
