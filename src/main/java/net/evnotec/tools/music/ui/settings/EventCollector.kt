/*
 * Handles cue-scan results from a flow. A result that needs authorization passes its folders to
 * the fragment. A no-cue result shows a short failure toast. Any other result does nothing.
 */
package net.evnotec.tools.music.ui.settings

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import net.evnotec.tools.music.viewmodel.CueScanResult
import resources.ResourceIds3

class EventCollector(
    private val fragment: SettingsFragment,
) : FlowCollector<CueScanResult> {
    override suspend fun emit(value: CueScanResult) {
        if (value is CueScanResult.NeedsAuthorization) {
            fragment.showCueScanResult(value.folders)
        } else if (value is CueScanResult.NoCueFound) {
            Toast.makeText(
                fragment.requireContext(),
                ResourceIds3.cue_scan_failed,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
