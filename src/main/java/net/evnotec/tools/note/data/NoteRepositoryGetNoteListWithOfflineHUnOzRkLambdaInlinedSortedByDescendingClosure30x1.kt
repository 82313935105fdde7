/*
 * Orders NoteDisplayItem values by lastModifiedAt from newest to oldest by swapping the arguments
 * to compareValues.
 */
package net.evnotec.tools.note.data

import net.evnotec.tools.note.model.NoteDisplayItem

class NoteRepositoryGetNoteListWithOfflineHUnOzRkLambdaInlinedSortedByDescendingClosure30x1 : Comparator<NoteDisplayItem> {
    override fun compare(a: NoteDisplayItem, b: NoteDisplayItem): Int {
        return compareValues(b.lastModifiedAt, a.lastModifiedAt)
    }
}
