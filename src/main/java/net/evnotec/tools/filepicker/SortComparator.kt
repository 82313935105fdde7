/*
 * Orders files by one of six modes chosen by sortBy. Modes 0 and 1 compare names, 2 and 3 compare
 * modification time, and 4 and 5 compare size.
 */
package net.evnotec.tools.filepicker

import java.io.File
import net.evnotec.tools.Cn2Spell

class SortComparator(private val sortBy: Int, private val cn2Spell: Cn2Spell) : Comparator<File> {
    override fun compare(left: File, right: File): Int {
        // Any other mode returns 0, so sortedWith, being stable, keeps the input order. The time
        // modes divide by 1000, so files changed within the same second tie.
        return when (sortBy) {
            // name A to Z
            0 -> {
                // Names are compared through cn2Spell.getSelling, ignoring case.
                String.CASE_INSENSITIVE_ORDER.compare(
                    cn2Spell.getSelling(left.name),
                    cn2Spell.getSelling(right.name)
                )
            }
            // name Z to A
            1 -> {
                String.CASE_INSENSITIVE_ORDER.compare(
                    cn2Spell.getSelling(right.name),
                    cn2Spell.getSelling(left.name)
                )
            }
            // newest first
            2 -> {
                (right.lastModified() / 1000).compareTo(left.lastModified() / 1000)
            }
            // oldest first
            3 -> {
                (left.lastModified() / 1000).compareTo(right.lastModified() / 1000)
            }
            // smallest first
            4 -> {
                left.length().compareTo(right.length())
            }
            // largest first
            5 -> {
                right.length().compareTo(left.length())
            }
            else -> 0
        }
    }
}
