/*
 * Passes a list of found songs to the search activity's updateSearchResults when invoked.
 */
package net.evnotec.tools.misc.lyrics

import net.evnotec.tools.db.entities.Song

class ShowResultsAction(
    private val activity: LyricsSearchActivity
) : Function1<List<Song>, Unit> {

    override fun invoke(results: List<Song>) {
        activity.updateSearchResults(results)
    }
}
