/*
 * Lists CUSTOM as the only period kind; TallyPeriod pairs it with a CustomDateRange.
 */
package tallyperiod

/** Kinds of tally period; a custom one carries its [CustomDateRange]. */
enum class PeriodType {
    CUSTOM
}
