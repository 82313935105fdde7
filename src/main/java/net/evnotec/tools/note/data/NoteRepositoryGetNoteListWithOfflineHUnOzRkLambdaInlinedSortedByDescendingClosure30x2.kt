/*
 * Orders NoteDisplayItem values by createdAt from newest to oldest by swapping the arguments to
 * compareValues.
 */
package net.evnotec.tools.note.data

import net.evnotec.tools.note.model.NoteDisplayItem

class NoteRepositoryGetNoteListWithOfflineHUnOzRkLambdaInlinedSortedByDescendingClosure30x2 : Comparator<NoteDisplayItem> {
    override fun compare(a: NoteDisplayItem, b: NoteDisplayItem): Int {
        return compareValues(b.createdAt, a.createdAt)
    }
}
