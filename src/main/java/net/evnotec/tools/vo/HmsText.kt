/*
 * Wraps a SparseArray of Huawei ML SDK MLText.Block values keyed by int.
 */
package net.evnotec.tools.vo

import android.util.SparseArray
import com.huawei.hms.mlsdk.text.MLText

data class HmsText(
    var blocks: SparseArray<MLText.Block>
)
