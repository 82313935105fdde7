/*
 * Handles back presses in the history list. While the selection adapter reports selecting, back
 * calls fragment.setMode(). Otherwise it finishes the host activity. The callback is enabled from
 * construction.
 */
package net.evnotec.tools.vision

import androidx.activity.OnBackPressedCallback

class ShowHistoriesBackCallback(
    private val selectionAdapter: RecognizeHistoryFragment.SelectionAdapter, private val fragment:
    RecognizeHistoryFragment
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (selectionAdapter.isSelecting()) {
            fragment.setMode()
        } else {
            fragment.requireActivity().finish()
        }
    }
}
