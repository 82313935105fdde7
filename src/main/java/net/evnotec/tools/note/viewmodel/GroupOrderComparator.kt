/*
 * Orders note groups by each group ID's position in a supplied map.
 */
package net.evnotec.tools.note.viewmodel

import net.evnotec.tools.note.api.dto.NoteGroupDto

class GroupOrderComparator(
    private val orderByGroupId: Map<Int, Int>
) : Comparator<NoteGroupDto> {
    override fun compare(o1: NoteGroupDto, o2: NoteGroupDto): Int {
        // IDs missing from the map get Int.MAX_VALUE, so they sort last.
        val o1Order = orderByGroupId[o1.groupId] ?: Int.MAX_VALUE
        val o2Order = orderByGroupId[o2.groupId] ?: Int.MAX_VALUE
        return o1Order.compareTo(o2Order)
    }
}
