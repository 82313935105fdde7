/*
 * Groups the duration threshold, excluded folders and sort choice into one value.
 */
package app.filter

import app.model.SortDirection
import app.model.SortOrder

data class FilterSettings(
    val durationFilterSeconds: Int,
    val excludedFolders: Set<String>,
    val sortOrder: SortOrder,
    val sortDirection: SortDirection
)
