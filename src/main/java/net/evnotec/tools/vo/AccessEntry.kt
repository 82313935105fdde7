/*
 * Holds one launchable entry with optional permission requirements; only order is mutable,
 * defaulting to 0.
 */
package net.evnotec.tools.vo

data class AccessEntry(
    val id: String,
    val title: String,
    val icon: String,
    val activity: String,
    val permissions: List<String>?,
    val permissionDesc: String?,
    var order: Int = 0
)
