/*
 * Ascending or descending; reordering entries changes what stored ordinals mean.
 */
package app.model

/** Which way the song lists sort; stored by ordinal in the filter settings. */
enum class SortDirection {
    ASC,
    DESC,
}
