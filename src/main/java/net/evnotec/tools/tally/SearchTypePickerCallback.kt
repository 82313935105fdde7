/*
 * Handles a tapped row in the search type picker. It closes the dialog, records the index on the
 * activity and posts it as the search mode. It then shows the type name and a spoken description;
 * an index outside types throws.
 */
package net.evnotec.tools.tally

import datepicker.CustomDialog

class SearchTypePickerCallback(
    private val dialog: CustomDialog,
    private val activity: TallySearchActivity,
    private val types: Array<String>
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        dialog.dismiss()
        activity.selectedIndex = index
        activity.viewModel.searchMode.postValue(activity.selectedIndex)
        activity.binding.resultCountText.text = types[index]
        activity.binding.resultCountText.contentDescription = "搜索类型：${types[index]}"
    }
}
