/*
 * Each value names one trigger for a library rescan.
 */
package app.filter

/** Why the library is scanned again; it picks how the SAF folders are read. */
enum class RefreshType {
    STARTUP,
    MEDIASTORE_CHANGED,
    FILTER_CHANGED,
    MANUAL,
    CUE_DETECT,
}
