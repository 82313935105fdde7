/*
 * Holds a user-picked date range with its label. start and end are stored as passed and are not
 * derived here from startDate and endDate; displayText returns displayName unchanged.
 */
package tallyperiod

import java.util.Date

/**
 * A period picked by the user for the tally lists and statistics; [start] and [end] are the
 * yyyyMMdd numbers the tally_info queries compare note_date with.
 */
class CustomDateRange(
    val startDate: Date,
    val endDate: Date,
    val displayName: String,
    val start: Int,
    val end: Int
) {
    fun displayText(): String = displayName
}
