/*
 * Maps a note segment to its text, callable directly or passed as a function value.
 */
package net.evnotec.tools.note.viewmodel

import net.evnotec.tools.note.model.NoteSegment

object SegmentTextMapper : (NoteSegment) -> CharSequence {
    fun segmentText(segment: NoteSegment): CharSequence = segment.text

    /**
     * Delegates to segmentText, so both call styles return identical text.
     */
    override fun invoke(segment: NoteSegment): CharSequence = segmentText(segment)
}
