/*
 * Holds the stored scan filters and sort choice; minDurationSeconds and excludedFolders return the
 * same values as the two filter fields, under other names.
 */
package app.filter

import app.model.SortDirection
import app.model.SortOrder

/** The stored scan settings: minimum duration in seconds, excluded folder paths and the sort. */
data class ScanSettings(
    val durationFilterSeconds: Int,
    val excludedFolderIds: Set<String>,
    val sortOrder: SortOrder,
    val sortDirection: SortDirection,
) {
    val minDurationSeconds: Int get() = durationFilterSeconds
    val excludedFolders: Set<String> get() = excludedFolderIds
}
