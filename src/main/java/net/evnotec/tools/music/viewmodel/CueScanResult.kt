/*
 * Outcome of a CUE scan: folders awaiting authorization, or none found.
 */
package net.evnotec.tools.music.viewmodel

sealed class CueScanResult {
    data class NeedsAuthorization(val folders: Set<String>) : CueScanResult()
    object NoCueFound : CueScanResult()
}
