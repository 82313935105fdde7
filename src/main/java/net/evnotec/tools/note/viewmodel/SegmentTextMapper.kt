package net.evnotec.tools.note.viewmodel

import net.evnotec.tools.note.model.NoteSegment

/**
 * Usable wherever a (NoteSegment) -> CharSequence is expected; invoke and segmentText return the
 * same text.
 */
object SegmentTextMapper : (NoteSegment) -> CharSequence {
    fun segmentText(it: NoteSegment): CharSequence = it.text

    override fun invoke(it: NoteSegment): CharSequence = segmentText(it)
}
