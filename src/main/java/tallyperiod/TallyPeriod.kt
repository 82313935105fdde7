package tallyperiod

/** The period the tally statistics show. */
data class TallyPeriod(
    val type: PeriodType,
    val customRange: CustomDateRange? = null
)
