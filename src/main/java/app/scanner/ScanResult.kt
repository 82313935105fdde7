/*
 * Holds the scanned songs and the folders whose CUE sheets need access.
 */
package app.scanner

import app.model.Song2

data class ScanResult(
    val songs: List<Song2>,
    val pendingCueFolders: Set<String>
)
