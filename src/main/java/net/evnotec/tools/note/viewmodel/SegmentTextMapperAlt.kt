/*
 * Gives each note segment's text through a named method or as a function value.
 */
package net.evnotec.tools.note.viewmodel

import net.evnotec.tools.note.model.NoteSegment

object SegmentTextMapperAlt : (NoteSegment) -> CharSequence {
    fun segmentText(segment: NoteSegment): CharSequence = segment.text

    /**
     * Function-value calls route through segmentText, keeping both paths consistent.
     */
    override fun invoke(segment: NoteSegment): CharSequence = segmentText(segment)
}
