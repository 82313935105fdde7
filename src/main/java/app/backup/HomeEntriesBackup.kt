/*
 * Gson-mapped backup of home entries: selected ids as one string, plus per-key boolean and integer
 * maps.
 */
package app.backup

import com.google.gson.annotations.SerializedName

data class HomeEntriesBackup(
    @SerializedName("selectedEntryIds") val selectedEntryIds: String,
    @SerializedName("entryDisplayMap") val entryDisplayMap: Map<String, Boolean>,
    @SerializedName("entryOrderMap") val entryOrderMap: Map<String, Int>,
)
