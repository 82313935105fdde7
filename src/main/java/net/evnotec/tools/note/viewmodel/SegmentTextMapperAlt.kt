package net.evnotec.tools.note.viewmodel

import net.evnotec.tools.note.model.NoteSegment

/**
 * Same mapping as SegmentTextMapper: callers get the segment's text unchanged through invoke.
 */
object SegmentTextMapperAlt : (NoteSegment) -> CharSequence {
    fun segmentText(it: NoteSegment): CharSequence = it.text

    override fun invoke(it: NoteSegment): CharSequence = segmentText(it)
}
