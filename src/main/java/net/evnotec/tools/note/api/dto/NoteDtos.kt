/*
 * Converts a "yyyy-MM-dd HH:mm:ss" time string to epoch milliseconds, returning 0 for null, blank
 * or unparsable input.
 */
package net.evnotec.tools.note.api.dto

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Helper to parse time string to timestamp
 */
fun String?.toTimestamp(): Long {
    if (this.isNullOrBlank()) return 0
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        format.parse(this)?.time ?: 0
    } catch (e: Exception) {
        0
    }
}
