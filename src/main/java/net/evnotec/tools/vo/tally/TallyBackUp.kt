/*
 * Holds nullable lists of tally records and tally types together.
 */
package net.evnotec.tools.vo.tally

data class TallyBackUp(
    var tallyInfos: List<TallyInfo>?, var tallyTypes: List<TallyType>?
)
