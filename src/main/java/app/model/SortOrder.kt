/*
 * Sort key choices; reordering entries changes what stored ordinals mean.
 */
package app.model

/** What the song lists sort by; stored by ordinal in the filter settings. */
enum class SortOrder {
    FILE_NAME,
    DATE_ADDED,
}
