/*
 * Runs the action of the tapped entry in the more-actions sheet and then closes the sheet.
 */
package net.evnotec.tools.forum

import android.view.View
import android.widget.AdapterView

import com.google.android.material.bottomsheet.BottomSheetDialog

import net.evnotec.tools.vo.ListMenuItem

/**
 * Item click listener for the more actions dialog.
 */
class PostDialogFragmentShowMoreActionsDialogClosure2(
    private val menu: ListMenuItem,
    private val dialog: BottomSheetDialog
) : AdapterView.OnItemClickListener {
    /**
     * Position indexes menu.items directly, so the shown list must follow that list's order, and
     * each entry is cast to ListMenuItem.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        (menu.items[position] as ListMenuItem).clickedItem()
        dialog.dismiss()
    }
}
